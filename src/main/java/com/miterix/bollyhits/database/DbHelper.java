/*
 * Stores videos in a single SQLite table keyed by the server's video id, where a non-null
 * favorite, like or viewed timestamp column marks a video as favorited, liked or watched.
 * insertVideo inserts or overwrites a row by server id. The lookup methods test those timestamp
 * columns or rebuild Video objects from the table's columns. Each public method opens the
 * database, does its work and closes it before returning. A fresh install gets
 * CREATE_TABLE_VIDEOS, and onUpgrade brings older files up to the current version.
 */
package com.miterix.bollyhits.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.miterix.bollyhits.model.Video;

import java.util.ArrayList;

public class DbHelper extends SQLiteOpenHelper {

    // Database Version
    private static final int DATABASE_VERSION = 4;

    // Database Name
    private static final String DATABASE_NAME = "db_bollyhits";

    // Table Names
    public static final String TABLE_VIDEOS = "tbl_videos";


    // Common column names
    private static final String KEY_ID = "id";
    /**
     * server_id is the key every lookup and update in this class matches on; the local id column
     * is never read back into a Video.
     */
    private static final String KEY_SERVER_ID = "server_id";
    private static final String KEY_TITLE = "title";
    private static final String KEY_CID1 = "cid1";
    private static final String KEY_CID2 = "cid2";
    private static final String KEY_CID3 = "cid3";
    private static final String KEY_CID4 = "cid4";
    private static final String KEY_DESCRIPTION = "description";
    private static final String KEY_IMAGE = "image";

    /**
     * Column names such as these are what getVideosByType expects, because it places its argument
     * directly into the WHERE and ORDER BY clauses.
     */
    public static final String KEY_FAVOURITE_TIMESTAMP = "favorite_timestamp";
    public static final String KEY_LIKE_TIMESTAMP = "like_timestamp";
    private static final String KEY_VIEWED_TIMESTAMP = "viewed_timestamp";

    private static final String KEY_VIDEO_TYPE = "video_type";
    private static final String KEY_YOUTUBE_PLAYER = "youtube_player";
    private static final String KEY_VIDEO_LINK = "video_link";
    private static final String KEY_VIDEO_URL = "video_url";
    private static final String KEY_LOW_RES_VIDEO_URL = "low_res_video_url";
    private static final String KEY_DATE = "date";


    /**
     * "INTEGER PRIMARY KEY" makes id an alias of the rowid, so SQLite assigns it on insert.
     * Timestamps are TEXT, so ORDER BY sorts them as strings; that order matches time order only
     * when all stored values share one width and format.
     */
    private static final String CREATE_TABLE_VIDEOS = "CREATE TABLE " + TABLE_VIDEOS + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
            + KEY_SERVER_ID + " INTEGER," + KEY_TITLE + " TEXT," + KEY_CID1 + " TEXT," + KEY_CID2 + " TEXT," + KEY_CID3 + " TEXT," + KEY_CID4 + " TEXT," +
            KEY_DESCRIPTION + " TEXT," + KEY_FAVOURITE_TIMESTAMP + " TEXT," + KEY_IMAGE + " TEXT," + KEY_LIKE_TIMESTAMP + " TEXT," + KEY_VIEWED_TIMESTAMP + " TEXT," +
            KEY_VIDEO_LINK + " TEXT," + KEY_VIDEO_URL + " TEXT," + KEY_LOW_RES_VIDEO_URL + " TEXT, " + KEY_VIDEO_TYPE + " TEXT," + KEY_YOUTUBE_PLAYER + " TEXT," + KEY_DATE + " TEXT" + ")";

    public DbHelper(Context context) {
        // Passing the version makes the framework call onCreate on a missing database, or
        // onUpgrade when the stored version is lower.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file does not exist yet.
        db.execSQL(CREATE_TABLE_VIDEOS);
    }

    /**
     * Any upgrade from version 1 adds the youtube_player column that version 2 brought; later
     * versions leave the table as it is. A new column must go both here and in
     * CREATE_TABLE_VIDEOS.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // For example, an upgrade from 1 to 4 runs this ALTER once, while an upgrade from 3 to 4
        // runs nothing.
        if (oldVersion < 2) {
            db.execSQL("ALTER TABLE "
                    + TABLE_VIDEOS
                    + " ADD COLUMN " + KEY_YOUTUBE_PLAYER + " TEXT;");
        }
    }

    private void closeDB() {
        // getReadableDatabase hands back the helper's cached connection while it is open, so this
        // closes the same connection the calling method used.
        SQLiteDatabase db = this.getReadableDatabase();
        if (db != null && db.isOpen())
            db.close();
    }

    /*
     * Inserting a video in table
     */

