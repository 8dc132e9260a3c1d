/*
 * Plays one video from a list passed in the launching intent and lets the user swipe up or down to
 * the next or previous entry. onCreate copies each Video's id, title and low-resolution URL into
 * three parallel lists and finds the starting entry by id. Every playVideo call advances a
 * preference-stored ad counter, replaces the ExoPlayer with a new one reading through a caching
 * data source, and rebinds the reload, pause and play buttons. The shared position index selects
 * the list entry, video_postion carries the playback offset across pause and play, and the
 * lifecycle methods stop, resume or release the current player. An interstitial from AdMob or
 * Facebook may be shown; closing an AdMob one replays the current entry.
 */
package com.miterix.bollyhits.activities;

import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.miterix.bollyhits.R;
import com.miterix.bollyhits.model.Video;
import com.miterix.bollyhits.utilities.MyPreferences;

import java.util.ArrayList;
import java.util.Random;

public class DefaultPlayerActivity extends AppCompatActivity {

    /**
     * Application context, used only to build the cache data source factory in playVideo.
     */
    Context context;
    LinearLayout player_parent_rl, top_ll, instruction_ll, playback_control_ll;
    ImageView close_iv;
    ImageButton exo_pause, exo_play, reload;
    TextView title_tv;
    ProgressBar progress_bar;
    SimpleExoPlayer exoPlayer;
    SimpleExoPlayerView exoPlayerView;

    String video_url, video_id, title;
    /**
     * Raw list from the extras; each entry is cast to Video when the lists are built, and its size
     * decides whether swipes do anything.
     */
    ArrayList videos;
    /**
     * Parallel to listLowResVideo: index i in all three lists comes from the same Video.
     */
    ArrayList<String> listTitle, listId;
    private ArrayList<String> listLowResVideo;
    /**
     * Index into the parallel lists of the entry playing. It is -1 when the intent's id is not in
     * the list, and a swipe can leave it one past either end.
     */
    int position;
    /**
     * Playback offset in milliseconds, saved by the pause button and onPause, reset to 0 when a
     * video ends, and used by the play button as the start position.
     */
    private long video_postion;
    // Set when leaving the screen stopped a playing video, so that coming back plays it on.
    private boolean resumeOnReturn;

