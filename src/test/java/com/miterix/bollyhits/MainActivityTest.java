/*
 * Robolectric tests of MainActivity against the backend server, which is started once for the
 * class. They check the category listing it loads, the player each row type opens, the file
 * player's extras, settings applied from the server, the toast on a failed request, and liking and
 * favouriting from a row. start builds the activity and then steps the main looper until the
 * adapter holds the expected row count, because responses arrive on other threads.
 */
package com.miterix.bollyhits;

import static com.miterix.bollyhits.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.miterix.bollyhits.activities.DailymotionPlayerActivity;
import com.miterix.bollyhits.activities.DefaultPlayerActivity;
import com.miterix.bollyhits.activities.FacebookPlayerActivity;
import com.miterix.bollyhits.activities.MainActivity;
import com.miterix.bollyhits.activities.VimeoPlayerActivity;
import com.miterix.bollyhits.activities.YoutubeEmbeddedPlayerActivity;
import com.miterix.bollyhits.activities.YoutubePlayerActivity;
import com.miterix.bollyhits.database.DbHelper;
import com.miterix.bollyhits.model.Video;
import com.miterix.bollyhits.utilities.MyPreferences;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** The start: settings and a category from the server, and a tap on each type of video. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;
    private RecyclerView list;

    @BeforeClass
    public static void backend() {
        AppTestSupport.startBackend();
    }

    /**
     * rows is the count the server returns: 6 for cid 2, 7 for cid 1, 10 for the unfiltered first
     * page.
     */
    private void start(String cid, int rows) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        if (cid != null) {
            intent.putExtra("cid", cid).putExtra("cname", "Category " + cid);
        }
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        list = activity.findViewById(R.id.list);
        waitUntil(() -> list.getAdapter().getItemCount() == rows);
    }

    /**
     * Lays the list out at 1080 by 5000 px so each expected row has a bound view holder.
     */
    private View row(int position) {
        return AppTestSupport.row(list, position);
    }

    /**
     * Clicks a row and returns the intent it started, or null if the click started nothing.
     */
    private Intent tap(int position) {
        row(position).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startListsTheCategoryFromTheServer() throws Exception {
        start("2", 6);
        ArrayList<Video> expected = AppTestSupport.listing("2");
        assertEquals("Category 2", activity.getTitle().toString());
        for (int i = 0; i < expected.size(); i++) {
            assertEquals(expected.get(i).getTitle(), ((TextView) row(i).findViewById(R.id.tv_title)).getText().toString());
        }
    }

    @Test
    public void withoutCidTheFirstPageOfTheListingShows() throws Exception {
        start(null, 10);
        assertEquals(AppTestSupport.listing("").get(0).getTitle(),
                ((TextView) row(0).findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void aTapOpensThePlayerThatTheTypeNeeds() throws Exception {
        start("1", 7);
        // Waits until the server settings turn off the HTML YouTube player before tapping, so that
        // the expected classes below, one per row in listing order, hold.
        waitUntil(() -> !MyPreferences.getInstance(activity).isYoutubeHtml());
        ArrayList<Video> videos = AppTestSupport.listing("1");
        Class<?>[] players = {YoutubeEmbeddedPlayerActivity.class, YoutubePlayerActivity.class,
                YoutubePlayerActivity.class, YoutubePlayerActivity.class, DailymotionPlayerActivity.class,
                VimeoPlayerActivity.class, FacebookPlayerActivity.class};
        for (int i = 0; i < videos.size(); i++) {
            Intent intent = tap(i);
            assertEquals(videos.get(i).getId(), players[i].getName(), intent.getComponent().getClassName());
            // Each player receives the whole list plus the tapped position, not just the one
            // video.
            assertEquals(i, intent.getIntExtra("position", -1));
            ArrayList<Video> handed = intent.getParcelableArrayListExtra("videoList");
            assertEquals(videos.size(), handed.size());
        }
    }

    @Test
    public void aDirectFileOpensTheFilePlayerWithTheOtherFiles() {
        start("2", 6);
        // Row 3 is a direct file with id 108; the file player gets its fields as separate extras
        // and a videos list of 3.
        Intent intent = tap(3);
        assertEquals(DefaultPlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("108", intent.getStringExtra("id"));
        assertEquals("http://media.example/files/dhol_baaje_re.mp4", intent.getStringExtra("low_res_url"));
        ArrayList<Video> files = intent.getParcelableArrayListExtra("videos");
        assertEquals(3, files.size());
        assertEquals("Dhol Baaje Re", intent.getStringExtra("title"));
    }

    @Test
    public void settingsFromTheServerChangeThePlayerAndAdRules() {
        // Before any response the defaults hold: the HTML YouTube player, a popup interval of 3
        // and no interstitial. After start they take the server's values.
        MyPreferences preferences = MyPreferences.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(preferences.isYoutubeHtml());
        assertEquals(3, preferences.getPopupInterwal());
        assertFalse(preferences.isAdmobInterstitialStatusActive());
        start("2", 6);
        waitUntil(() -> !preferences.isYoutubeHtml());
        assertEquals(2, preferences.getPopupInterwal());
        assertTrue(preferences.isAdmobInterstitialStatusActive());
        assertEquals("standin-fb-interstitial", preferences.getFbInterId());
    }

    @Test
    public void aFailedRequestShowsAToast() {
        // With cid 99 the request fails, so the activity shows a toast instead of rows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("cid", "99");
        Robolectric.buildActivity(MainActivity.class, intent).setup();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Unable to reach the server. Please try again later.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouriteAndLikeFromTheList() throws Exception {
        start("1", 7);
        DbHelper db = new DbHelper(activity);
        // Reads the server's like count first so that waitForLike waits for exactly one more.
        int before = AppTestSupport.likes("103");
        row(3).findViewById(R.id.iv_favorite).performClick();
        row(3).findViewById(R.id.iv_like).performClick();
        assertTrue(db.isFavorite("103"));
        assertTrue(db.isLiked("103"));
        // The local database and the icon change on the click itself, while the server's count is
        // raised in the background.
        assertTrue(row(3).findViewById(R.id.iv_like).isSelected());
        AppTestSupport.waitForLike("103", before);
        // A second tap removes the like locally.
        row(3).findViewById(R.id.iv_like).performClick();
        assertFalse(db.isLiked("103"));
    }
}
