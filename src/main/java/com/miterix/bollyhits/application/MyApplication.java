/*
 * Keeps one process-wide instance reachable through getInstance and, at startup, sets a StrictMode
 * VM policy and switches on analytics and push handling according to the string flags in
 * BuildConfig.FEATURES. With "GA" present it builds the APP analytics tracker, and the tracking
 * methods send screen views, exceptions and events through that one tracker. With "GCM" present it
 * starts OneSignal, whose opened-notification handler turns the tapped notification's extra data
 * into an activity launch. getInstance returns null until onCreate has run.
 */
package com.miterix.bollyhits.application;

import android.app.Application;
import android.content.Intent;
import android.os.StrictMode;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.StandardExceptionParser;
import com.google.android.gms.analytics.Tracker;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;
import com.miterix.bollyhits.BuildConfig;
import com.miterix.bollyhits.activities.MainActivity;
import com.miterix.bollyhits.activities.YoutubeEmbeddedPlayerActivity;
import com.miterix.bollyhits.activities.YoutubePlayerActivity;
import com.miterix.bollyhits.analytics.AnalyticsTrackers;
import com.miterix.bollyhits.utilities.MyPreferences;

import java.util.Arrays;

import org.json.JSONObject;

public class MyApplication extends Application {

    private static final String TAG = MyApplication.class.getSimpleName();
    private static MyApplication mInstance;

    @Override
    public void onCreate() {
        super.onCreate();

        // The builder is given only file-URI-exposure detection, and the resulting policy replaces
        // the VM policy for the whole process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        builder.detectFileUriExposure();
        StrictMode.setVmPolicy(builder.build());

        // Set before either feature starts, because the notification handler reaches this object
        // through getInstance.
        mInstance = this;

        // Initialising and then fetching the APP target builds the tracker at startup; any failure
        // goes to trackException, which catches its own errors, so startup continues.
        if (Arrays.asList(BuildConfig.FEATURES).contains("GA")) {
            try {
                AnalyticsTrackers.initialize(this);
                AnalyticsTrackers.getInstance().get(AnalyticsTrackers.Target.APP);
            } catch (Exception e) {
                trackException(e);
                Log.e(TAG, "onCreate: AnalyticsTrackers" + e.getMessage());
            }
        }

        if (Arrays.asList(BuildConfig.FEATURES).contains("GCM")) {
            OneSignal.startInit(this)
                    .setNotificationOpenedHandler(new OneNotificationHandler())
                    .init();
        }
    }

    /**
     * MainActivity is the default target; an "id" key takes precedence over "cid", and a payload
     * with neither opens MainActivity with no extras.
     */
    public class OneNotificationHandler implements OneSignal.NotificationOpenedHandler {
        @Override
        public void notificationOpened(OSNotificationOpenResult result) {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            try {
                JSONObject data = result.notification.payload.additionalData;
                // optString with a null fallback yields null for a missing key, so the null checks
                // below mean the key is absent. For example, {"cid":"7","cname":"Pop"} opens
                // MainActivity with cid "7" and cname "Pop". A null additionalData throws here;
                // the catch keeps the plain MainActivity intent.
                String id = data.optString("id", null);
                String cid = data.optString("cid", null);
                String cname = data.optString("cname", null);

                if (id != null) {
                    // A stored preference chooses between YoutubeEmbeddedPlayerActivity and
                    // YoutubePlayerActivity; both receive the id as "videoId".
                    if (MyPreferences.getInstance(getApplicationContext()).isYoutubeHtml()) {
                        intent = new Intent(getApplicationContext(), YoutubeEmbeddedPlayerActivity.class);
                    } else {
                        intent = new Intent(getApplicationContext(), YoutubePlayerActivity.class);
                    }
                    intent.putExtra("videoId", id);
                } else if (cid != null) {
                    intent.putExtra("cid", cid);
                    intent.putExtra("cname", cname);
                }
            } catch (Exception e) {
                getInstance().trackException(e);
                e.printStackTrace();
            }
            // NEW_TASK is required because the activity is started from the application context,
            // not from an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }


    public static synchronized MyApplication getInstance() {
        return mInstance;
    }

    synchronized public Tracker getGoogleAnalyticsTracker() {
        return AnalyticsTrackers.getInstance().get(AnalyticsTrackers.Target.APP);
    }

    /***
     * Tracking screen view
     *
     * @param screenName screen name to be displayed on GA dashboard
     */
    public void trackScreenView(String screenName) {
        Tracker t = getGoogleAnalyticsTracker();
        // Set screen name.
        t.setScreenName(screenName);
        // Send a screen view.
        t.send(new HitBuilders.ScreenViewBuilder().build());
        // Sends queued hits right away instead of waiting for the periodic dispatch.
        GoogleAnalytics.getInstance(this).dispatchLocalHits();
    }

    /**
     * Null is ignored, and any Exception from the tracker is caught and logged, so calling this
     * from a catch block adds no new exception.
     */
    public void trackException(Exception e) {
        if (e != null) {
            try {
                Tracker t = getGoogleAnalyticsTracker();
                t.send(new HitBuilders.ExceptionBuilder()
                        .setDescription(
                                new StandardExceptionParser(this, null).getDescription(
                                        Thread.currentThread().getName(), e))
                        .setFatal(false)
                        .build()
                );

            } catch (Exception e1) {
                Log.e(TAG, "onCreate: trackException" + e1.getMessage());
            }
        }
    }

    public void trackEvent(String category, String action, long value, String label) {
        // Events are sent only in builds whose FEATURES contain "GA".
        if (Arrays.asList(BuildConfig.FEATURES).contains("GA")) {
            Tracker t = getGoogleAnalyticsTracker();
            t.send(new HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setAction(action)
                    .setLabel(label)
                    .setValue(value)
                    .build());
        }
    }
}