    public void insertVideo(Video video) {
        // checkForVideo opens and closes its own connection before the writable one is opened.
        // Integer.parseInt throws NumberFormatException for a null or non-numeric id, before
        // anything is written.
        boolean isPresent = checkForVideo(Integer.parseInt(video.getId()));
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // `id` will be inserted automatically.
        // no need to add them
        values.put(KEY_SERVER_ID, Integer.parseInt(video.getId()));
        values.put(KEY_TITLE, video.getTitle());
        values.put(KEY_CID1, video.getCid1());
        values.put(KEY_CID2, video.getCid2());
        values.put(KEY_CID3, video.getCid3());
        values.put(KEY_CID4, video.getCid4());
        values.put(KEY_DESCRIPTION, video.getDescription());
        values.put(KEY_IMAGE, video.getImage());
        values.put(KEY_FAVOURITE_TIMESTAMP, video.getFavoriteTimestamp());
        values.put(KEY_LIKE_TIMESTAMP, video.getLikedTimestamp());
        values.put(KEY_VIEWED_TIMESTAMP, video.getViewedTimestamp());
        values.put(KEY_VIDEO_TYPE, video.getVideo_type());
        values.put(KEY_YOUTUBE_PLAYER, video.getYoutube_player());
        values.put(KEY_VIDEO_LINK, video.getVideo_link());
        values.put(KEY_VIDEO_URL, video.getVideo_url());
        values.put(KEY_LOW_RES_VIDEO_URL, video.getLowResVideo_url());
        // Every column is written, so on update a null timestamp from the Video overwrites a
        // stored one; a Video with no favorite timestamp clears the favorite mark.
        values.put(KEY_DATE, video.getDate());

        if (!isPresent) {
            // insert row
            db.insert(TABLE_VIDEOS, null, values);
        } else {
            // The id is bound as text, but the INTEGER affinity of server_id converts "42" to 42
            // before comparing, so it matches the row that was inserted with parseInt. Every row
            // with that server id is overwritten.
            db.update(TABLE_VIDEOS, values, KEY_SERVER_ID + " = ?", new String[]{String.valueOf(video.getId())});
        }
        db.close(); // Closing database connection
    }


    /**
     * Returns true when at least one row has this server id; the int is concatenated into the SQL,
     * so only a parsed number reaches the query.
     */
    public boolean checkForVideo(int videoId) {
        boolean found = false;
        String selectQuery = "SELECT  " + KEY_ID + " FROM " + TABLE_VIDEOS
                + " WHERE " + KEY_SERVER_ID + " = " + videoId;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        if (c.moveToFirst()) {
            c.moveToFirst();
            if (c.getString(0) != null) {
                found = true;
            }
        }
        c.close();
        closeDB();
        return found;
    }

    /**
     * True only when a row with this server id exists and its favorite timestamp is non-null; an
     * unknown id or a cleared timestamp both give false.
     */
    public boolean isFavorite(String id) {
        String selectQuery = "SELECT " + KEY_ID +  " FROM " + TABLE_VIDEOS
                + " WHERE " + KEY_SERVER_ID + " = ? AND " + KEY_FAVOURITE_TIMESTAMP + " IS NOT NULL";
        SQLiteDatabase db = getReadableDatabase();
        Cursor cur = db.rawQuery(selectQuery, new String[]{String.valueOf(id)});
        boolean isFav = cur.getCount() > 0;
        cur.close();
        closeDB();
        return isFav;
    }

    /**
     * Same test as isFavorite, applied to the like timestamp.
     */
    public boolean isLiked(String id) {
        String selectQuery = "SELECT " + KEY_ID +  " FROM " + TABLE_VIDEOS
                + " WHERE " + KEY_SERVER_ID + " = ? AND " + KEY_LIKE_TIMESTAMP + " IS NOT NULL";
        SQLiteDatabase db = getReadableDatabase();
        Cursor cur = db.rawQuery(selectQuery, new String[]{String.valueOf(id)});
        boolean isLiked = cur.getCount() > 0;
        cur.close();
        closeDB();
        return isLiked;
    }

