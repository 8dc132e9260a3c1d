// Stand-in for Google Mobile Ads: a banner with no ad service. loadAd answers on the main looper
// like InterstitialAd and, once loaded, shows a grey "Ad" placeholder of the ad size.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {

    private static final int ERROR_CODE_INVALID_REQUEST = 1;
    private static final String TAG = "AdView";

    private AdSize adSize;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest adRequest) {
        Log.i(TAG, "loadAd " + adUnitId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // A missing ad unit id or ad size here only logs a failure on the main looper,
                // while the Mobile Ads SDK throws IllegalStateException from loadAd itself.
                if (adUnitId == null || adUnitId.isEmpty() || adSize == null) {
                    Log.i(TAG, "onAdFailedToLoad " + ERROR_CODE_INVALID_REQUEST);
                    return;
                }
                showPlaceholder();
                Log.i(TAG, "onAdLoaded " + adUnitId);
            }
        });
    }

    private void showPlaceholder() {
        float density = getResources().getDisplayMetrics().density;
        TextView placeholder = new TextView(getContext());
        placeholder.setText("Ad");
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setBackgroundColor(Color.rgb(0xDD, 0xDD, 0xDD));
        placeholder.setTextColor(Color.rgb(0x33, 0x33, 0x33));
        removeAllViews();
        // The ad size is in dp and is scaled by the screen density, so BANNER at density 2 gives a
        // 640 by 100 pixel placeholder.
        addView(placeholder, new LayoutParams(Math.round(adSize.getWidth() * density),
                Math.round(adSize.getHeight() * density), Gravity.CENTER));
    }
}
