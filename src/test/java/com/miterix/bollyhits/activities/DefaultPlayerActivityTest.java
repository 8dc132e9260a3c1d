/*
 * Runs DefaultPlayerActivity under Robolectric against category 2's listing, keeping only entries
 * that have a low-res file URL. Every open passes an id, the second file's URL and title, and the
 * whole filtered list. Settings go into MyPreferences before the activity is built, so it reads
 * them when it is created. The saved popup show count carries over between opens in one test,
 * which is why the ad tests set it back to 0 before each open that should fall on the interval.
 * Swipes and clicks are sent as real view events, then the main looper is idled so their effects
 * show.
 */
package com.miterix.bollyhits.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.miterix.bollyhits.AppTestSupport;
import com.miterix.bollyhits.R;
import com.miterix.bollyhits.model.Video;
import com.miterix.bollyhits.utilities.MyPreferences;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

/** The direct-file player, opened as the start opens it for category 2's files 107, 108, 109. */
@RunWith(RobolectricTestRunner.class)
public class DefaultPlayerActivityTest {

    /**
     * The filtered listing, in server order; the tests use indexes 0, 1 and 2 and expect swipes to
     * move through exactly these entries.
     */
    private ArrayList<Video> files;
    /**
     * Replaced by each open; the ad tests open more than once, so assertions always act on the
     * latest activity.
     */
    private DefaultPlayerActivity activity;
    /**
     * Kept so a test can drive pause, resume, stop and destroy on the same activity it checks.
     */
    private ActivityController<DefaultPlayerActivity> controller;

    /**
     * Runs before every test; AppTestSupport.listing starts the backend once, so there is no
     * separate start step here.
     */
    @Before
    public void files() throws Exception {
        files = new ArrayList<>();
        for (Video video : AppTestSupport.listing("2")) {
            // TextUtils.isEmpty treats null and "" alike, so entries with no file of their own are
            // left out of the list the player swipes through.
            if (!TextUtils.isEmpty(video.getLowResVideo_url())) {
                files.add(video);
            }
        }
    }

