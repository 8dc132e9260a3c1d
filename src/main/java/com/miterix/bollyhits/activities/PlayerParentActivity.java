/*
 * Holds state that the player activities fill and then share. A subclass's onCreate sets dbHelper,
 * allVideos and currentVideo; setVideoViewed then merges the stored like and favourite flags into
 * currentVideo and copies them to isLiked and isFavorite. The toggle methods flip those booleans,
 * mirror them onto currentVideo and its icons, and write the whole video back through DbHelper, so
 * each change persists at once. The ad methods read their switches and ids from MyPreferences, and
 * the server callbacks only log the like request's outcome.
 */
package com.miterix.bollyhits.activities;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.miterix.bollyhits.BuildConfig;
import com.miterix.bollyhits.R;
import com.miterix.bollyhits.application.MyApplication;
import com.miterix.bollyhits.database.DbHelper;
import com.miterix.bollyhits.model.StarProfile;
import com.miterix.bollyhits.model.Video;
import com.miterix.bollyhits.server.ServerTask;
import com.miterix.bollyhits.utilities.Constants;
import com.miterix.bollyhits.utilities.MyPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Random;

/**
 * What the players share: the playing video and its lists, its stored like, favourite and viewed
 * state, sharing, star profiles and ads.
 */
public class PlayerParentActivity extends AppCompatActivity implements ServerTask.ServerTaskListener {

    /**
     * Index for a subclass's video-list request, distinct from the 1 that the like request below
     * is sent with.
     */
    static final int REQUEST_VIDEO_LIST = 2;

    /**
     * A subclass must look these up before calling the methods that use them: setVideoLiked uses
     * iv_like, setVideoFavourite uses iv_favorite and shareImage uses iv_image.
     */
    ImageView iv_like, iv_favorite, iv_share, iv_lyricEng, iv_lyricLocal, iv_image, iv_refresh;
    NestedScrollView sv_container;
    TextView tv_lyric;
    DbHelper dbHelper;
    ArrayList<Video> allVideos, videos;
    Video currentVideo;
    /**
     * Screen state for the current video; the toggles flip these first and then copy them onto
     * currentVideo.
     */
    boolean isLiked, isFavorite;

    /**
     * Stamps the current video as viewed now. A stored favourite or like is kept and becomes the
     * screen's state.
     */
    protected void setVideoViewed(String id) {
        // The stored copy holds the flags set on this device; without this merge, insertVideo
        // below would overwrite them with the incoming video's flags.
        Video stored = dbHelper.getVideoDetailById(id);
        if (stored != null) {
            currentVideo.setFavourite(stored.isFavourite());
            currentVideo.setFavoriteTimestamp(stored.getFavoriteTimestamp());
            currentVideo.setLiked(stored.isLiked());
            currentVideo.setLikedTimestamp(stored.getLikedTimestamp());
        }
        isFavorite = currentVideo.isFavourite();
        isLiked = currentVideo.isLiked();
        // The viewed time is set after the flags so that the single insert writes both.
        currentVideo.setViewedTimestamp(String.valueOf(new Date().getTime()));
        dbHelper.insertVideo(currentVideo);
    }

    /**
     * Toggles the current video's like; only a new like is sent to the server.
     */
    protected void setVideoLiked() {
        // A video without a link cannot be liked; the toast is shown and nothing changes.
        if (currentVideo == null || currentVideo.getVideo_link() == null) {
            Toast.makeText(this, "Video not available", Toast.LENGTH_LONG).show();
            return;
        }
        // The field, not currentVideo, drives the toggle, so setVideoViewed must have run first to
        // seed it.
        isLiked = !isLiked;
        if (isLiked) {
            ContentValues values = new ContentValues();
            values.put("id", currentVideo.getId());
            // Sent with index 1 to this activity, whose callbacks only log; a failed request
            // leaves the video liked locally.
            ServerTask likeTask = new ServerTask(this, Constants.URL_LIKE_VIDEO, "GET", values, 1);
            likeTask.setServerTaskListner(this);
            likeTask.start();
        }
        currentVideo.setLiked(isLiked);
        // As in MainActivity, the timestamp is epoch milliseconds as text and null after an
        // unlike.
        currentVideo.setLikedTimestamp(isLiked ? String.valueOf(new Date().getTime()) : null);
        iv_like.setSelected(isLiked);
        dbHelper.insertVideo(currentVideo);
    }

    protected void setVideoFavourite() {
        if (currentVideo == null || currentVideo.getVideo_link() == null) {
            Toast.makeText(this, "Video not available", Toast.LENGTH_LONG).show();
            return;
        }
        isFavorite = !isFavorite;
        currentVideo.setFavourite(isFavorite);
        currentVideo.setFavoriteTimestamp(isFavorite ? String.valueOf(new Date().getTime()) : null);
        iv_favorite.setSelected(isFavorite);
        dbHelper.insertVideo(currentVideo);
    }

