/*
 * Robolectric tests of DbHelper on the app's SQLite database. They cover insert-or-update by
 * server id, the favourite and like flags, the recently watched list and its cap, and the per-type
 * lists newest first. They also cover clearing the table and upgrading a schema created at version
 * 1.
 */
package com.miterix.bollyhits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.miterix.bollyhits.database.DbHelper;
import com.miterix.bollyhits.model.Video;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DbHelperTest {

    private final DbHelper db = new DbHelper(RuntimeEnvironment.getApplication());

    /**
     * Builds a row whose favourite and liked flags follow whether their stamps are non-null; a
     * null viewed stamp keeps the video out of the recently watched list.
     */
    private static Video video(String id, String favourite, String liked, String viewed) {
        return new Video(id, "1", "", "", "", "Song " + id, "About " + id, "youtube", "html", "link" + id,
                "https://www.youtube.com/watch?v=link" + id, "", "http://media.example/images/" + id + ".png",
                "2026-01-01 10:00:00", favourite != null, liked != null, favourite, liked, viewed);
    }

    @Test
    public void insertsOnceThenUpdatesByServerId() {
        db.insertVideo(video("101", "1700000000001", "1700000000002", null));
        assertTrue(db.checkForVideo(101));
        assertTrue(db.isFavorite("101"));
        assertTrue(db.isLiked("101"));

        // The same server id again updates the existing row rather than adding one, and a null
        // favourite stamp clears the favourite.
        Video update = video("101", null, "1700000000003", "1700000000004");
        update.setTitle("Renamed");
        db.insertVideo(update);
        Video stored = db.getVideoDetailById("101");
        assertEquals("Renamed", stored.getTitle());
        assertFalse(db.isFavorite("101"));
        assertFalse(stored.isFavourite());
        assertEquals("1700000000003", stored.getLikedTimestamp());
        db.insertVideo(video("103", "1700000000005", null, null));
        // Only 101 carries a viewed stamp, so 103 is not counted.
        assertEquals("a row without a viewed stamp is left out", 1, db.getRecentlyWatchedVideos().size());
        assertFalse(db.checkForVideo(102));
        assertNull(db.getVideoDetailById("102"));
    }

    @Test
    public void recentlyWatchedListsTheTwentyNewestViewed() {
        // 22 rows with viewed stamps rising by one; the list keeps the 20 newest first, so 221
        // leads, 200 and 201 drop off, and 202 is last.
        for (int i = 0; i < 22; i++) {
            db.insertVideo(video(String.valueOf(200 + i), null, null, String.valueOf(1700000000000L + i)));
        }
        ArrayList<Video> watched = db.getRecentlyWatchedVideos();
        assertEquals(20, watched.size());
        assertEquals("221", watched.get(0).getId());
        assertEquals("202", watched.get(19).getId());
    }

    @Test
    public void videosByTypeListFavouritesOrLikesNewestFirst() {
        db.insertVideo(video("401", "1700000000001", null, null));
        db.insertVideo(video("402", "1700000000002", "1700000000005", null));
        db.insertVideo(video("403", null, "1700000000004", null));
        // 401 and 402 have favourite stamps and 402's is later, so it comes first; for likes,
        // 402's stamp ends in 5 and 403's in 4, so 402 precedes 403.
        ArrayList<Video> favourites = db.getVideosByType(DbHelper.KEY_FAVOURITE_TIMESTAMP);
        assertEquals(2, favourites.size());
        assertEquals("402", favourites.get(0).getId());
        assertTrue(favourites.get(0).isLiked());
        ArrayList<Video> likes = db.getVideosByType(DbHelper.KEY_LIKE_TIMESTAMP);
        assertEquals("402", likes.get(0).getId());
        assertEquals("403", likes.get(1).getId());

        db.clearTable(DbHelper.TABLE_VIDEOS);
        assertTrue(db.getVideosByType(DbHelper.KEY_LIKE_TIMESTAMP).isEmpty());
        assertFalse(db.checkForVideo(401));
    }

    @Test
    public void anUpgradeFromTheFirstVersionAddsTheYoutubePlayerColumn() {
        // Creates the database under the name DbHelper opens, at version 1 and without
        // youtube_player, so the next DbHelper access runs the upgrade; reading back html shows
        // the column now exists and is written.
        SQLiteDatabase first = RuntimeEnvironment.getApplication().openOrCreateDatabase("db_bollyhits", 0, null);
        first.execSQL("CREATE TABLE tbl_videos(id INTEGER PRIMARY KEY, server_id INTEGER, title TEXT, cid1 TEXT, cid2 TEXT,"
                + " cid3 TEXT, cid4 TEXT, description TEXT, favorite_timestamp TEXT, image TEXT, like_timestamp TEXT,"
                + " viewed_timestamp TEXT, video_link TEXT, video_url TEXT, low_res_video_url TEXT, video_type TEXT, date TEXT)");
        first.setVersion(1);
        first.close();
        db.insertVideo(video("501", null, null, "1700000000000"));
        assertEquals("html", db.getVideoDetailById("501").getYoutube_player());
    }
}
