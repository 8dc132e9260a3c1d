/*
 * Plays one video in an embedded YouTube view, lists related videos below it, and sends videos
 * that are not played inline to other player activities. Startup takes either a video id (from a
 * "videoId" extra or from the last part of a VIEW link) or a video list with a position. Both
 * paths fetch the video's detail from the server. The reply in onServerTaskCompletion decides
 * whether to play inline or hand off, and for id or link sessions it also fetches the category
 * listing that fills the related list. currentVideo is the shared state: once set, later detail
 * replies are dropped until onItemClick clears it, and the like, favourite, lyrics, refresh and
 * rotation handlers all act on it.
 */
package com.miterix.bollyhits.activities;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.miterix.bollyhits.BuildConfig;
import com.miterix.bollyhits.R;
import com.miterix.bollyhits.adapters.RelatedVideoRecyclerAdapter;
import com.miterix.bollyhits.application.MyApplication;
import com.miterix.bollyhits.database.DbHelper;
import com.miterix.bollyhits.model.Video;
import com.miterix.bollyhits.server.ServerTask;
import com.miterix.bollyhits.utilities.MyPreferences;
import com.miterix.bollyhits.videoplayer.YoutubeVideoView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks on its own views and item, favourite and like clicks from the related-list
 * adapter. Server replies arrive in onServerTaskCompletion because each request registers this
 * activity through setServerTaskListner(this).
 */
public class YoutubeEmbeddedPlayerActivity extends PlayerParentActivity implements View.OnClickListener, RelatedVideoRecyclerAdapter.OnItemClickListener {
    /**
     * Embedded player, paused and resumed with the activity; each setVideoId call gives it the
     * link plus a size in dp.
     */
    public YoutubeVideoView videoView;

    private static final int REQUEST_VIDEO_WATCHED = 0;
    /**
     * Container of the player, sized in pixels; the same area in dp goes to the player through
     * videoWidth and videoHeight.
     */
    FrameLayout webFrame;

    /**
     * Request code that onServerTaskCompletion uses to tell detail replies apart from category
     * replies.
     */
    static int REQUEST_VIDEO_DETAIL = 5;
    TextView play_in_youtube_btn;
    /**
     * Non-empty only when the activity was opened by id or link; an empty value marks list mode,
     * in which playVideo rebuilds the related list from allVideos.
     */
    String videoId;
    /**
     * Index of the current video in the list it came from; other players receive it together with
     * allVideos.
     */
    int position;

    TextView tv_title, tv_detail;
    TextView tv_more;

    RecyclerView recyclerView;
    RelatedVideoRecyclerAdapter adapter;

    /**
     * Player size in dp, derived from the screen width and density; every setVideoId call in this
     * class passes these two values.
     */
    int videoHeight;
    int videoWidth;

