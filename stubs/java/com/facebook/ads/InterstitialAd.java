// Stand-in for Facebook Audience Network: a full-screen ad with no ad service. loadAd answers on
// the main looper (onError NO_FILL without a placement id, else onAdLoaded); show() displays it
// and closeShownAd() plays the user's close button.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd implements Ad {

    private static final String TAG = "InterstitialAd";

    private static InterstitialAd shownAd;

    private final Context context;
    private final String placementId;
    private InterstitialAdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        Log.i(TAG, "loadAd " + placementId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                InterstitialAdListener listener = adListener;
                if (placementId == null || placementId.isEmpty()) {
                    Log.i(TAG, "onError " + AdError.NO_FILL);
                    if (listener != null) {
                        listener.onError(InterstitialAd.this, AdError.NO_FILL);
                    }
                } else {
                    loaded = true;
                    Log.i(TAG, "onAdLoaded " + placementId);
                    if (listener != null) {
                        listener.onAdLoaded(InterstitialAd.this);
                    }
                }
            }
        });
    }

    /** Displays the ad when loaded (once); returns false when it is not loaded. */
    public boolean show() {
        if (!loaded) {
            Log.i(TAG, "show ignored: not loaded");
            return false;
        }
        Log.i(TAG, "show " + placementId);
        loaded = false;
        shownAd = this;
        if (adListener != null) {
            adListener.onInterstitialDisplayed(this);
            adListener.onLoggingImpression(this);
        }
        return true;
    }

    /**
     * What the user's close button does: takes the ad on screen away and calls its listener's
     * onInterstitialDismissed. Returns false when no ad is shown.
     */
    public static boolean closeShownAd() {
        InterstitialAd ad = shownAd;
        if (ad == null) {
            return false;
        }
        shownAd = null;
        Log.i(TAG, "close " + ad.placementId);
        if (ad.adListener != null) {
            ad.adListener.onInterstitialDismissed(ad);
        }
        return true;
    }
}
