/*
 * Plays a Dailymotion video in an embedded web view and lists the other videos from the launching
 * intent beneath it. onCreate reads "videoList" and "position", builds the related-list adapter
 * and calls playVideo. playVideo rebuilds that list without the chosen entry; for Facebook,
 * YouTube or Vimeo entries it hands the full list and index to the matching player activity and
 * finishes. Like, favourite, share and lyric buttons act on currentVideo, while list callbacks
 * toggle like or favourite on list entries and store them through dbHelper. Feature names in
 * BuildConfig.FEATURES decide whether the "more" and lyric controls are shown.
 */
package com.miterix.bollyhits.activities;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.miterix.bollyhits.BuildConfig;
import com.miterix.bollyhits.R;
import com.miterix.bollyhits.adapters.RelatedVideoRecyclerAdapter;
import com.miterix.bollyhits.application.MyApplication;
import com.miterix.bollyhits.database.DbHelper;
import com.miterix.bollyhits.model.Video;
import com.miterix.bollyhits.server.ServerTask;
import com.miterix.bollyhits.utilities.MyPreferences;
import com.miterix.bollyhits.videoplayer.DMWebVideoView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

public class DailymotionPlayerActivity extends PlayerParentActivity implements View.OnClickListener, RelatedVideoRecyclerAdapter.OnItemClickListener {

    private static final int REQUEST_VIDEO_WATCHED = 0;

    TextView tv_title, tv_detail, tv_more;

    RelatedVideoRecyclerAdapter adapter;
    private InterstitialAd interstitialAd;

    /**
     * position is the index in allVideos of the video being played, and playVideo rewrites it.
     * categoryId keeps its default of 0 unless the intent carries it.
     */
    int position, categoryId;
    RecyclerView recyclerView;

