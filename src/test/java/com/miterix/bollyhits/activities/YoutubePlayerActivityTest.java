/*
 * Runs YoutubePlayerActivity opened three ways: by a videoId extra, by an ACTION_VIEW watch link
 * and by a list with a position. The backend is started once for the class, and each start waits
 * for the detail reply or for a hand-off. The playing id is read from a TextView tagged with
 * VIDEO_ID_TAG inside the YouTube fragment's view. Other cases check the category list, related
 * taps, hand-off of other video types and the player controls.
 */
package com.miterix.bollyhits.activities;

import static com.miterix.bollyhits.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.miterix.bollyhits.AppTestSupport;
import com.miterix.bollyhits.R;
import com.miterix.bollyhits.database.DbHelper;
import com.miterix.bollyhits.model.Video;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** The native YouTube player, opened by id, by a watch link and by a list. */
@RunWith(RobolectricTestRunner.class)
public class YoutubePlayerActivityTest {

    @BeforeClass
    public static void backend() {
        AppTestSupport.startBackend();
    }

    /**
     * setClass keeps the given intent's action, data and extras, so a watch-link intent reaches
     * the activity unchanged.
     */
    private static YoutubePlayerActivity start(Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), YoutubePlayerActivity.class);
        YoutubePlayerActivity activity = Robolectric.buildActivity(YoutubePlayerActivity.class, intent).setup().get();
        waitUntil(() -> activity.currentVideo != null || activity.isFinishing());
        return activity;
    }

    private static String playing(YoutubePlayerActivity activity) {
        // The fragment's view appears only after the player has set up, so the helper waits for it
        // before searching by tag.
        waitUntil(() -> activity.youTubePlayerFragment.getView() != null);
        TextView id = activity.youTubePlayerFragment.getView().findViewWithTag(YouTubePlayerSupportFragment.VIDEO_ID_TAG);
        return id.getText().toString();
    }

    @Test
    public void openedByIdPlaysTheDetailAndListsItsCategory() {
        YoutubePlayerActivity activity = start(new Intent().putExtra("videoId", "112"));
        activity.iv_refresh.performClick();
        assertEquals("Hj5Sd8Fg2Kl", playing(activity));
        assertEquals("Ishq Da Tadka", activity.tv_title.getText().toString());
        // Entry 112 has two star profiles, and each one becomes a child view of this layout.
        assertEquals(2, ((LinearLayout) activity.findViewById(R.id.ll_star_profiles)).getChildCount());
        waitUntil(() -> activity.adapter != null && activity.adapter.getItemCount() == 6);
        AppTestSupport.row(activity.recyclerView, AppTestSupport.indexOfId(activity.videos, "112")).performClick();
        waitUntil(() -> activity.currentVideo != null);
        activity.iv_refresh.performClick();
        assertEquals("the list shows what a tap opens", activity.videos.size(), activity.adapter.getItemCount());

        AppTestSupport.row(activity.recyclerView, AppTestSupport.indexOfId(activity.videos, "111")).performClick();
        // Entry 111 is a Dailymotion video, so tapping its row finishes this activity and hands on
        // a list whose first entry is the tapped video.
        waitUntil(activity::isFinishing);
        Intent handed = shadowOf(activity).getNextStartedActivity();
        assertEquals(DailymotionPlayerActivity.class.getName(), handed.getComponent().getClassName());
        ArrayList<Video> list = handed.getParcelableArrayListExtra("videoList");
        assertEquals("111", list.get(0).getId());
    }

    @Test
    public void aWatchLinkOpensItsVideoAndTheExtraWinsOverTheLink() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=Zr4Tn8Vb1Hc"));
        // The manifest routes a YouTube watch link to this activity.
        assertEquals(YoutubePlayerActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(link, 0).get(0).activityInfo.name);
        // With only the link, its v parameter chooses entry 102.
        assertEquals("102", start(new Intent(link)).currentVideo.getId());
        // When a videoId extra is present, it is used instead of the link.
        assertEquals("112", start(new Intent(link).putExtra("videoId", "112")).currentVideo.getId());
    }

    @Test
    public void otherTypesAreHandedToTheirPlayers() {
        String[][] cases = {{"104", DailymotionPlayerActivity.class.getName()},
                {"105", VimeoPlayerActivity.class.getName()}, {"106", FacebookPlayerActivity.class.getName()}};
        for (String[] each : cases) {
            YoutubePlayerActivity activity = start(new Intent().putExtra("videoId", each[0]));
            Intent handed = shadowOf(activity).getNextStartedActivity();
            assertEquals(each[1], handed.getComponent().getClassName());
            // Each hand-off passes the entry at position 0 of the list it sends.
            assertEquals(0, handed.getIntExtra("position", -1));
        }
        // Entry 101 is set to play in the HTML5 player, so it goes to the embedded activity by id,
        // not by list.
        Intent html = shadowOf(start(new Intent().putExtra("videoId", "101"))).getNextStartedActivity();
        assertEquals(YoutubeEmbeddedPlayerActivity.class.getName(), html.getComponent().getClassName());
        assertEquals("101", html.getStringExtra("videoId"));
    }

    @Test
    public void openedByListPlaysThePositionAndARelatedTapPlaysThatVideo() throws Exception {
        ArrayList<Video> videos = AppTestSupport.listing("1");
        YoutubePlayerActivity activity = AppTestSupport.open(YoutubePlayerActivity.class, videos, "102");
        waitUntil(() -> activity.currentVideo != null);
        assertEquals("Zr4Tn8Vb1Hc", playing(activity));
        Video current = activity.currentVideo;
        // Opened from a list, the activity is not waiting for a detail reply, so feeding one in by
        // hand must leave the current video unchanged.
        activity.onServerTaskCompletion(AppTestSupport.get("https://api.example/webservice/view.php?id=112"),
                YoutubePlayerActivity.REQUEST_VIDEO_DETAIL, 0);
        assertSame("a late detail reply is dropped", current, activity.currentVideo);

        // Row 1 of category 1 is entry 112, so a tap switches both the current video and the
        // player.
        AppTestSupport.row(activity.recyclerView, 1).performClick();
        waitUntil(() -> activity.currentVideo != null);
        assertEquals("112", activity.currentVideo.getId());
        assertEquals("Hj5Sd8Fg2Kl", playing(activity));
    }

    @Test
    public void controlsActOnThePlayingVideo() throws Exception {
        YoutubePlayerActivity activity = start(new Intent().putExtra("videoId", "112"));
        DbHelper db = new DbHelper(activity);
        int before = AppTestSupport.likes("112");
        activity.iv_like.performClick();
        assertTrue(db.isLiked("112"));
        AppTestSupport.waitForLike("112", before);
        // A second like click undoes the like locally; the server count is not checked here.
        activity.iv_like.performClick();
        assertFalse(activity.iv_like.isSelected());
        assertFalse(db.isLiked("112"));
        activity.iv_favorite.performClick();
        assertTrue(db.isFavorite("112"));

        activity.tv_more.performClick();
        assertEquals("less", activity.tv_more.getText().toString());
        assertEquals(View.VISIBLE, activity.tv_detail.getVisibility());
        activity.iv_lyricEng.performClick();
        assertTrue(activity.tv_lyric.getText().toString().contains("Love added its spice"));
        activity.iv_lyricLocal.performClick();
        assertTrue(activity.tv_lyric.getText().toString().contains("Ishq da tadka laga"));

        activity.iv_share.performClick();
        // The share goes through a chooser, which wraps the real intent in EXTRA_INTENT; that
        // intent carries the watch URL as text and an attached stream.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://www.youtube.com/watch?v=Hj5Sd8Fg2Kl"));
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));

        waitUntil(() -> activity.adapter != null);
        activity.iv_refresh.performClick();
        assertEquals("Hj5Sd8Fg2Kl", playing(activity));

        activity.play_in_youtube_btn.performClick();
        Intent app = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.google.android.youtube", app.getPackage());
        assertEquals("https://www.youtube.com/watch?v=Hj5Sd8Fg2Kl", app.getDataString());
        // From here Robolectric throws when no activity resolves an intent, so the second click
        // reaches the app's toast path.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.play_in_youtube_btn.performClick();
        assertEquals("YouTube App is either disabled or no installed. Please check", ShadowToast.getTextOfLatestToast());

        activity.youTubePlayerFragment.getView().findViewWithTag(YouTubePlayerSupportFragment.FULLSCREEN_BUTTON_TAG).performClick();
        assertTrue(activity.youTubePlayerFragment.isFullScreen());
        // The first back press only leaves full screen; the second one finishes the activity.
        activity.onBackPressed();
        assertFalse(activity.youTubePlayerFragment.isFullScreen());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // Entry 102 has no English lyrics, so the English button shows a toast.
        start(new Intent().putExtra("videoId", "102")).iv_lyricEng.performClick();
        assertEquals("Lyrics not available for this song.", ShadowToast.getTextOfLatestToast());
    }
}