    private InterstitialAd interstitialAd;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Landscape gives the player the whole screen: the action bar is hidden and the fullscreen
        // flag is swapped in. Example: 1920x1080 pixels at density 3 gives a 640x360 dp player.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (getSupportActionBar() != null) {
                getSupportActionBar().hide();
            }
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Nothing is resized before a video is set, so videoWidth and videoHeight keep their
            // previous values until then.
            if (currentVideo != null) {
                DisplayMetrics metrics = getResources().getDisplayMetrics();
                webFrame.getLayoutParams().width = metrics.widthPixels;
                webFrame.getLayoutParams().height = metrics.heightPixels;

                videoWidth = (int) (metrics.widthPixels / metrics.density);
                videoHeight = (int) (metrics.heightPixels / metrics.density);

                videoView.setVideoId(currentVideo.getVideo_link(), videoWidth, videoHeight);
            }
        } else {
            if (getSupportActionBar() != null) {
                getSupportActionBar().show();
            }
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            if (currentVideo != null) {
                DisplayMetrics metrics = getResources().getDisplayMetrics();
                webFrame.getLayoutParams().width = metrics.widthPixels;
                // 0.5625 is 9/16, which makes a 16:9 frame: a screen 1080 pixels wide gets a frame
                // 607 pixels tall (607.5 truncated by the cast).
                webFrame.getLayoutParams().height = (int) (metrics.widthPixels * 0.5625f);

                // Dividing by density turns pixels into dp: 1080 pixels at density 3 gives 360 dp
                // wide, and 360 × 0.5625 = 202.5 truncates to 202 dp tall.
                videoWidth = (int) (metrics.widthPixels / metrics.density);
                videoHeight = (int) (videoWidth * 0.5625f);

                videoView.setVideoId(currentVideo.getVideo_link(), videoWidth, videoHeight);


            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_embedded_player);
        webFrame = findViewById(R.id.webFrame);
        videoView = findViewById(R.id.YoutubeVideoView);

        if (getSupportActionBar() != null) {
            getSupportActionBar().show();
        }


        // onCreate applies the portrait 16:9 size without checking the orientation the activity
        // starts in.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        webFrame.getLayoutParams().width = metrics.widthPixels;
        webFrame.getLayoutParams().height = (int) (metrics.widthPixels * 0.5625f);
        
        videoWidth = (int) (metrics.widthPixels / metrics.density);
        videoHeight = (int) (videoWidth * 0.5625f);



        play_in_youtube_btn = findViewById(R.id.play_in_youtube_btn);

        // These views are fields inherited from PlayerParentActivity; they must be bound here
        // before any click or server reply uses them.
        iv_like = findViewById(R.id.iv_like);
        iv_favorite = findViewById(R.id.iv_favorite);
        iv_share = findViewById(R.id.iv_share);
        iv_lyricEng = findViewById(R.id.iv_lyricEng);
        iv_lyricLocal = findViewById(R.id.iv_lyricLocal);
        iv_image = findViewById(R.id.iv_image);
        iv_refresh = findViewById(R.id.iv_refresh);
        sv_container = findViewById(R.id.sv_container);
        tv_title = findViewById(R.id.tv_title);
        tv_detail = findViewById(R.id.tv_detail);
        tv_lyric = findViewById(R.id.tv_lyric);
        tv_more = findViewById(R.id.tv_more);

        tv_more.setOnClickListener(this);
        iv_like.setOnClickListener(this);
        iv_favorite.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        iv_lyricEng.setOnClickListener(this);
        iv_lyricLocal.setOnClickListener(this);
        iv_refresh.setOnClickListener(this);

        Log.d("log", "FEATURES LIST:" + Arrays.asList(BuildConfig.FEATURES));

        // BuildConfig.FEATURES lists the features built into this app. Without "MORE" the
        // description toggle is hidden, and without "LYRICS" both lyric buttons are hidden.
        if (!Arrays.asList(BuildConfig.FEATURES).contains("MORE")) {
            tv_more.setVisibility(View.GONE);
        }
        if (!Arrays.asList(BuildConfig.FEATURES).contains("LYRICS")) {
            iv_lyricEng.setVisibility(View.GONE);
            iv_lyricLocal.setVisibility(View.GONE);
        }
        dbHelper = new DbHelper(this);

        Intent intent = getIntent();
        // Order matters: videoId is reset first, then onNewIntent may take it from a link, and a
        // non-empty "videoId" extra overrides both.
        videoId = "";
        onNewIntent(intent);
        if (intent.hasExtra("videoId") && !intent.getStringExtra("videoId").equals("")) {
            videoId = intent.getStringExtra("videoId");
        }

        // In id or link mode only the detail is fetched here; the related list waits for the
        // category reply.
        if (!videoId.equals("")) {
            getVideoDetail(videoId);
        } else {
            // List mode: videos starts as a copy of the whole list, so the adapter can be built at
            // once.
            allVideos = intent.getParcelableArrayListExtra("videoList");
            videos = new ArrayList<>();
            if (allVideos != null) {
                videos.addAll(allVideos);
            }
            position = intent.getIntExtra("position", 0);

            if (intent.hasExtra("categoryId")) {
                categoryId = intent.getIntExtra("categoryId", 0);
            }

            // Needs a non-empty list and a link on the chosen entry; the detail request then goes
            // out with that entry's id.
            if (videos.size() > 0 && videos.get(position) != null && videos.get(position).getVideo_link() != null) {
                getVideoDetail(videos.get(position).getId());
                recyclerView = findViewById(R.id.list);
                recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
                adapter = new RelatedVideoRecyclerAdapter(videos, this, recyclerView);
                recyclerView.setAdapter(adapter);
                adapter.setOnItemClickListener(this);
            } else {
                Toast.makeText(this, "Link not available", Toast.LENGTH_LONG).show();
            }
        }
        showBannerAd();
        showInterstitialAd();
    }

    /**
     * Also called directly from onCreate. A later delivery only updates videoId; this method makes
     * no detail request.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        String action = intent.getAction();
        String data = intent.getDataString();
        if (Intent.ACTION_VIEW.equals(action) && data != null) {
            // The id is everything after the last '='. A link ending in "v=abc123" gives "abc123",
            // and a link with no '=' is taken whole because lastIndexOf returns -1 and -1 + 1 is
            // 0.
            videoId = data.substring(data.lastIndexOf("=") + 1);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoView.onResume();
        // Posting delays the scroll until queued layout work has run, so the container scrolls to
        // the top with its content already measured.
        sv_container.post(new Runnable() {
            @Override
            public void run() {
                sv_container.fullScroll(View.FOCUS_UP);
            }
        });
    }

    /**
     * Reads the stored copy of the video by id; if there is none, both icons keep their current
     * state.
     */
    private void setVideoStatus(String id) {
        Video video = dbHelper.getVideoDetailById(id);
        if (video != null) {
            iv_favorite.setSelected(video.isFavourite());
            iv_like.setSelected(video.isLiked());
        }
    }

    private void playVideo(Video video) {
        if (video == null) {
            Toast.makeText(this, "Unable to play this video", Toast.LENGTH_LONG).show();
            return;
        }

        // List mode only: videos is refilled with every other entry of allVideos, and position
        // becomes the index of the playing one. Example: allVideos [A, B, C] playing B gives
        // position 1 and videos [A, C].
        if (videoId.equals("")) {
            videos.clear();
            for (int i = 0; i < allVideos.size(); i++) {
                try {
                    if (TextUtils.equals(allVideos.get(i).getId(), video.getId())) {
                        position = i;
                    } else {
                        videos.add(allVideos.get(i));
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }
        // Opened by id or link, the related list exists only once the category's videos have come.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        sv_container.post(new Runnable() {
            @Override
            public void run() {
                sv_container.fullScroll(View.FOCUS_UP);
            }
        });
        // A missing or empty image URL leaves whatever iv_image already shows.
        if (video.getImage() != null && video.getImage().length() > 0) {
            Picasso.with(this).load(video.getImage()).placeholder(R.drawable.placeholder_video).into(iv_image);
        }
        // YouTube videos are routed by getYoutube_player(): "html" plays inline, "youtube" opens
        // YoutubePlayerActivity, and any other value follows the isYoutubeHtml preference.
        if (video.getVideo_type().equals("youtube")) {
            if (video.getYoutube_player().equals("html")) {
                playInCurrentPlayer(video);
            } else if (video.getYoutube_player().equals("youtube")) {
                playInAnotherPlayer(new Intent(getApplicationContext(), YoutubePlayerActivity.class));
            } else {
                if (MyPreferences.getInstance(getApplicationContext()).isYoutubeHtml()) {
                    playInCurrentPlayer(video);
                } else {
                    playInAnotherPlayer(new Intent(getApplicationContext(), YoutubePlayerActivity.class));
                }
            }
        }

        // The other known types always leave this activity. A type that no branch matches does
        // nothing, so the screen stays as it was.
        if (video.getVideo_type().equals("dailymotion")) {
            playInAnotherPlayer(new Intent(this, DailymotionPlayerActivity.class));
        } else if (video.getVideo_type().equals("vimeo")) {
            playInAnotherPlayer(new Intent(this, VimeoPlayerActivity.class));
        } else if (video.getVideo_type().equals("facebook")) {
            playInAnotherPlayer(new Intent(this, FacebookPlayerActivity.class));
        }
    }

    /**
     * The target gets the whole allVideos list with position when a list exists, otherwise just
     * the id. finish() removes this activity so it is not left under the new player.
     */
    private void playInAnotherPlayer(Intent intent) {
        if (allVideos != null) {
            intent.putParcelableArrayListExtra("videoList", allVideos);
            intent.putExtra("position", position);
        } else {
            intent.putExtra("videoId", videoId);
        }
        startActivity(intent);
        finish();
    }

    private void playInCurrentPlayer(Video video) {
        // Long.parseLong throws on a non-numeric id before any state changes; that failure and any
        // later one end in the catch block with a toast.
        try {
            MyApplication.getInstance().trackEvent("Video Played", "Youtube HTML", Long.parseLong(video.getId()), video.getTitle());
            // currentVideo is set before the remaining steps because the like, favourite, lyrics
            // and rotation handlers read it.
            currentVideo = video;
            videoView.setVideoId(video.getVideo_link(), videoWidth, videoHeight);
            tv_title.setText(currentVideo.getTitle());
            tv_detail.setText(currentVideo.getDescription());
            setVideoViewed(currentVideo.getId());
            setVideoStatus(currentVideo.getId());
            setProfileView(video.getId());
        } catch (Exception e) {
            MyApplication.getInstance().trackException(e);
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Something went wrong. Please try again later.", Toast.LENGTH_LONG).show();
        }
    }

    //to get video detail
    protected void getVideoDetail(String vid) {
        // The only parameter is id; the reply reaches onServerTaskCompletion through the listener
        // registered here, tagged with REQUEST_VIDEO_DETAIL.
        ContentValues values = new ContentValues();
        values.put("id", vid);

        ServerTask task = new ServerTask(YoutubeEmbeddedPlayerActivity.this, "http://videos.example/webservice/view.php", "GET", values, REQUEST_VIDEO_DETAIL);
        task.setServerTaskListner(this);
        task.start();
    }

    /**
     * Request code of the category listing, which is fetched only for sessions opened by id or
     * link.
     */
    static int REQUEST_CATEGORY_VIDEOS = 12;
    int categoryId;

    /**
     * Asks for page "1" of category catId; the reply refills both allVideos and videos.
     */
    protected void getCategoryVideos(String catId) {
        ContentValues values = new ContentValues();
        values.put("cid", catId);
        values.put("p", "1");

        ServerTask task = new ServerTask(YoutubeEmbeddedPlayerActivity.this, "http://videos.example/webservice/listing.php", "GET", values, REQUEST_CATEGORY_VIDEOS);
        task.setServerTaskListner(this);
        task.start();
    }


    @Override
    public void onServerTaskCompletion(String result, int requestCode, long timetaken) {
        // A null result is ignored for every request code.
        if (result != null) {
            if (requestCode == REQUEST_VIDEO_DETAIL) {
                // Once a video is playing, any further detail reply is dropped. onItemClick clears
                // currentVideo so that the next selection's reply is accepted.
                if (currentVideo != null) {
                    return;
                }
                try {
                    JSONObject mainObject = new JSONObject(result);
                    if (!mainObject.isNull("video")) {
                        JSONObject jobj = mainObject.getJSONObject("video");
                        String json = jobj.toString();
                        Gson gson = new GsonBuilder().create();
                        final Video video = gson.fromJson(json, Video.class);
                        // Set before routing, so the check above drops any further detail reply
                        // even when this video goes to another player.
                        currentVideo = video;

                        if (video.getVideo_type().equals("youtube")) {
                            Log.d("log", "image url:" + video.isLiked());
                            Picasso.with(this).load(video.getImage()).placeholder(R.drawable.placeholder_video).into(iv_image);
                            //button that opens the video in the YouTube app

                            play_in_youtube_btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        // The YouTube app is opened with getVideo_url(), not
                                        // getVideo_link(). setPackage restricts the intent to that
                                        // app, so if the app is absent or disabled the catch block
                                        // shows the toast.
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(video.getVideo_url()));
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.setPackage("com.google.android.youtube");
                                        startActivity(intent);
                                    } catch (ActivityNotFoundException e) {
                                        Toast.makeText(getApplicationContext(), "YouTube App is either disabled or no installed. Please check", Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                            // An inline play calls playInCurrentPlayer directly and so skips the
                            // related-list rebuild that playVideo does in list mode.
                            if (video.getYoutube_player().equals("html")) {
                                playInCurrentPlayer(video);
                            } else if (video.getYoutube_player().equals("youtube")) {
                                //playVideo hands it on to the native YouTube player.
                                playVideo(video);
                            } else {
                                if (MyPreferences.getInstance(getApplicationContext()).isYoutubeHtml()) {
                                    playInCurrentPlayer(video);
                                } else {
                                    playVideo(video);
                                }
                            }

                            // Only id or link sessions fetch the category, using the video's
                            // getCid1(), to build the related list.
                            if (!videoId.equals("")) {
                                getCategoryVideos(video.getCid1());
                            }
                        } else if (video.getVideo_type().equals("dailymotion")) {
                            // Non-YouTube videos leave at once as a one-item list at position 0,
                            // so the target player receives exactly the fetched video.
                            allVideos = new ArrayList<>();
                            allVideos.add(video);
                            Intent intent = new Intent(this, DailymotionPlayerActivity.class);
                            intent.putParcelableArrayListExtra("videoList", allVideos);
                            intent.putExtra("position", 0);
                            startActivity(intent);
                            finish();
                        } else if (video.getVideo_type().equals("vimeo")) {
                            allVideos = new ArrayList<>();
                            allVideos.add(video);
                            Intent intent = new Intent(this, VimeoPlayerActivity.class);
                            intent.putParcelableArrayListExtra("videoList", allVideos);
                            intent.putExtra("position", 0);
                            startActivity(intent);
                            finish();
                        } else if (video.getVideo_type().equals("facebook")) {
                            allVideos = new ArrayList<>();
                            allVideos.add(video);
                            Intent intent = new Intent(this, FacebookPlayerActivity.class);
                            intent.putParcelableArrayListExtra("videoList", allVideos);
                            intent.putExtra("position", 0);
                            startActivity(intent);
                            finish();
                        }

                    }//end first if
                } catch (JSONException e) {
                    // A malformed reply is only logged; nothing changes on screen.
                    e.printStackTrace();
                }

            } else if (requestCode == REQUEST_CATEGORY_VIDEOS) {
                // Both lists hold the same parsed Video objects: allVideos is what playVideo
                // filters and what other players receive, and videos is what the adapter shows.
                allVideos = new ArrayList<>();
                videos = new ArrayList<>();
                Gson gson = new GsonBuilder().create();
                try {
                    JSONObject mainObject = new JSONObject(result);
                    if (!mainObject.isNull("videos")) {
                        JSONArray videoArray = mainObject.getJSONArray("videos");

                        List<Video> videolist = Arrays.asList(gson.fromJson(videoArray.toString(), Video[].class));

                        for (Video v : videolist) {
                            allVideos.add(v);
                            videos.add(v);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The adapter is built even when parsing failed, which gives an empty related
                // list.
                recyclerView = findViewById(R.id.list);
                recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
                adapter = new RelatedVideoRecyclerAdapter(videos, this, recyclerView);
                recyclerView.setAdapter(adapter);
                adapter.setOnItemClickListener(this);
                adapter.notifyDataSetChanged();
            } else if (requestCode == REQUEST_VIDEO_LIST) {
                // Only videos is replaced here; allVideos and the adapter stay as they were.
                videos = new ArrayList<>();
                Gson gson = new GsonBuilder().create();
                try {
                    JSONObject mainObject = new JSONObject(result);
                    if (!mainObject.isNull("videos")) {
                        JSONArray videoArray = mainObject.getJSONArray("videos");

                        List<Video> videolist = Arrays.asList(gson.fromJson(videoArray.toString(), Video[].class));

                        for (Video v : videolist) {
                            videos.add(v);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onServerTaskFailed(int resultCode, String message, int requestCode) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_like: {
                setVideoLiked();
                break;
            }
            case R.id.iv_favorite: {
                setVideoFavourite();
                break;
            }
            case R.id.iv_share: {
                shareImage();
                break;
            }
            case R.id.iv_refresh: {
                // Replays currentVideo through the full routing; if no video is set yet, playVideo
                // shows its toast.
                playVideo(currentVideo);
                break;
            }
            case R.id.tv_more: {
                if (tv_detail.getVisibility() == View.VISIBLE) {
                    tv_detail.setVisibility(View.GONE);
                    tv_more.setText(getString(R.string.label_more));
                } else {
                    tv_detail.setVisibility(View.VISIBLE);
                    tv_more.setText(getString(R.string.label_less));
                }
                break;
            }
            case R.id.iv_lyricEng: {
                // "NA" marks missing lyrics. Each tap toggles the button and shows or hides the
                // lyric view to match.
                if (currentVideo != null && !currentVideo.getLyrics_english().equals("NA")) {
                    iv_lyricEng.setSelected(!iv_lyricEng.isSelected());
                    tv_lyric.setVisibility(iv_lyricEng.isSelected() ? View.VISIBLE : View.GONE);
                    // Newlines become <br/> because Html.fromHtml treats plain line breaks as
                    // whitespace.
                    tv_lyric.setText(Html.fromHtml("<br/><b><u>" + getString(R.string.lyric_english) + "</u></b><br/><br/>" + currentVideo.getLyrics_english().replace("\n", "<br/>")));
                } else {
                    Toast.makeText(this, "Lyrics not available for this song.", Toast.LENGTH_LONG).show();
                }
                break;
            }
            case R.id.iv_lyricLocal: {
                // Shares tv_lyric with the English button, so the last button tapped sets its
                // text; the other button's selected state is left unchanged.
                if (currentVideo != null && !currentVideo.getLyrics_regional().equals("NA")) {
                    iv_lyricLocal.setSelected(!iv_lyricLocal.isSelected());
                    tv_lyric.setVisibility(iv_lyricLocal.isSelected() ? View.VISIBLE : View.GONE);
                    tv_lyric.setText(Html.fromHtml("<br/><b><u>" + getString(R.string.lyric_local) + "</u></b><br/><br/>" + currentVideo.getLyrics_regional().replace("\n", "<br/>")));
                } else {
                    Toast.makeText(this, "Lyrics not available for this song.", Toast.LENGTH_LONG).show();
                }
                break;
            }
        }
    }

    @Override
    protected void setVideoLiked() {
        if (currentVideo == null || currentVideo.getVideo_link() == null) {
            Toast.makeText(this, "Video not available", Toast.LENGTH_LONG).show();
            return;
        }
        // Unliking is only local. Only a new like is sent to the server, with request code 1,
        // which differs from the detail and category codes.
        if (isLiked)
            isLiked = false;
        else {
            //send data to server
            isLiked = true;
            ContentValues values = new ContentValues();
            values.put("id", currentVideo.getId());

            ServerTask likeTask = new ServerTask(this, "http://videos.example/webservice/like.php",
                    "GET", values, 1);
            likeTask.setServerTaskListner(this);
            likeTask.start();
        }
        // The timestamp is epoch milliseconds when liked and null when not; the updated video is
        // then written through dbHelper.insertVideo.
        String timestamp = isLiked ? String.valueOf(new Date().getTime()) : null;
        currentVideo.setLikedTimestamp(timestamp);
        iv_like.setSelected(isLiked);
        currentVideo.setLiked(isLiked);
        dbHelper.insertVideo(currentVideo);
    }

    @Override
    protected void setVideoFavourite() {
        if (currentVideo == null || currentVideo.getVideo_link() == null) {
            Toast.makeText(this, "Video not available", Toast.LENGTH_LONG).show();
            return;
        }
        // Favourites never reach the server. The state toggles, and the timestamp follows the same
        // milliseconds-or-null rule as likes.
        isFavorite = !isFavorite;
        String timestamp = isFavorite ? String.valueOf(new Date().getTime()) : null;
        currentVideo.setFavoriteTimestamp(timestamp);
        iv_favorite.setSelected(isFavorite);
        currentVideo.setFavourite(isFavorite);
        dbHelper.insertVideo(currentVideo);
    }

    @Override
    public void onItemClick(int index) {
        // videoId is cleared so that the next playVideo works in list mode and no category fetch
        // follows. currentVideo is cleared so that the detail reply is not dropped.
        videoId = "";
        currentVideo = null;
        // index refers to videos, the list the adapter shows, not to allVideos.
        getVideoDetail(videos.get(index).getId());
    }

    @Override
    public void onFavoriteClick(int index) {
        // Changes the row's Video in place, stores it through dbHelper, then redraws the list so
        // the row shows the new state.
        boolean fav = !videos.get(index).isFavourite();
        String timestamp = fav ? String.valueOf(new Date().getTime()) : null;
        videos.get(index).setFavoriteTimestamp(timestamp);
        videos.get(index).setFavourite(fav);
        dbHelper.insertVideo(videos.get(index));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLikeClick(int index) {
        boolean like = !videos.get(index).isLiked();
        String timestamp = like ? String.valueOf(new Date().getTime()) : null;
        videos.get(index).setLikedTimestamp(timestamp);
        videos.get(index).setLiked(like);
        dbHelper.insertVideo(videos.get(index));
        adapter.notifyDataSetChanged();
        // Same toggle as favourites, but a new like is also sent to the server, as setVideoLiked
        // does; an unlike stays local.
        if (like) {
            ContentValues values = new ContentValues();
            values.put("id", videos.get(index).getId());

            ServerTask likeTask = new ServerTask(this, "http://videos.example/webservice/like.php",
                    "GET", values, 1);
            likeTask.setServerTaskListner(this);
            likeTask.start();
        }
    }

}