    /**
     * Returns at most 20 videos with a non-null viewed timestamp, largest string first, or an
     * empty list when none have been viewed.
     */
    public ArrayList<Video> getRecentlyWatchedVideos() {
        String selectQuery = "SELECT *"
                + " FROM " + TABLE_VIDEOS
                + " WHERE " + KEY_VIEWED_TIMESTAMP + " IS NOT NULL ORDER BY " + KEY_VIEWED_TIMESTAMP + " DESC LIMIT 20";
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        ArrayList<Video> videos = new ArrayList<Video>();
        if (c.moveToFirst()) {
            do {

                // Columns are looked up by name, which works because SELECT * returns every
                // column; the Video id is the server id, not the local row id.
                String id = (c.getString(c.getColumnIndex(KEY_SERVER_ID)));
                String title = (c.getString(c.getColumnIndex(KEY_TITLE)));
                String cid1 = (c.getString(c.getColumnIndex(KEY_CID1)));
                String cid2 = (c.getString(c.getColumnIndex(KEY_CID2)));
                String cid3 = (c.getString(c.getColumnIndex(KEY_CID3)));
                String cid4 = (c.getString(c.getColumnIndex(KEY_CID4)));
                String description = (c.getString(c.getColumnIndex(KEY_DESCRIPTION)));
                String image = (c.getString(c.getColumnIndex(KEY_IMAGE)));

                // The favorite and liked flags come from whether the timestamp is NULL, and the
                // raw timestamps are passed along as well.
                boolean isFav = !c.isNull(c.getColumnIndex(KEY_FAVOURITE_TIMESTAMP));
                boolean isLiked = !c.isNull(c.getColumnIndex(KEY_LIKE_TIMESTAMP));

                String fav_timeStamp = (c.getString(c.getColumnIndex(KEY_FAVOURITE_TIMESTAMP)));
                String liked_timeStamp = (c.getString(c.getColumnIndex(KEY_LIKE_TIMESTAMP)));
                String viewed_timeStamp = (c.getString(c.getColumnIndex(KEY_VIEWED_TIMESTAMP)));

                String video_type = (c.getString(c.getColumnIndex(KEY_VIDEO_TYPE)));
                String youtube_player = (c.getString(c.getColumnIndex(KEY_YOUTUBE_PLAYER)));
                String video_link = (c.getString(c.getColumnIndex(KEY_VIDEO_LINK)));
                String video_url = (c.getString(c.getColumnIndex(KEY_VIDEO_URL)));
                String low_res_video_url = (c.getString(c.getColumnIndex(KEY_LOW_RES_VIDEO_URL)));
                String date = (c.getString(c.getColumnIndex(KEY_DATE)));

                Video video = new Video(id, cid1, cid2, cid3, cid4, title, description, video_type, youtube_player, video_link, video_url, low_res_video_url, image, date, isFav, isLiked, fav_timeStamp, liked_timeStamp, viewed_timeStamp);

                videos.add(video);

            } while (c.moveToNext());
        }
        c.close();
        closeDB();
        return videos;
    }