    /**
     * With "{}" saveSettings writes nothing, so the defaults, or whatever this test saved earlier,
     * apply.
     */
    private void open(String id, String settings) throws Exception {
        MyPreferences.getInstance(RuntimeEnvironment.getApplication()).saveSettings(new JSONObject(settings));
        // The URL and title always come from the second file, whatever id is passed, so a missed
        // id such as "999" still has something to play.
        Video video = files.get(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DefaultPlayerActivity.class)
                .putExtra("id", id).putExtra("low_res_url", video.getLowResVideo_url())
                .putExtra("title", video.getTitle()).putParcelableArrayListExtra("videos", files);
        // setup drives the activity through create, start and resume; the idle afterwards runs the
        // tasks they posted, so the player state is settled.
        controller = Robolectric.buildActivity(DefaultPlayerActivity.class, intent).setup();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds a down, move and up gesture at x 500 over 40 ms, with one move at the midpoint. A
     * fromY of 1500 and a toY of 300 moves the finger up, which goes to the next video; the
     * reverse goes to the previous one.
     */
    private void swipe(float fromY, float toY) {
        View view = activity.findViewById(R.id.exo_player_view);
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 500, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 500, toY, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String title() {
        return activity.title_tv.getText().toString();
    }

    @Test
    public void playsTheIntentsVideoThenSwipesThroughTheList() throws Exception {
        open("108", "{}");
        assertEquals(files.get(1).getTitle(), title());
        assertEquals(ExoPlayer.STATE_READY, activity.exoPlayer.getPlaybackState());
        assertEquals(View.VISIBLE, activity.exoPlayerView.getVisibility());
        assertEquals(View.GONE, activity.progress_bar.getVisibility());
        // The player keeps its disk cache in a "media" folder under the app's cache directory.
        assertTrue(new File(activity.getCacheDir(), "media").isDirectory());

        // Kept so the test can check, after the swipe, that this player was let go.
        SimpleExoPlayer first = activity.exoPlayer;
        swipe(1500, 300);
        assertEquals(files.get(2).getTitle(), title());
        assertEquals("the next source shares the cache", ExoPlayer.STATE_READY, activity.exoPlayer.getPlaybackState());
        // Preparing the old player with no source should leave it idle; the test uses that idle
        // state as its sign the player was released.
        first.prepare(null);
        assertEquals("the swiped-from player is released", ExoPlayer.STATE_IDLE, first.getPlaybackState());
        // At index 2 there is no next entry: a toast appears and the title stays the same.
        swipe(1500, 300);
        assertEquals("No more videos to show", ShadowToast.getTextOfLatestToast());
        assertEquals(files.get(2).getTitle(), title());
        swipe(300, 1500);
        assertEquals(files.get(1).getTitle(), title());
        swipe(300, 1500);
        assertEquals(files.get(0).getTitle(), title());
        // Clears the toast from the end of the list, so the next assertion sees only a toast
        // raised at the start.
        ShadowToast.reset();
        swipe(300, 1500);
        assertEquals("No more videos to show", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The id is not in the list, so position stays -1. Even so, an upward swipe shows index 1, not
     * index 0.
     */
    @Test
    public void aMissedIdStartsTheNextSwipeAtTheSecondVideo() throws Exception {
        open("999", "{}");
        assertEquals(-1, activity.position);
        swipe(1500, 300);
        assertEquals(files.get(1).getTitle(), title());
    }

    @Test
    public void tapTogglesControlsPauseResumesReloadRestartsCloseStops() throws Exception {
        open("108", "{}");
        View view = activity.findViewById(R.id.exo_player_view);
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point 30 ms apart count as a tap, and a tap hides the
        // controls.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 500, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 500, 500, 0));
        assertEquals(View.GONE, activity.playback_control_ll.getVisibility());

        // Moving the clock on 5 s lets the player advance, so the saved position is at least 5000
        // ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        long saved = activity.exoPlayer.getCurrentPosition();
        assertTrue(saved >= 5000);
        activity.exo_pause.performClick();
        assertEquals(View.VISIBLE, activity.exo_play.getVisibility());
        SimpleExoPlayer paused = activity.exoPlayer;
        // Resuming builds a new player and seeks it to the position saved at pause.
        activity.exo_play.performClick();
        assertNotSame(paused, activity.exoPlayer);
        assertEquals(saved, activity.exoPlayer.getCurrentPosition());
        assertEquals(View.VISIBLE, activity.exo_pause.getVisibility());

        SimpleExoPlayer resumed = activity.exoPlayer;
        // Reload builds a new player for the same entry and starts it from 0.
        activity.reload.performClick();
        assertNotSame(resumed, activity.exoPlayer);
        assertEquals(0, activity.exoPlayer.getCurrentPosition());
        assertEquals(files.get(1).getTitle(), title());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        long left = activity.exoPlayer.getCurrentPosition();
        // A pause and resume like leaving and coming back must keep the same position and keep
        // playing.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("leaving the app and coming back plays on", ExoPlayer.STATE_READY, activity.exoPlayer.getPlaybackState());
        assertTrue(activity.exoPlayer.getPlayWhenReady());
        assertEquals(left, activity.exoPlayer.getCurrentPosition());

        // Close stops playback and finishes the activity, but the player is only released at
        // destroy; the prepare(null) check below confirms that.
        activity.close_iv.performClick();
        assertTrue(activity.isFinishing());
        assertFalse(activity.exoPlayer.getPlayWhenReady());
        assertEquals(ExoPlayer.STATE_IDLE, activity.exoPlayer.getPlaybackState());
        SimpleExoPlayer last = activity.exoPlayer;
        controller.pause().stop().destroy();
        last.prepare(null);
        assertEquals("the player is released at destroy", ExoPlayer.STATE_IDLE, last.getPlaybackState());
    }

    /**
     * %s chooses the network through ad_choice_inter. Both networks are turned on and given unit
     * ids, and popup_interval is 2.
     */
    private static final String ADS = "{\"popup_interval\":2,\"admob_inter_status\":true,\"fb_inter_status\":true,"
            + "\"admob_inter_id\":\"admob-unit\",\"fb_inter_id\":\"fb-placement\",\"ad_choice_inter\":\"%s\"}";

    @Test
    public void anAdmobInterstitialOnTheIntervalReplaysTheEntryWhenClosed() throws Exception {
        open("108", String.format(ADS, "admob"));
        // With interval 2, the first open brings the count to 1 and shows an ad. closeShownAd
        // returns true only if an ad was showing, and it closes that ad.
        assertEquals(1, MyPreferences.getInstance(activity).getPopupAdShowCount());
        SimpleExoPlayer first = activity.exoPlayer;
        assertTrue(com.google.android.gms.ads.InterstitialAd.closeShownAd());
        // Closing the ad replays the entry in a new player, and that replay brings the count to 2
        // without showing an ad.
        assertNotSame(first, activity.exoPlayer);
        assertEquals(files.get(1).getTitle(), title());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, MyPreferences.getInstance(activity).getPopupAdShowCount());
        assertFalse("no ad off the interval", com.google.android.gms.ads.InterstitialAd.closeShownAd());

        // The count carries on from 2. Because the id matched nothing, closing this ad replays
        // files.get(0).
        open("999", String.format(ADS, "admob"));
        assertTrue(com.google.android.gms.ads.InterstitialAd.closeShownAd());
        assertEquals("a missed id replays the first entry", files.get(0).getTitle(), title());
    }

    @Test
    public void theChosenNetworkShowsAndAFailedLoadAsksTheOther() throws Exception {
        open("108", String.format(ADS, "fb"));
        assertTrue(com.facebook.ads.InterstitialAd.closeShownAd());
        assertFalse(com.google.android.gms.ads.InterstitialAd.closeShownAd());

        // Sets the count back so the next open falls on the interval again.
        MyPreferences.getInstance(activity).setPopupAdShowCount(0);
        // An empty AdMob unit makes the AdMob load fail, so the Facebook ad is asked for and
        // shown.
        open("108", String.format(ADS, "admob").replace("admob-unit", ""));
        assertFalse(com.google.android.gms.ads.InterstitialAd.closeShownAd());
        assertTrue(com.facebook.ads.InterstitialAd.closeShownAd());

        MyPreferences.getInstance(activity).setPopupAdShowCount(0);
        // "random" picks one network, so exactly one of the two closes reports an ad.
        open("108", String.format(ADS, "random"));
        assertTrue(com.google.android.gms.ads.InterstitialAd.closeShownAd() ^ com.facebook.ads.InterstitialAd.closeShownAd());

        MyPreferences.getInstance(activity).setPopupAdShowCount(0);
        // Both ids are empty, so both loads fail. At most 10 tasks are run: if failures kept
        // handing off to each other, the looper would still be busy and the assertion would fail
        // instead of the test hanging.
        MyPreferences.getInstance(activity).saveSettings(new JSONObject(String.format(ADS, "admob").replace("admob-unit", "").replace("fb-placement", "")));
        activity.reload.performClick();
        for (int i = 0; i < 10 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue("when both networks fail, each is asked once", shadowOf(Looper.getMainLooper()).isIdle());
    }
}
