// Stand-in for Google Analytics v4: a tracker that logs each hit ("send " + its parameters,
// including the tracker's own values such as the screen name under "&cd").
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class Tracker {

    private static final String TAG = "Tracker";

    private final Map<String, String> values = new LinkedHashMap<>();

    Tracker(String trackingId) {
        values.put("&tid", trackingId);
    }

    public void setScreenName(String screenName) {
        values.put("&cd", screenName);
    }

    public String get(String key) {
        return values.get(key);
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new LinkedHashMap<>(values);
        if (params != null) {
            hit.putAll(params);
        }
        Log.i(TAG, "send " + hit);
    }
}