    private DMWebVideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dailymotion_player);
        videoView = findViewById(R.id.dmWebVideoView);

        // The views, dbHelper and video lists assigned here without declarations in this class
        // come from the parent class chain, whose shared handlers such as setVideoLiked and
        // shareImage read them.
        iv_like = findViewById(R.id.iv_like);
        iv_favorite = findViewById(R.id.iv_favorite);
        iv_share = findViewById(R.id.iv_share);
        iv_lyricEng = findViewById(R.id.iv_lyricEng);
        iv_lyricLocal = findViewById(R.id.iv_lyricLocal);
        iv_image = findViewById(R.id.iv_image);
        iv_refresh = findViewById(R.id.iv_refresh);

        dbHelper = new DbHelper(this);
        sv_container = findViewById(R.id.sv_container);
        tv_title = findViewById(R.id.tv_title);
        tv_detail = findViewById(R.id.tv_detail);
        tv_lyric = findViewById(R.id.tv_lyric);
        tv_more = findViewById(R.id.tv_more);

        tv_more.setOnClickListener(this);
        iv_like.setOnClickListener(this);
        iv_favorite.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        iv_refresh.setOnClickListener(this);
        iv_lyricEng.setOnClickListener(this);
        iv_lyricLocal.setOnClickListener(this);
        if (!Arrays.asList(BuildConfig.FEATURES).contains("MORE")) {
            tv_more.setVisibility(View.GONE);
        }
        if (!Arrays.asList(BuildConfig.FEATURES).contains("LYRICS")) {
            iv_lyricEng.setVisibility(View.GONE);
            iv_lyricLocal.setVisibility(View.GONE);
        }
        Intent intent = getIntent();

        // allVideos keeps the full list for handing to other players, while videos is a separate
        // list that playVideo trims for the adapter. The intent must carry "videoList", because
        // addAll fails on a null list.
        allVideos = intent.getParcelableArrayListExtra("videoList");
        videos = new ArrayList<>();
        videos.addAll(allVideos);
        position = intent.getIntExtra("position", 0);
        if (intent.hasExtra("categoryId")) {
            categoryId = intent.getIntExtra("categoryId", 0);
        }

        // The adapter is created only in this branch, and playVideo refreshes it. An empty list,
        // or an entry with no link, therefore gets only the toast. A position past the end of a
        // non-empty list throws here.
        if (videos.size() > 0 && videos.get(position) != null &&
                videos.get(position).getVideo_link() != null) {
            Video video = videos.get(position);
            recyclerView = findViewById(R.id.list);
            recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
            adapter = new RelatedVideoRecyclerAdapter(videos, this, recyclerView);
            recyclerView.setAdapter(adapter);
            playVideo(video);
            adapter.setOnItemClickListener(this);
        } else {
            Toast.makeText(this, "Link not available", Toast.LENGTH_LONG).show();
        }
        // Ads are requested whether or not a video started.
        showInterstitialAd();
        showBannerAd();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The web view is paused only on API 11 and above, so playback stops when the activity
        // leaves the foreground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            videoView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        sv_container.post(new Runnable() {
            public void run() {
                sv_container.fullScroll(NestedScrollView.FOCUS_UP);
            }
        });
    }

    /**
     * Builds a request that marks the two listed devices as test devices, then loads it into
     * interstitialAd.
     */
    private void requestNewInterstitial() {
        AdRequest ad = new AdRequest.Builder()
                .addTestDevice("4C3GSR158U090002")
                .addTestDevice("4HMN4T455HTCWOOV")
                .build();
        interstitialAd.loadAd(ad);
    }

    /**
     * When the database has no row for the id, both icons keep whatever selection they already
     * had.
     */
    private void setVideoStatus(String videoId) {
        Video detail = dbHelper.getVideoDetailById(videoId);
        if (detail != null) {
            iv_favorite.setSelected(detail.isFavourite());
            iv_like.setSelected(detail.isLiked());
        }
    }

    private void playVideo(Video video) {
        if (video == null) {
            Toast.makeText(this, "Unable to play this video", Toast.LENGTH_LONG).show();
            return;
        }
        // Rebuilds videos from allVideos, leaving out the entry matched by the id comparison and
        // recording that entry's index as position. An entry that throws during the comparison is
        // reported to MyApplication and skipped, but the rest are still copied.
        videos.clear();
        for (int i = 0; i < allVideos.size(); i++) {
            try {
                if (allVideos.get(i).getId() == video.getId()) {
                    position = i;
                } else {
                    videos.add(allVideos.get(i));
                }
            } catch (NullPointerException e) {
                MyApplication.getInstance().trackException(e);
                e.printStackTrace();
            }
        }
        adapter.notifyDataSetChanged();
        // Posted so the scroll runs after the list change has been laid out, which brings the
        // player back into view.
        sv_container.post(new Runnable() {
            public void run() {
                sv_container.fullScroll(NestedScrollView.FOCUS_UP);
            }
        });
        Picasso.with(this).load(video.getImage()).placeholder(R.drawable.placeholder_video).into(iv_image);
        // The video type picks the player. For a handoff, the full allVideos list and this index
        // let the next activity repeat the same selection, and finish keeps this screen out of the
        // back stack. A type matching none of the branches changes only the thumbnail and the
        // list, and currentVideo stays as it was.
        if (video.getVideo_type().equals("facebook")) {
            Intent intentFB = new Intent(this, FacebookPlayerActivity.class);
            intentFB.putParcelableArrayListExtra("videoList", allVideos);
            intentFB.putExtra("position", position);
            startActivity(intentFB);
            finish();
        } else if (video.getVideo_type().equals("dailymotion")) {
            // The id is parsed as a long for the analytics value, so a non-numeric id throws
            // NumberFormatException here.
            MyApplication.getInstance().trackEvent("Video Played", "Daily Motion", Long.parseLong(video.getId()), video.getTitle());
            currentVideo = video;
            tv_title.setText(video.getTitle());
            tv_detail.setText(video.getDescription());
            videoView.setVideoId(video.getVideo_link());
            videoView.setAutoPlay(true);
            setVideoViewed(currentVideo.getId());
            setVideoStatus(currentVideo.getId());
        } else if (video.getVideo_type().equals("youtube")) {
            Intent intentYT;
            // The video's own youtube_player field ("html" or "youtube") wins; any other value
            // falls back to the user's stored preference.
            if (video.getYoutube_player().equals("html")) {
                intentYT = new Intent(getApplicationContext(), YoutubeEmbeddedPlayerActivity.class);
            } else if (video.getYoutube_player().equals("youtube")) {
                intentYT = new Intent(getApplicationContext(), YoutubePlayerActivity.class);
            } else if (MyPreferences.getInstance(getApplicationContext()).isYoutubeHtml()){
                intentYT = new Intent(getApplicationContext(), YoutubeEmbeddedPlayerActivity.class);
            } else {
                intentYT = new Intent(getApplicationContext(), YoutubePlayerActivity.class);
            }
            intentYT.putParcelableArrayListExtra("videoList", allVideos);
            intentYT.putExtra("position", position);
            startActivity(intentYT);
            finish();
        } else if (video.getVideo_type().equals("vimeo")) {
            Intent intentVimeo = new Intent(this, VimeoPlayerActivity.class);
            intentVimeo.putParcelableArrayListExtra("videoList", allVideos);
            intentVimeo.putExtra("position", position);
            startActivity(intentVimeo);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_like:
                setVideoLiked();
                break;
            case R.id.iv_favorite:
                setVideoFavourite();
                break;
            case R.id.iv_share:
                shareImage();
                break;
            case R.id.iv_refresh:
                // Replays currentVideo by the same path, which reloads the web view and the like
                // and favourite state; with no current video it only tells so.
                playVideo(currentVideo);
                break;
            case R.id.tv_more:
                // Toggles the description, and the label names the action the next tap will
                // perform.
                if (tv_detail.getVisibility() == View.VISIBLE) {
                    tv_detail.setVisibility(View.GONE);
                    tv_more.setText("more");
                } else {
                    tv_detail.setVisibility(View.VISIBLE);
                    tv_more.setText("less");
                }
                break;
            case R.id.iv_lyricEng:
                // "NA" marks missing lyrics. Otherwise each tap flips the button's selection and
                // shows or hides tv_lyric. Both lyric buttons share tv_lyric, so the last button
                // tapped sets the text. Newlines become <br/> because Html.fromHtml treats plain
                // newlines as spaces.
                if (currentVideo.getLyrics_english().equals("NA")) {
                    Toast.makeText(this, "Lyrics not available for this song.", Toast.LENGTH_LONG).show();
                } else {
                    iv_lyricEng.setSelected(!iv_lyricEng.isSelected());
                    tv_lyric.setVisibility(iv_lyricEng.isSelected() ? View.VISIBLE : View.GONE);
                    tv_lyric.setText(Html.fromHtml("<br/><b><u>" + getString(R.string.lyric_english) + "</u></b><br/><br/>" + currentVideo.getLyrics_english().replace("\n", "<br/>")));
                }
                break;
            case R.id.iv_lyricLocal:
                if (currentVideo.getLyrics_regional().equals("NA")) {
                    Toast.makeText(this, "Lyrics not available for this song.", Toast.LENGTH_LONG).show();
                } else {
                    iv_lyricLocal.setSelected(!iv_lyricLocal.isSelected());
                    tv_lyric.setVisibility(iv_lyricLocal.isSelected() ? View.VISIBLE : View.GONE);
                    tv_lyric.setText(Html.fromHtml("<br/><b><u>" + getString(R.string.lyric_local) + "</u></b><br/><br/>" + currentVideo.getLyrics_regional().replace("\n", "<br/>")));
                }
                break;

        }
    }

    @Override
    public void onItemClick(int position) {
        // This position indexes videos, the trimmed list shown in the adapter, not allVideos.
        // playVideo then maps the choice back to an allVideos index.
        playVideo(videos.get(position));
    }

    @Override
    public void onFavoriteClick(int position) {
        // Flips the flag and stores the current epoch milliseconds as a string, or null when the
        // flag is cleared. The whole Video is written back through insertVideo, so the database
        // row follows the list entry.
        boolean isFavourite = !videos.get(position).isFavourite();
        String favoriteTimestamp = isFavourite ? String.valueOf(new Date().getTime()) : null;
        videos.get(position).setFavoriteTimestamp(favoriteTimestamp);
        videos.get(position).setFavourite(isFavourite);
        dbHelper.insertVideo(videos.get(position));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLikeClick(int position) {
        boolean isLiked = !videos.get(position).isLiked();
        String likedTimestamp = isLiked ? String.valueOf(new Date().getTime()) : null;
        videos.get(position).setLikedTimestamp(likedTimestamp);
        videos.get(position).setLiked(isLiked);
        dbHelper.insertVideo(videos.get(position));
        adapter.notifyDataSetChanged();
        // Only a new like is sent to the server, with the video id as the "id" parameter; unliking
        // updates just the local row.
        if (isLiked) {
            ContentValues cv = new ContentValues();
            cv.put("id", videos.get(position).getId());
            ServerTask st = new ServerTask(this, "http://videos.example/webservice/like.php", "GET", cv, 1);
            st.setServerTaskListner(this);
            st.start();
        }
    }
}