    /**
     * Sends the current video's title and link, with its image when one is shown, and the app's
     * store link when the build shares it.
     */
    protected void shareImage() {
        if (currentVideo == null) {
            Toast.makeText(this, "Video not available", Toast.LENGTH_LONG).show();
            return;
        }
        // Example: title Song and url u give Song, a newline, then u, followed by the store line
        // when SHARE_APP_URL is in the build's FEATURES.
        String text = currentVideo.getTitle() + "\n" + currentVideo.getVideo_url();
        if (Arrays.asList(BuildConfig.FEATURES).contains("SHARE_APP_URL")) {
            text += "\n\nWatch more on " + getString(R.string.app_name)
                    + ": https://play.google.com/store/apps/details?id=" + BuildConfig.APPLICATION_ID;
        }
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, currentVideo.getTitle());
        share.putExtra(Intent.EXTRA_TEXT, text);
        Drawable image = iv_image.getDrawable();
        File folder = getExternalCacheDir();
        // Only a bitmap image can be written out; for any other drawable, or without an external
        // cache folder, the share stays plain text.
        if (image instanceof BitmapDrawable && folder != null) {
            File file = new File(folder, "share_image.png");
            // The file name is fixed, so each share overwrites the previous image. An IOException
            // is reported to analytics and the chooser still opens.
            try (FileOutputStream out = new FileOutputStream(file)) {
                ((BitmapDrawable) image).getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
                share.setType("image/*");
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            } catch (IOException e) {
                MyApplication.getInstance().trackException(e);
            }
        }
        // The chooser lets the user pick a target each time rather than a saved default.
        startActivity(Intent.createChooser(share, "Share video via"));
    }

    /**
     * Lists the star profiles of the current video when the build shows profiles.
     */
    protected void setProfileView(String id) {
        LinearLayout profiles = findViewById(R.id.ll_star_profiles);
        // Old rows are cleared first, so a call for another video or with the feature off leaves
        // the list empty.
        profiles.removeAllViews();
        // The id check drops a call meant for a video that is no longer current.
        if (!Arrays.asList(BuildConfig.FEATURES).contains("PROFILE") || currentVideo == null
                || !TextUtils.equals(id, currentVideo.getId()) || currentVideo.getStarProfiles() == null) {
            return;
        }
        for (StarProfile profile : currentVideo.getStarProfiles()) {
            TextView name = new TextView(this);
            name.setText("\u2605 " + profile.getName());
            profiles.addView(name);
        }
    }

    protected void showBannerAd() {
        MyPreferences preferences = MyPreferences.getInstance(this);
        FrameLayout container = findViewById(R.id.banner_container);
        // With banners off, the container is hidden and no ad view is made; when they are on, each
        // call adds a new AdView to the container.
        if (!preferences.isAdmobBannerStatusActive()) {
            container.setVisibility(View.GONE);
            return;
        }
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(preferences.getAdmobBannerId());
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Every call counts; an interstitial is asked for when the count is a multiple of the
     * interval, from the chosen network, and from the other one once if that load fails.
     */
    protected void showInterstitialAd() {
        MyPreferences preferences = MyPreferences.getInstance(this);
        // The count is stored before the check, so the first call (count 0) qualifies; with the
        // default interval 3, counts 0, 3 and 6 request an ad.
        int showCount = preferences.getPopupAdShowCount();
        preferences.setPopupAdShowCount(showCount + 1);
        if (showCount % preferences.getPopupInterwal() != 0) {
            return;
        }
        String choice = preferences.getAdChoiceInter();
        // random picks either network with equal odds; any value other than admob, fb or random
        // requests nothing.
        if (choice.equals("random")) {
            choice = new Random().nextInt(2) == 0 ? "admob" : "fb";
        }
        if (choice.equals("admob") && preferences.isAdmobInterstitialStatusActive()) {
            // true allows one fallback to the other network; the fallback passes false so the two
            // cannot keep retrying each other.
            requestAdmobInterstitial(true);
        } else if (choice.equals("fb") && preferences.isFbInterstitialStatusActive()) {
            requestFbInterstitial(true);
        }
    }

    private void requestAdmobInterstitial(final boolean fallBack) {
        final InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(MyPreferences.getInstance(this).getAdmobInterstitialId());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The ad is shown as soon as it loads, over whatever the player is showing.
                interstitialAd.show();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                if (fallBack) {
                    requestFbInterstitial(false);
                }
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    private void requestFbInterstitial(final boolean fallBack) {
        final com.facebook.ads.InterstitialAd interstitialAd =
                new com.facebook.ads.InterstitialAd(this, MyPreferences.getInstance(this).getFbInterId());
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                interstitialAd.show();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                if (fallBack) {
                    requestAdmobInterstitial(false);
                }
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        interstitialAd.loadAd();
    }

    @Override
    public void onServerTaskCompletion(String response, int index, long time) {
        // Only logs; the like reply's body is not checked.
        Log.d("log", "server reply " + index + " in " + time + " ms");
    }

    @Override
    public void onServerTaskFailed(int resultCode, String msg, int index) {
        Log.d("log", "server request " + index + " failed: " + resultCode + " " + msg);
    }
}
