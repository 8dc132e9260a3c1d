/*
 * Robolectric tests of the application's start-up wiring. They check that the analytics tracker
 * exists and that opening a OneSignal notification starts the right activity for its payload. They
 * also check that MyApplication's tracking calls log hits under the Tracker tag, and that a parsed
 * video list comes back intact through a Bundle and Parcel round trip. The push tests read the
 * started activity from the application's shadow, and the analytics tests read Robolectric's
 * captured log.
 */
package com.miterix.bollyhits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;

import com.miterix.bollyhits.activities.MainActivity;
import com.miterix.bollyhits.activities.YoutubeEmbeddedPlayerActivity;
import com.miterix.bollyhits.activities.YoutubePlayerActivity;
import com.miterix.bollyhits.analytics.AnalyticsTrackers;
import com.miterix.bollyhits.application.MyApplication;
import com.miterix.bollyhits.model.Video;
import com.miterix.bollyhits.utilities.MyPreferences;
import com.onesignal.OneSignal;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/** Start-up services, push routing, analytics and the list hand-off. */
@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {

    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

    /**
     * Fails unless the notification is handled, then returns the next activity the application
     * started; Robolectric gives null if nothing was started.
     */
    private Intent openPush(String payload) throws Exception {
        assertTrue(OneSignal.openNotification(new JSONObject(payload)));
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void startTurnsOnAnalyticsAndPush() throws Exception {
        assertNotNull(AnalyticsTrackers.getInstance().get(AnalyticsTrackers.Target.APP));
        // An empty payload has neither id nor cid, so it falls back to MainActivity without a
        // category; it is started from the application context, hence the new-task flag.
        Intent intent = openPush("{}");
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertFalse(intent.hasExtra("cid"));
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void pushWithIdOpensTheYoutubePlayerThatPreferencesPick() throws Exception {
        // With no saved settings the preferences choose the HTML player, so an id opens the
        // embedded player; after youtube_player is saved as native, the same push opens
        // YoutubePlayerActivity.
        Intent html = openPush("{\"id\":\"102\"}");
        assertEquals(YoutubeEmbeddedPlayerActivity.class.getName(), html.getComponent().getClassName());
        assertEquals("102", html.getStringExtra("videoId"));

        MyPreferences.getInstance(app).saveSettings(new JSONObject("{\"youtube_player\":\"native\"}"));
        Intent nativePlayer = openPush("{\"id\":\"102\"}");
        assertEquals(YoutubePlayerActivity.class.getName(), nativePlayer.getComponent().getClassName());
    }

    @Test
    public void pushWithCidOpensThatCategory() throws Exception {
        // The category name travels with cid; MainActivity uses it as the screen title.
        Intent intent = openPush("{\"cid\":\"2\",\"cname\":\"Dance Numbers\"}");
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra("cid"));
        assertEquals("Dance Numbers", intent.getStringExtra("cname"));
    }

    /**
     * Messages logged under the Tracker tag, in the order they were written.
     */
    private static List<String> hits() {
        return ShadowLog.getLogsForTag("Tracker").stream().map(log -> log.msg).collect(Collectors.toList());
    }

    @Test
    public void analyticsSendsScreenEventAndExceptionHits() {
        app.trackScreenView("Favourites");
        app.trackEvent("Video Played", "Youtube HTML", 101, "Tum Hi Ho");
        // A null throwable logs no hit, so only three of the four calls appear; the exception hit
        // carries exf=0, the non-fatal flag.
        app.trackException(null);
        app.trackException(new IllegalStateException("boom"));
        List<String> hits = hits();
        assertEquals(3, hits.size());
        assertTrue(hits.get(0), hits.get(0).contains("&cd=Favourites") && hits.get(0).contains("&t=screenview"));
        assertTrue(hits.get(1), hits.get(1).contains("&ea=Youtube HTML") && hits.get(1).contains("&ev=101"));
        assertTrue(hits.get(2), hits.get(2).contains("IllegalStateException") && hits.get(2).contains("&exf=0"));
    }

    @Test
    public void videoListSurvivesTheParcel() throws Exception {
        // Setting favourite fields after parsing checks that values not present in the server's
        // JSON also survive the parcel.
        ArrayList<Video> videos = AppTestSupport.listing("2");
        videos.get(0).setFavourite(true);
        videos.get(0).setFavoriteTimestamp("1700000000000");
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("videoList", videos);
        Parcel parcel = Parcel.obtain();
        bundle.writeToParcel(parcel, 0);
        // Rewinds so reading starts at the bundle's first byte.
        parcel.setDataPosition(0);
        Bundle read = Bundle.CREATOR.createFromParcel(parcel);
        // The bundle needs Video's class loader to rebuild its Parcelable entries.
        read.setClassLoader(Video.class.getClassLoader());
        ArrayList<Video> copies = read.getParcelableArrayList("videoList");
        assertEquals(videos.size(), copies.size());
        for (int i = 0; i < videos.size(); i++) {
            Video video = videos.get(i);
            Video copy = copies.get(i);
            assertEquals(video.getId(), copy.getId());
            assertEquals(video.getVideo_link(), copy.getVideo_link());
            assertEquals(video.getYoutube_player(), copy.getYoutube_player());
            assertEquals(video.getLyrics_english(), copy.getLyrics_english());
            assertEquals(video.getLyrics_regional(), copy.getLyrics_regional());
            assertEquals(video.getYoutube_id(), copy.getYoutube_id());
        }
        // Nested star profiles must be written too, checked here through the second profile of
        // video 112.
        assertEquals("Meera Kapoor", copies.get(AppTestSupport.indexOfId(copies, "112")).getStarProfiles().get(1).getName());
        assertTrue(copies.get(0).isFavourite());
        assertEquals("1700000000000", copies.get(0).getFavoriteTimestamp());
    }
}
