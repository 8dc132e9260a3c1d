/*
 * Opens YoutubeEmbeddedPlayerActivity with a videoId extra and waits for the detail reply to set a
 * current video or make the activity finish and hand off. The tests read the URL most recently
 * given to the WebView through Robolectric's shadow. They compare it with
 * Constants.URL_YOUTUBE_PLAY filled with the video's link and a size in dp. The size is 16:9 in
 * portrait and the full screen in landscape. They also check hand-off to other players and the
 * like, favorite, lyrics, more, refresh and open-in-YouTube controls.
 */
package com.miterix.bollyhits.activities;

import static com.miterix.bollyhits.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.DisplayMetrics;

import com.miterix.bollyhits.AppTestSupport;
import com.miterix.bollyhits.database.DbHelper;
import com.miterix.bollyhits.utilities.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The HTML5 YouTube player: the web service's player page, sized for portrait or full screen. */
@RunWith(RobolectricTestRunner.class)
public class YoutubeEmbeddedPlayerActivityTest {

    private ActivityController<YoutubeEmbeddedPlayerActivity> controller;

    /**
     * Replies arrive on other threads, so waitUntil runs looper tasks until there is a current
     * video or, for entries this player passes on, the activity finishes.
     */
    private YoutubeEmbeddedPlayerActivity start(String videoId) {
        AppTestSupport.startBackend();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YoutubeEmbeddedPlayerActivity.class)
                .putExtra("videoId", videoId);
        // Kept so the landscape test can send a configuration change to this same activity.
        controller = Robolectric.buildActivity(YoutubeEmbeddedPlayerActivity.class, intent).setup();
        YoutubeEmbeddedPlayerActivity activity = controller.get();
        waitUntil(() -> activity.currentVideo != null || activity.isFinishing());
        return activity;
    }

    private static String loaded(YoutubeEmbeddedPlayerActivity activity) {
        return shadowOf(activity.videoView).getLastLoadedUrl();
    }

    @Test
    public void openedByIdPlaysInThePortraitPlayerAndTurnsFullScreenInLandscape() {
        YoutubeEmbeddedPlayerActivity activity = start("101");
        activity.iv_refresh.performClick();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // dp width is pixels divided by density. For example, 1080 px at density 3 gives 360 dp,
        // and 360 × 0.5625 = 202.5, which the int cast turns into a 202 dp height.
        int width = (int) (metrics.widthPixels / metrics.density);
        assertEquals(String.format(Constants.URL_YOUTUBE_PLAY, "Qw7Lm2Xp9Ka", width, (int) (width * 0.5625f)), loaded(activity));
        assertEquals("Dil Ki Baarish", activity.tv_title.getText().toString());
        waitUntil(() -> activity.adapter != null && activity.adapter.getItemCount() == 7);
        // Tapping the row of the video already playing reloads it; the refresh then lets the list
        // size be compared with what the tap opened.
        AppTestSupport.row(activity.recyclerView, AppTestSupport.indexOfId(activity.videos, "101")).performClick();
        waitUntil(() -> activity.currentVideo != null);
        activity.iv_refresh.performClick();
        assertEquals("the list shows what a tap opens", activity.videos.size(), activity.adapter.getItemCount());

        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        metrics = activity.getResources().getDisplayMetrics();
        // In landscape the frame's height is set to the screen's full pixel height, and the player
        // URL uses the full screen size in dp.
        assertEquals(metrics.heightPixels, activity.webFrame.getLayoutParams().height);
        assertEquals(String.format(Constants.URL_YOUTUBE_PLAY, "Qw7Lm2Xp9Ka",
                (int) (metrics.widthPixels / metrics.density), (int) (metrics.heightPixels / metrics.density)), loaded(activity));
    }

    @Test
    public void aDailymotionDetailIsHandedOn() {
        YoutubeEmbeddedPlayerActivity activity = start("104");
        // Entry 104 is not a YouTube video, so this activity finishes and starts the Dailymotion
        // player.
        assertTrue(activity.isFinishing());
        assertEquals(DailymotionPlayerActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Entry 102 goes to the native player, with the id passed on as the videoId extra.
        Intent nativePlayer = shadowOf(start("102")).getNextStartedActivity();
        assertEquals(YoutubePlayerActivity.class.getName(), nativePlayer.getComponent().getClassName());
        assertEquals("102", nativePlayer.getStringExtra("videoId"));
    }

    @Test
    public void controlsActOnThePlayingVideo() throws Exception {
        YoutubeEmbeddedPlayerActivity activity = start("103");
        DbHelper db = new DbHelper(activity);
        int before = AppTestSupport.likes("103");
        activity.iv_like.performClick();
        assertTrue(db.isLiked("103"));
        // The like is counted on the server from another thread, so the test waits for the count
        // to rise by one.
        AppTestSupport.waitForLike("103", before);
        activity.iv_favorite.performClick();
        // A second click undoes the favorite, both in the database and in the icon's selected
        // state.
        activity.iv_favorite.performClick();
        assertFalse(db.isFavorite("103"));
        assertFalse(activity.iv_favorite.isSelected());

        activity.iv_lyricEng.performClick();
        assertTrue(activity.tv_lyric.getText().toString().contains("Without you I am incomplete"));
        // Entry 103 has no local-language lyrics, so a toast is shown instead.
        activity.iv_lyricLocal.performClick();
        assertEquals("Lyrics not available for this song.", ShadowToast.getTextOfLatestToast());
        activity.tv_more.performClick();
        assertEquals("less", activity.tv_more.getText().toString());

        // Replaces the last loaded URL, so the check below only passes if the refresh loaded the
        // player page again.
        activity.videoView.loadUrl("about:blank");
        waitUntil(() -> activity.adapter != null);
        activity.iv_refresh.performClick();
        assertTrue(loaded(activity).contains("id=Kp2Wd6Ys3Ne"));
        activity.play_in_youtube_btn.performClick();
        assertEquals("https://www.youtube.com/watch?v=Kp2Wd6Ys3Ne", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
