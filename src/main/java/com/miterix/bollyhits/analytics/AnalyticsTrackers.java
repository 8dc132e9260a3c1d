/*
 * A process-wide holder: initialize must run before getInstance, which otherwise throws, and
 * calling initialize again replaces the instance and its cached trackers. get builds the tracker
 * for a target at most once, using the tracking id from resources, and returns the cached one
 * afterwards. All three are synchronized, so threads see one instance and one tracker per target.
 */
package com.miterix.bollyhits.analytics;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.miterix.bollyhits.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the app's analytics trackers; each is made the first time it is asked for.
 */
public final class AnalyticsTrackers {

    public enum Target {
        APP
    }

    private static AnalyticsTrackers sInstance;

    private final Map<Target, Tracker> mTrackers = new HashMap<>();
    private final Context mContext;

    private AnalyticsTrackers(Context context) {
        // The application context is kept so that the holder does not keep an activity alive.
        mContext = context.getApplicationContext();
    }

    public static synchronized void initialize(Context context) {
        sInstance = new AnalyticsTrackers(context);
    }

    public static synchronized AnalyticsTrackers getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("Call initialize() before getInstance()");
        }
        return sInstance;
    }

    public synchronized Tracker get(Target target) {
        if (!mTrackers.containsKey(target)) {
            switch (target) {
                case APP:
                    mTrackers.put(target, GoogleAnalytics.getInstance(mContext)
                            .newTracker(mContext.getString(R.string.ga_tracking_id)));
                    break;
                // Reached only if a target is added to the enum without a case here.
                default:
                    throw new IllegalArgumentException("Unhandled analytics target " + target);
            }
        }
        return mTrackers.get(target);
    }
}