    // ads
    private com.google.android.gms.ads.InterstitialAd interstitialAd;
    private InterstitialAd fbInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_default_player);

        context = getApplicationContext();

        Bundle bundle = getIntent().getExtras();
        video_id = bundle.getString("id");
        video_url = bundle.getString("low_res_url");
        title = bundle.getString("title");

        videos = bundle.getStringArrayList("videos");

        player_parent_rl = findViewById(R.id.player_parent_rl);
        top_ll = findViewById(R.id.top_ll);
        close_iv = findViewById(R.id.close_iv);
        title_tv = findViewById(R.id.title_tv);
        progress_bar = findViewById(R.id.progress_bar);

        exoPlayerView = findViewById(R.id.exo_player_view);
        instruction_ll = findViewById(R.id.instruction_ll);
        exo_pause = findViewById(R.id.exo_pause);
        exo_play = findViewById(R.id.exo_play);
        playback_control_ll = findViewById(R.id.playback_control_ll);
        reload = findViewById(R.id.reload);

        // With an empty list nothing is played and the three lists stay null.
        if (videos.size() > 0) {

            listId = new ArrayList<>();
            listTitle = new ArrayList<>();
            listLowResVideo = new ArrayList<>();


            for (int i = 0; i < videos.size(); i++) {
                try {
                    // A null entry throws at video.getId() in the log line below, before any add,
                    // so it is skipped in all three lists and they stay aligned.
                    Video video = (Video) videos.get(i);
                    Log.d("log","video array:"+i+": "+video.getId());

                    listId.add(video.getId());
                    listTitle.add(video.getTitle());
                    listLowResVideo.add(video.getLowResVideo_url());
                } catch (NullPointerException npe) {
                    continue;
                }
            }
            if (listTitle != null) {
                if (listTitle.size() > 0) {

                    // The first playback uses the intent's own title and URL, so it plays even
                    // when the id is not found and position is -1.
                    position = indexOf(listId, video_id);
                    Log.d("log","video size:"+video_id +","+position);
                    playVideo(title, video_url, 0);

                }
            }
        }


        exoPlayerView.setOnTouchListener(new OnSwipeTouchListener(DefaultPlayerActivity.this) {
            public void onSwipeTop() {
                if (videos.size() > 1) {

                    if (exoPlayer != null) {
                        exoPlayer.setPlayWhenReady(false);
                        exoPlayer.stop();
                    }

                    // Example: position -1 becomes 0 and then 1, so the first swipe up from an
                    // unknown entry plays index 1.
                    if (position < 0) {
                        position = 0;
                    }
                    position = position + 1;

                    // Counted from listLowResVideo rather than videos, so skipped null entries do
                    // not count.
                    int count = listLowResVideo.size();

                    Log.d("log", "video position::" + position);
                    // On overrun position is left at count, one past the end; onSwipeBottom clamps
                    // it back before stepping down.
                    if (position > count - 1) {
                        Toast.makeText(DefaultPlayerActivity.this, "No more videos to show", Toast.LENGTH_SHORT).show();
                    } else {
                        progress_bar.setVisibility(View.VISIBLE);
                        title_tv.setVisibility(View.GONE);
                        exoPlayerView.setVisibility(View.GONE);
                        instruction_ll.setVisibility(View.GONE);

                        playVideo(listTitle.get(position), listLowResVideo.get(position), 0);
                    }
                }
            }

            public void onSwipeBottom() {
                if (videos.size() > 1) {

                    if (exoPlayer != null) {
                        exoPlayer.setPlayWhenReady(false);
                        exoPlayer.stop();
                    }

                    Log.d("log", "video position:" + position);
                    // Example with 3 entries: after an overrun position is 3, it is clamped to 2
                    // and then decremented to 1, the entry before the last one played.
                    if (position >= listLowResVideo.size()) {
                        position = listLowResVideo.size() - 1;
                    }

                    position = position - 1;
                    if (position < 0) {
                        Toast.makeText(DefaultPlayerActivity.this, "No more videos to show", Toast.LENGTH_SHORT).show();
                    } else {
                        progress_bar.setVisibility(View.VISIBLE);
                        top_ll.setVisibility(View.VISIBLE);
                        title_tv.setVisibility(View.GONE);
                        exoPlayerView.setVisibility(View.GONE);
                        instruction_ll.setVisibility(View.GONE);

                        playVideo(listTitle.get(position), listLowResVideo.get(position), 0);
                    }
                }
            }

            public void onSwipeLeft() {
            }

            public void onSwipeRight() {
            }

            @Override
            public void onTouch() {
                Log.d("log", "view touch");
                // A tap that is not a swipe toggles the pause/play control row.
                if (playback_control_ll.getVisibility() == View.VISIBLE) {
                    playback_control_ll.setVisibility(View.GONE);
                } else {
                    playback_control_ll.setVisibility(View.VISIBLE);
                }

            }

        });

        close_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (exoPlayer != null) {
                    exoPlayer.setPlayWhenReady(false);
                    exoPlayer.stop();
                }
                // Stops the player first; onBackPressed then stops it again and finishes through
                // the superclass.
                onBackPressed();
            }
        });

    }

    /**
     * Case-insensitive linear search that returns the first match or -1; item must be non-null
     * because it is the receiver of equalsIgnoreCase.
     */
    public static int indexOf(ArrayList<String> items, String item) {
        for (int i = 0; i < items.size(); i++) {
            if (item.equalsIgnoreCase(items.get(i))) {
                Log.d("log", "items:yes:" + i);
                return i;
            }
        }
        return -1;
    }

    /**
     * Builds a new player for video_url starting at start_position in milliseconds. Any failure
     * while building it is only logged, and the previous player has already been released by then.
     */
    public void playVideo(final String title, final String video_url, final long start_position) {

        // Runs on every call, including reload, play and ad-close replays, so each of them
        // advances the ad counter.
        showInterstitialAd();

        title_tv.setText(title);
        try {
            // 1. Create a default TrackSelector
            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
            AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
                    new AdaptiveTrackSelection.Factory(bandwidthMeter);
            DefaultTrackSelector trackSelector =
                    new DefaultTrackSelector(videoTrackSelectionFactory);

            // 2. Create the player, releasing the one it replaces
            if (exoPlayer != null) {
                // Only one player is kept: the previous instance is released before the new one
                // replaces it.
                exoPlayer.release();
            }
            exoPlayer =
                    ExoPlayerFactory.newSimpleInstance(DefaultPlayerActivity.this, trackSelector);

            // 3. This is the MediaSource representing the media to be played.
            ExtractorMediaSource videoSource = new ExtractorMediaSource(Uri.parse(video_url),
                    new CacheDataSourceFactory(context, 100 * 1024 * 1024, 5 * 1024 * 1024),
                    new DefaultExtractorsFactory(), null, null);

            // Prepare the player with the source.
            exoPlayer.setPlayWhenReady(true);
            exoPlayerView.setPlayer(exoPlayer);
            // The seek is set before prepare, so the new source starts at the saved offset; for a
            // fresh video this is 0.
            exoPlayer.seekTo(start_position);
            exoPlayer.prepare(videoSource);

            // These listeners are rebound on every call, so they capture this call's title and URL
            // and always act on the video last passed to playVideo.
            reload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exoPlayer.release();
                    exoPlayer.setPlayWhenReady(false);
                    playVideo(title, video_url, 0);
                }
            });

            // Pausing releases the player instead of pausing it, keeping only the offset; resuming
            // must therefore build a new player.
            exo_pause.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isPlaying()) {
                        Log.d("log", "pause clicked:" + exoPlayer.getCurrentPosition());
                        video_postion = exoPlayer.getCurrentPosition();
                        exoPlayer.release();
                        exoPlayer.setPlayWhenReady(false);
                        exo_play.setVisibility(View.VISIBLE);
                        exo_pause.setVisibility(View.GONE);
                    }
                }
            });

            // Resumes by building a new player for the same video at video_postion; after
            // STATE_ENDED that offset is 0, so the video restarts.
            exo_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("log", "pause clicked 2");
                    playVideo(title, video_url, video_postion);
                    exo_play.setVisibility(View.GONE);
                    exo_pause.setVisibility(View.VISIBLE);
                }
            });

            // The listener is attached to the player just created, so state changes of a released
            // player are no longer reported here.
            exoPlayer.addListener(new ExoPlayer.EventListener() {

                @Override
                public void onTimelineChanged(Timeline timeline, Object manifest) {

                }

                @Override
                public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

                }

                @Override
                public void onLoadingChanged(boolean isLoading) {

                }

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    Log.d("log", "player state:" + playbackState);
                    switch (playbackState) {
                        case ExoPlayer.STATE_BUFFERING:
                            break;

                        // The first ready state reveals the views that a swipe hid and removes the
                        // spinner.
                        case ExoPlayer.STATE_READY:
                            progress_bar.setVisibility(View.GONE);
                            top_ll.setVisibility(View.VISIBLE);
                            title_tv.setVisibility(View.VISIBLE);
                            exoPlayerView.setVisibility(View.VISIBLE);
                            instruction_ll.setVisibility(View.VISIBLE);

                            exoPlayer.setPlayWhenReady(true);
                            break;

                        case ExoPlayer.STATE_ENDED:
                            Log.d("log", "player state:ended");
                            // Resetting the offset makes the next play start from the beginning.
                            video_postion = 0;
                            exo_pause.setVisibility(View.GONE);
                            exo_play.setVisibility(View.VISIBLE);
                            break;

                    }
                }

                @Override
                public void onPlayerError(ExoPlaybackException error) {
                    Log.d("log", "player state:"+error.getMessage());
                    // The player view comes back so that a swipe or the controls can go on.
                    progress_bar.setVisibility(View.GONE);
                    exoPlayerView.setVisibility(View.VISIBLE);
                    Toast.makeText(DefaultPlayerActivity.this, "Unable to play this video", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onPositionDiscontinuity() {
                    Log.d("log", "player state:jjjj");
                }

                @Override
                public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                    Log.d("log", "player state:mmmmm");
                }


            });

        } catch (Exception e) {
            Log.e("MainAcvtivity", " exoplayer error " + e.toString());
        }

    }

    /**
     * True only while a player exists, is buffering or ready, and is set to play when ready; a
     * paused, ended or idle player returns false.
     */
    private boolean isPlaying() {
        return exoPlayer != null && exoPlayer.getPlaybackState() != ExoPlayer.STATE_ENDED
                && exoPlayer.getPlaybackState() != ExoPlayer.STATE_IDLE && exoPlayer.getPlayWhenReady();
    }


    @Override
    protected void onPause() {
        super.onPause();

        // Stops and does not release the player. A playing video's position is saved, and
        // onResume plays it on from there.
        if (exoPlayer != null) {
            resumeOnReturn = isPlaying();
            if (resumeOnReturn) {
                video_postion = exoPlayer.getCurrentPosition();
            }
            exoPlayer.setPlayWhenReady(false);
            exoPlayer.stop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (resumeOnReturn) {
            resumeOnReturn = false;
            // resumeOnReturn is only set when exoPlayer is non-null, which means playVideo has
            // already bound this button's listener, so the click replays from video_postion.
            exo_play.performClick();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the player before the superclass tears down the activity.
        if (exoPlayer != null) {
            exoPlayer.release();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        if (exoPlayer != null) {
            exoPlayer.setPlayWhenReady(false);
            exoPlayer.stop();
        }

        super.onBackPressed();
    }

    /**
     * Requests an interstitial when the stored show count is a multiple of the stored interval,
     * then increments the count. An interval of 0 makes the modulo throw ArithmeticException.
     */
    protected void showInterstitialAd() {
        MyPreferences myPreferences = MyPreferences.getInstance(this);
        int adShowInterval = myPreferences.getPopupInterwal();
        int showCount = myPreferences.getPopupAdShowCount();
        // Example with interval 3: counts 0, 3, 6 request an ad and 1, 2, 4, 5 do not, so the very
        // first call with count 0 requests one.
        if (showCount % adShowInterval == 0) {
            if (MyPreferences.getInstance(this).getAdChoiceInter().equals("admob")
                    && MyPreferences.getInstance(this).isAdmobInterstitialStatusActive()) {
                requestNewAdmobInterstitial(true);
            } else if (MyPreferences.getInstance(this).getAdChoiceInter().equals("fb")
                    && MyPreferences.getInstance(this).isFbInterstitialStatusActive()) {
                requestNewFbInterstitial(true);
            } else if (MyPreferences.getInstance(this).getAdChoiceInter().equals("random")) {
                Random random = new Random();
                // nextInt(2) returns 0 or 1. If the chosen network is inactive, nothing is
                // requested and the other network is not tried.
                int randDigit = random.nextInt(2);
                if(randDigit==0 && MyPreferences.getInstance(this).isAdmobInterstitialStatusActive()){
                    requestNewAdmobInterstitial(true);
                }else if(randDigit==1 && MyPreferences.getInstance(this).isFbInterstitialStatusActive()) {
                    requestNewFbInterstitial(true);
                }
            }
        }

        // The count is incremented whether or not an ad was requested.
        myPreferences.setPopupAdShowCount(showCount + 1);
    }

    /** fallBack: whether a failed load asks the other network, which happens once. */
    private void requestNewAdmobInterstitial(final boolean fallBack) {

        String interUnitId = MyPreferences.getInstance(this).getAdmobInterstitialId();

        // A new ad object is created for each request, replacing the field, so only the latest
        // request's ad is shown or used on close.
        interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        interstitialAd.setAdUnitId(interUnitId);

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("4C3GSR158U090002")
                .addTestDevice("4HMN4T455HTCWOOV")
                .addTestDevice("F3DDA53ED1303B79D2BC6798194A867C")
                .build();

        interstitialAd.loadAd(adRequest);

        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // A failed AdMob load asks the Facebook network instead, without checking its
                // active flag, unless this load is itself the fallback.
                if (fallBack) {
                    requestNewFbInterstitial(false);
                }
            }

            public void onAdLoaded() {
                super.onAdLoaded();
                // The ad is shown as soon as it loads, over whatever is playing.
                interstitialAd.show();
            }

            public void onAdClosed() {
                Log.d("log","ad closed");

                // Replays the entry at position from the start, not the title and URL passed to
                // the playVideo that requested this ad. As in the swipe handlers, a position before
                // the first entry or past the last is taken as that entry.
                exoPlayer.release();
                exoPlayer.setPlayWhenReady(false);

                // Example: with 3 titles, position -1 gives index 0 and position 3 gives index 2.
                // Because playVideo runs showInterstitialAd, this replay also advances the
                // counter.
                int index = Math.max(0, Math.min(position, listTitle.size() - 1));
                playVideo(listTitle.get(index), listLowResVideo.get(index), 0);

            }
        });

        // In landscape the support action bar is hidden after the request is made.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (getSupportActionBar() != null)
                getSupportActionBar().hide();
        }
    }

    private void requestNewFbInterstitial(final boolean fallBack) {
        // The placement id is read from preferences on each request, and a new ad object replaces
        // the field.
        fbInterstitialAd = new InterstitialAd(this, MyPreferences.getInstance(this).getFbInterId());
        fbInterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // A Facebook error asks AdMob instead, without checking its active flag, unless
                // this load is itself the fallback.
                if (fallBack) {
                    requestNewAdmobInterstitial(false);
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // As with AdMob, the ad is shown as soon as it loads. Its dismissal does nothing,
                // so unlike the AdMob path the video is not replayed.
                fbInterstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        fbInterstitialAd.loadAd();
    }
}
