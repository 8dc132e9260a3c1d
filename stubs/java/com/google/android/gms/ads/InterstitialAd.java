// Stand-in for Google Mobile Ads: a full-screen ad with no ad service. loadAd answers on the main
// looper (onAdFailedToLoad(1) without an ad unit id, else onAdLoaded); show() opens it and
// closeShownAd() plays the user's close button.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class InterstitialAd {

    /** Error code for an invalid request, as the SDK reports it. */
    private static final int ERROR_CODE_INVALID_REQUEST = 1;
    private static final String TAG = "InterstitialAd";

    private static InterstitialAd shownAd;

    private final Context context;
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        Log.i(TAG, "loadAd " + adUnitId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdListener listener = adListener;
                if (adUnitId == null || adUnitId.isEmpty()) {
                    Log.i(TAG, "onAdFailedToLoad " + ERROR_CODE_INVALID_REQUEST);
                    if (listener != null) {
                        listener.onAdFailedToLoad(ERROR_CODE_INVALID_REQUEST);
                    }
                } else {
                    loaded = true;
                    Log.i(TAG, "onAdLoaded " + adUnitId);
                    if (listener != null) {
                        listener.onAdLoaded();
                    }
                }
            }
        });
    }

    /** Shows the ad when loaded; an ad is shown once. */
    public void show() {
        if (!loaded) {
            Log.i(TAG, "show ignored: not loaded");
            return;
        }
        Log.i(TAG, "show " + adUnitId);
        loaded = false;
        shownAd = this;
        if (adListener != null) {
            adListener.onAdOpened();
        }
    }

    /**
     * What the user's close button does: takes the ad on screen away and calls its listener's
     * onAdClosed(). Returns false when no ad is shown.
     */
    public static boolean closeShownAd() {
        InterstitialAd ad = shownAd;
        if (ad == null) {
            return false;
        }
        shownAd = null;
        Log.i(TAG, "close " + ad.adUnitId);
        if (ad.adListener != null) {
            ad.adListener.onAdClosed();
        }
        return true;
    }
}