    /**
     * releaseType must be a column name. For example, "favorite_timestamp" returns all favorited
     * videos, latest first. A name that is not a column makes rawQuery throw SQLiteException.
     */
    public ArrayList<Video> getVideosByType(String releaseType) {
        String selectQuery = "SELECT  * FROM " + TABLE_VIDEOS + " WHERE "
                + releaseType + " IS NOT NULL ORDER BY " + releaseType + " DESC";
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        ArrayList<Video> videos = new ArrayList<Video>();
        if (c.moveToFirst()) {
            do {
                String id = (c.getString(c.getColumnIndex(KEY_SERVER_ID)));
                String title = (c.getString(c.getColumnIndex(KEY_TITLE)));
                String cid1 = (c.getString(c.getColumnIndex(KEY_CID1)));
                String cid2 = (c.getString(c.getColumnIndex(KEY_CID2)));
                String cid3 = (c.getString(c.getColumnIndex(KEY_CID3)));
                String cid4 = (c.getString(c.getColumnIndex(KEY_CID4)));
                String description = (c.getString(c.getColumnIndex(KEY_DESCRIPTION)));
                String image = (c.getString(c.getColumnIndex(KEY_IMAGE)));

                boolean isFav = !c.isNull(c.getColumnIndex(KEY_FAVOURITE_TIMESTAMP));
                boolean isLiked = !c.isNull(c.getColumnIndex(KEY_LIKE_TIMESTAMP));

                String fav_timeStamp = (c.getString(c.getColumnIndex(KEY_FAVOURITE_TIMESTAMP)));
                String liked_timeStamp = (c.getString(c.getColumnIndex(KEY_LIKE_TIMESTAMP)));
                String viewed_timeStamp = (c.getString(c.getColumnIndex(KEY_VIEWED_TIMESTAMP)));

                String video_type = (c.getString(c.getColumnIndex(KEY_VIDEO_TYPE)));
                String youtube_player = (c.getString(c.getColumnIndex(KEY_YOUTUBE_PLAYER)));
                String video_link = (c.getString(c.getColumnIndex(KEY_VIDEO_LINK)));
                String video_url = (c.getString(c.getColumnIndex(KEY_VIDEO_URL)));
                String low_res_video_url = (c.getString(c.getColumnIndex(KEY_LOW_RES_VIDEO_URL)));
                String date = (c.getString(c.getColumnIndex(KEY_DATE)));

                Video video = new Video(id, cid1, cid2, cid3, cid4, title, description, video_type, youtube_player, video_link, video_url, low_res_video_url, image, date, isFav, isLiked, fav_timeStamp, liked_timeStamp, viewed_timeStamp);

                videos.add(video);

            } while (c.moveToNext());
        }
        c.close();
        closeDB();
        return videos;
    }

    /**
     * Removes every row but keeps the table and its schema; tableName is inserted into the
     * statement as written.
     */
    public void clearTable(String tableName) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + tableName);
        db.close();
    }

    /**
     * Returns null when no row has this server id; if several rows match, only the first is read.
     */
    public Video getVideoDetailById(String id) {
        Video video = null;
        String selectQuery = "SELECT * FROM " + TABLE_VIDEOS + " WHERE "
                + KEY_SERVER_ID + " = ?";
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(id)});
        if (c.moveToFirst()) {
            c.moveToFirst();
            String id1 = (c.getString(c.getColumnIndex(KEY_SERVER_ID)));
            String title = (c.getString(c.getColumnIndex(KEY_TITLE)));
            String cid1 = (c.getString(c.getColumnIndex(KEY_CID1)));
            String cid2 = (c.getString(c.getColumnIndex(KEY_CID2)));
            String cid3 = (c.getString(c.getColumnIndex(KEY_CID3)));
            String cid4 = (c.getString(c.getColumnIndex(KEY_CID4)));
            String description = (c.getString(c.getColumnIndex(KEY_DESCRIPTION)));
            String image = (c.getString(c.getColumnIndex(KEY_IMAGE)));

            boolean isFav = !c.isNull(c.getColumnIndex(KEY_FAVOURITE_TIMESTAMP));
            boolean isLiked = !c.isNull(c.getColumnIndex(KEY_LIKE_TIMESTAMP));

            String fav_timeStamp = (c.getString(c.getColumnIndex(KEY_FAVOURITE_TIMESTAMP)));
            String liked_timeStamp = (c.getString(c.getColumnIndex(KEY_LIKE_TIMESTAMP)));
            String viewed_timeStamp = (c.getString(c.getColumnIndex(KEY_VIEWED_TIMESTAMP)));

            String video_type = (c.getString(c.getColumnIndex(KEY_VIDEO_TYPE)));
            String youtube_player = (c.getString(c.getColumnIndex(KEY_YOUTUBE_PLAYER)));
            String video_link = (c.getString(c.getColumnIndex(KEY_VIDEO_LINK)));
            String video_url = (c.getString(c.getColumnIndex(KEY_VIDEO_URL)));
            String low_res_video_url = (c.getString(c.getColumnIndex(KEY_LOW_RES_VIDEO_URL)));
            String date = (c.getString(c.getColumnIndex(KEY_DATE)));

            // The Video gets the server id read from the row, which matches the requested id
            // through the same affinity conversion as in insertVideo.
            video = new Video(id1, cid1, cid2, cid3, cid4, title, description, video_type, youtube_player, video_link, video_url, low_res_video_url, image, date, isFav, isLiked, fav_timeStamp, liked_timeStamp, viewed_timeStamp);
        }
        c.close();
        closeDB();
        return video;
    }
}
