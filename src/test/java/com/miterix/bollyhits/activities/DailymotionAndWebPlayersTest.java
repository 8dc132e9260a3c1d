/*
 * Robolectric tests of the Dailymotion, Facebook and Vimeo player activities. Each is opened the
 * way the list opens it, with five videos gathered from categories 1 and 2. The tests check the
 * URL loaded into the web view, the related list and its hand-off to other players, and the like,
 * favourite, detail, lyrics, share and refresh controls. They also check the viewed stamp written
 * on open and the ads that the preferences turn on.
 */
package com.miterix.bollyhits.activities;

import static com.miterix.bollyhits.AppTestSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.miterix.bollyhits.AppTestSupport;
import com.miterix.bollyhits.R;
import com.miterix.bollyhits.database.DbHelper;
import com.miterix.bollyhits.model.Video;
import com.miterix.bollyhits.utilities.MyPreferences;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** The Dailymotion player, and the Facebook and Vimeo players it hands on to. */
@RunWith(RobolectricTestRunner.class)
public class DailymotionAndWebPlayersTest {

    /**
     * Filled in the order 104, 111, 112, 105, 106, so the positions passed in intents follow that
     * order.
     */
    private final ArrayList<Video> videos = new ArrayList<>();
    private DbHelper db;

    /** 104 (Dailymotion, no lyrics), 111 (Dailymotion, lyrics), 112 (YouTube), 105 (Vimeo), 106 (Facebook). */
    @Before
    public void videos() throws Exception {
        // The five ids come from both categories, so both listings are merged before picking.
        ArrayList<Video> all = AppTestSupport.listing("1");
        all.addAll(AppTestSupport.listing("2"));
        for (String id : new String[] {"104", "111", "112", "105", "106"}) {
            videos.add(all.get(AppTestSupport.indexOfId(all, id)));
        }
        db = new DbHelper(RuntimeEnvironment.getApplication());
    }

    /**
     * The last URL given to loadUrl on the view, as recorded by Robolectric's shadow.
     */
    private static String loaded(WebView view) {
        return shadowOf(view).getLastLoadedUrl();
    }

