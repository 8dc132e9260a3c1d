/*
 * Starts two GET requests in onCreate, for settings and for page one of videos, and handles both
 * in one callback that tells them apart by the index each was started with. Settings are written
 * to MyPreferences, which onItemClick later reads to choose a YouTube player. The video reply
 * replaces the contents of the list the adapter shares, so notifyDataSetChanged redraws it. Row
 * taps come back as positions in that same list: a play tap starts a player activity, and like and
 * favourite taps toggle the video, store it through DbHelper and, for a new like, send a third
 * request.
 */
package com.miterix.bollyhits.activities;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.miterix.bollyhits.R;
import com.miterix.bollyhits.adapters.RelatedVideoRecyclerAdapter;
import com.miterix.bollyhits.application.MyApplication;
import com.miterix.bollyhits.database.DbHelper;
import com.miterix.bollyhits.model.Video;
import com.miterix.bollyhits.server.ServerTask;
import com.miterix.bollyhits.utilities.Constants;
import com.miterix.bollyhits.utilities.MyPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

/**
 * The start: loads the server's settings, lists the first page of category "cid" (titled
 * "cname"; without a cid, of the whole listing) and opens the player that a video's type needs.
 */
public class MainActivity extends AppCompatActivity implements ServerTask.ServerTaskListener,
        RelatedVideoRecyclerAdapter.OnItemClickListener {

    /**
     * Indexes passed to ServerTask and handed back in onServerTaskCompletion to tell the replies
     * apart; REQUEST_LIKE has no branch there, so a like reply is parsed and then ignored.
     */
    private static final int REQUEST_SETTINGS = 1;
    private static final int REQUEST_VIDEOS = 2;
    private static final int REQUEST_LIKE = 3;

    /**
     * Shared with the adapter by reference: it is refilled in place and never replaced, so the
     * adapter always sees the current rows.
     */
    private final ArrayList<Video> videos = new ArrayList<>();
    private RelatedVideoRecyclerAdapter adapter;
    private DbHelper dbHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        dbHelper = new DbHelper(this);

        RecyclerView list = findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RelatedVideoRecyclerAdapter(videos, this, list);
        adapter.setOnItemClickListener(this);
        list.setAdapter(adapter);

        Intent intent = getIntent();
        if (intent.hasExtra("cname")) {
            setTitle(intent.getStringExtra("cname"));
        }
        // The settings and video requests run on separate threads, so either reply can arrive
        // first; a tap made before settings arrive uses the stored or default preferences.
        request(Constants.URL_SETTINGS, new ContentValues(), REQUEST_SETTINGS);
        ContentValues values = new ContentValues();
        if (intent.hasExtra("cid")) {
            values.put("cid", intent.getStringExtra("cid"));
        }
        // Only the first page is asked for.
        values.put("p", "1");
        request(Constants.URL_CATEGORY_VIDEOS, values, REQUEST_VIDEOS);
    }

    private void request(String url, ContentValues values, int index) {
        ServerTask task = new ServerTask(this, url, "GET", values, index);
        task.setServerTaskListner(this);
        task.start();
    }

    /**
     * Runs on the main thread. A reply that is not a JSON object, an empty body included, raises
     * JSONException and is only reported to analytics, so the list stays as it was.
     */
    @Override
    public void onServerTaskCompletion(String response, int index, long time) {
        try {
            JSONObject json = new JSONObject(response);
            if (index == REQUEST_SETTINGS) {
                MyPreferences.getInstance(this).saveSettings(json);
            } else if (index == REQUEST_VIDEOS && !json.isNull("videos")) {
                videos.clear();
                // Gson maps each array item to a Video by field names; clearing first means a
                // reply replaces the list instead of adding to it.
                videos.addAll(Arrays.asList(new Gson().fromJson(json.getJSONArray("videos").toString(), Video[].class)));
                adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            MyApplication.getInstance().trackException(e);
        }
    }

    @Override
    public void onServerTaskFailed(int resultCode, String message, int index) {
        // The same message is shown whichever request failed, including the settings and like
        // requests.
        Toast.makeText(this, "Unable to reach the server. Please try again later.", Toast.LENGTH_LONG).show();
    }

    /**
     * YouTube videos go to the player they name, else to the one the settings pick; a video with
     * only a file goes to DefaultPlayerActivity with the list's other files.
     */
    @Override
    public void onItemClick(int position) {
        Video video = videos.get(position);
        Class<?> player;
        switch (video.getVideo_type()) {
            case "youtube":
                // The video's own choice wins: html picks the embedded player, youtube the native
                // one, and any other value, null included, defers to the settings. For example
                // youtube_player null with the stored setting html gives
                // YoutubeEmbeddedPlayerActivity.
                boolean html = "html".equals(video.getYoutube_player()) || (!"youtube".equals(video.getYoutube_player())
                        && MyPreferences.getInstance(this).isYoutubeHtml());
                player = html ? YoutubeEmbeddedPlayerActivity.class : YoutubePlayerActivity.class;
                break;
            case "dailymotion":
                player = DailymotionPlayerActivity.class;
                break;
            case "vimeo":
                player = VimeoPlayerActivity.class;
                break;
            case "facebook":
                player = FacebookPlayerActivity.class;
                break;
            default:
                playFile(video);
                return;
        }
        Intent intent = new Intent(this, player);
        // The whole list and the position travel together; the player picks its video with
        // allVideos.get(position), as FacebookPlayerActivity does.
        intent.putParcelableArrayListExtra("videoList", videos);
        intent.putExtra("position", position);
        startActivity(intent);
    }

    /**
     * A file video needs a low-resolution url; the player gets only the videos that have one, so
     * its list can be shorter than this one and its positions can differ.
     */
    private void playFile(Video video) {
        if (TextUtils.isEmpty(video.getLowResVideo_url())) {
            Toast.makeText(this, "Link not available", Toast.LENGTH_LONG).show();
            return;
        }
        ArrayList<Video> files = new ArrayList<>();
        for (Video each : videos) {
            if (!TextUtils.isEmpty(each.getLowResVideo_url())) {
                files.add(each);
            }
        }
        Intent intent = new Intent(this, DefaultPlayerActivity.class);
        intent.putExtra("id", video.getId());
        intent.putExtra("low_res_url", video.getLowResVideo_url());
        intent.putExtra("title", video.getTitle());
        intent.putParcelableArrayListExtra("videos", files);
        startActivity(intent);
    }

    @Override
    public void onFavoriteClick(int position) {
        Video video = videos.get(position);
        video.setFavourite(!video.isFavourite());
        // The timestamp is milliseconds since the epoch as text, cleared to null on unfavouring;
        // insertVideo stores the whole video, flags included.
        video.setFavoriteTimestamp(video.isFavourite() ? String.valueOf(new Date().getTime()) : null);
        dbHelper.insertVideo(video);
        adapter.notifyDataSetChanged();
    }

    /**
     * Only a new like is sent to the server; an unlike stays local.
     */
    @Override
    public void onLikeClick(int position) {
        Video video = videos.get(position);
        video.setLiked(!video.isLiked());
        video.setLikedTimestamp(video.isLiked() ? String.valueOf(new Date().getTime()) : null);
        dbHelper.insertVideo(video);
        adapter.notifyDataSetChanged();
        // Checked after the toggle, so true here means this tap just liked the video.
        if (video.isLiked()) {
            ContentValues values = new ContentValues();
            values.put("id", video.getId());
            request(Constants.URL_LIKE_VIDEO, values, REQUEST_LIKE);
        }
    }
}