    @Test
    public void playsTheVideoAtPositionAndTheRelatedListHoldsTheOthers() {
        DailymotionPlayerActivity activity = open(DailymotionPlayerActivity.class, videos, "111");
        WebView view = activity.findViewById(R.id.dmWebVideoView);
        // Opening at 111 autoplays its Dailymotion id, and the related list holds the other four
        // videos but not the current one.
        assertEquals("https://www.dailymotion.com/embed/video/x8abc12?autoplay=1", loaded(view));
        assertEquals("Rang De Basanti Raat", activity.tv_title.getText().toString());
        assertEquals(4, activity.adapter.getItemCount());
        assertFalse(activity.videos.contains(activity.currentVideo));
        // Opening also stores the video with a viewed stamp.
        assertNotNull(db.getVideoDetailById("111").getViewedTimestamp());

        // Related row 0 is 104, another Dailymotion video, so it plays in the same view and
        // position becomes 0, its index in the full list.
        AppTestSupport.row(activity.recyclerView, 0).performClick();
        assertEquals("https://www.dailymotion.com/embed/video/x7tgad0?autoplay=1", loaded(view));
        assertEquals("104", activity.currentVideo.getId());
        assertEquals(0, activity.position);

        // Related row 1 is now 112, a YouTube video, so the activity starts YoutubePlayerActivity
        // with position 2 in the full list of 5 and finishes itself.
        AppTestSupport.row(activity.recyclerView, 1).performClick();
        Intent handed = shadowOf(activity).getNextStartedActivity();
        assertEquals(YoutubePlayerActivity.class.getName(), handed.getComponent().getClassName());
        assertEquals(2, handed.getIntExtra("position", -1));
        assertEquals(5, handed.getParcelableArrayListExtra("videoList").size());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void controlsActOnThePlayingVideo() throws Exception {
        DailymotionPlayerActivity activity = open(DailymotionPlayerActivity.class, videos, "111");
        int before = AppTestSupport.likes("111");
        // A like changes the icon and the local row at once, and the server's count follows.
        activity.iv_like.performClick();
        assertTrue(activity.iv_like.isSelected());
        assertTrue(db.isLiked("111"));
        AppTestSupport.waitForLike("111", before);
        activity.iv_like.performClick();
        assertFalse(db.isLiked("111"));
        activity.iv_favorite.performClick();
        assertTrue(activity.iv_favorite.isSelected());
        assertTrue(db.isFavorite("111"));

        // tv_more shows and hides the detail text and switches its own label.
        activity.tv_more.performClick();
        assertEquals(View.VISIBLE, activity.tv_detail.getVisibility());
        assertEquals("less", activity.tv_more.getText().toString());
        activity.tv_more.performClick();
        assertEquals(View.GONE, activity.tv_detail.getVisibility());

        // The two lyric icons switch tv_lyric between the English and the regional text.
        activity.iv_lyricEng.performClick();
        assertEquals(View.VISIBLE, activity.tv_lyric.getVisibility());
        assertTrue(activity.tv_lyric.getText().toString().contains("Paint the night saffron"));
        activity.iv_lyricLocal.performClick();
        assertTrue(activity.tv_lyric.getText().toString().contains("Rang de basanti raat"));

        activity.iv_share.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // The shared text carries the title, the video's public page and a store link.
        assertTrue(text, text.contains("Rang De Basanti Raat") && text.contains("https://www.dailymotion.com/video/x8abc12")
                && text.contains("details?id=com.amble.isai"));

        WebView view = activity.findViewById(R.id.dmWebVideoView);
        // Blanking the view first shows that refresh reloads the embed URL, and the favourite
        // stays selected across the reload.
        view.loadUrl("about:blank");
        activity.iv_refresh.performClick();
        assertEquals("https://www.dailymotion.com/embed/video/x8abc12?autoplay=1", loaded(view));
        assertTrue(activity.iv_favorite.isSelected());

        // 104 has no lyrics, so the lyric icon only shows a toast.
        AppTestSupport.open(DailymotionPlayerActivity.class, videos, "104").iv_lyricEng.performClick();
        assertEquals("Lyrics not available for this song.", ShadowToast.getTextOfLatestToast());

        ArrayList<Video> noLink = new ArrayList<>();
        // A video with a null link shows a toast on open, and refresh then has nothing to play.
        noLink.add(new Video("199", "1", "", "", "", "No link", "", "dailymotion", "", null, null, null, null, null));
        DailymotionPlayerActivity none = open(DailymotionPlayerActivity.class, noLink, "199");
        assertEquals("Link not available", ShadowToast.getTextOfLatestToast());
        none.iv_refresh.performClick();
        assertEquals("Unable to play this video", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouriteAndLikeFromTheRelatedList() throws Exception {
        // With 104 playing, related row 0 is 111.
        DailymotionPlayerActivity activity = open(DailymotionPlayerActivity.class, videos, "104");
        int before = AppTestSupport.likes("111");
        AppTestSupport.row(activity.recyclerView, 0).findViewById(R.id.iv_like).performClick();
        AppTestSupport.row(activity.recyclerView, 0).findViewById(R.id.iv_favorite).performClick();
        assertTrue(db.isLiked("111"));
        assertTrue(db.isFavorite("111"));
        assertTrue(AppTestSupport.row(activity.recyclerView, 0).findViewById(R.id.iv_favorite).isSelected());
        AppTestSupport.waitForLike("111", before);
    }

    @Test
    public void theWatchedStampKeepsAStoredFavourite() {
        // A favourite already stored must survive the viewed stamp written on open, even though
        // the copy handed to the player has its favourite cleared.
        Video stored = videos.get(0);
        stored.setFavourite(true);
        stored.setFavoriteTimestamp("1700000000000");
        db.insertVideo(stored);
        stored.setFavourite(false);
        stored.setFavoriteTimestamp(null);
        DailymotionPlayerActivity activity = open(DailymotionPlayerActivity.class, videos, "104");
        assertTrue(activity.iv_favorite.isSelected());
        Video after = db.getVideoDetailById("104");
        assertTrue(after.isFavourite());
        assertNotNull(after.getViewedTimestamp());
    }

    @Test
    public void bannerAndInterstitialFollowThePreferences() throws Exception {
        // With the default preferences the banner stays hidden.
        DailymotionPlayerActivity without = open(DailymotionPlayerActivity.class, videos, "104");
        assertEquals(View.GONE, without.findViewById(R.id.banner_container).getVisibility());
        MyPreferences preferences = MyPreferences.getInstance(without);
        // Resets the popup counter and saves the server's settings, which turn on the banner and
        // interstitial.
        preferences.setPopupAdShowCount(0);
        preferences.saveSettings(new JSONObject(AppTestSupport.get("http://regional.media.example/webservice/settings.php")));

        DailymotionPlayerActivity with = open(DailymotionPlayerActivity.class, videos, "104");
        shadowOf(Looper.getMainLooper()).idle();
        FrameLayout banner = with.findViewById(R.id.banner_container);
        assertTrue(banner.getChildAt(0) instanceof AdView);
        assertEquals(1, ((AdView) banner.getChildAt(0)).getChildCount());
        // closeShownAd reports whether an interstitial was shown: the first open after the reset
        // shows one, and the next open does not.
        assertTrue(com.google.android.gms.ads.InterstitialAd.closeShownAd());
        open(DailymotionPlayerActivity.class, videos, "104");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(com.google.android.gms.ads.InterstitialAd.closeShownAd());
    }

    @Test
    public void facebookAndVimeoPlayTheVideoAtPosition() {
        FacebookPlayerActivity facebook = open(FacebookPlayerActivity.class, videos, "106");
        // The Facebook player loads the video plugin, with the watch page URL percent-encoded into
        // href.
        assertEquals("https://www.facebook.com/plugins/video.php?autoplay=true&href="
                        + "https%3A%2F%2Fwww.facebook.com%2Fwatch%2F%3Fv%3D10153231379946729",
                loaded(facebook.findViewById(R.id.web_view)));
        assertEquals("Khwabon Ka Shehar", ((TextView) facebook.findViewById(R.id.tv_title)).getText().toString());
        assertNotNull(db.getVideoDetailById("106").getViewedTimestamp());

        VimeoPlayerActivity vimeo = open(VimeoPlayerActivity.class, videos, "105");
        // The Vimeo player loads the player URL for the numeric id, with autoplay on.
        assertEquals("https://player.vimeo.com/video/76979871?autoplay=1", loaded(vimeo.findViewById(R.id.web_view)));
        assertEquals("Pehli Nazar", ((TextView) vimeo.findViewById(R.id.tv_title)).getText().toString());
        assertNotNull(db.getVideoDetailById("105").getViewedTimestamp());
    }
}
