package com.miterix.bollyhits.utilities;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * The app's settings in SharedPreferences. The server's settings (settings.php) are stored under
 * their own names; until they arrive the defaults below apply.
 */
public class MyPreferences {

    private static final String PREFERENCES_NAME = "my_preferences";
    private static final String KEY_POPUP_AD_SHOW_COUNT = "popup_ad_show_count";

    private final SharedPreferences preferences;

    private MyPreferences(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static MyPreferences getInstance(Context context) {
        return new MyPreferences(context);
    }

    /**
     * Stores every setting the server sent: booleans and whole numbers as such, the rest as text.
     */
    public void saveSettings(JSONObject settings) {
        SharedPreferences.Editor editor = preferences.edit();
        for (Iterator<String> keys = settings.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = settings.opt(key);
            if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else {
                editor.putString(key, String.valueOf(value));
            }
        }
        editor.apply();
    }

    /**
     * YouTube videos without a player of their own play in the HTML5 player unless the server
     * names another.
     */
    public boolean isYoutubeHtml() {
        return "html".equals(preferences.getString("youtube_player", "html"));
    }

    public int getPopupInterwal() {
        return preferences.getInt("popup_interval", 3);
    }

    public int getPopupAdShowCount() {
        return preferences.getInt(KEY_POPUP_AD_SHOW_COUNT, 0);
    }

    public void setPopupAdShowCount(int count) {
        preferences.edit().putInt(KEY_POPUP_AD_SHOW_COUNT, count).apply();
    }

    public String getAdChoiceInter() {
        return preferences.getString("ad_choice_inter", "admob");
    }

    public boolean isAdmobInterstitialStatusActive() {
        return preferences.getBoolean("admob_inter_status", false);
    }

    public boolean isFbInterstitialStatusActive() {
        return preferences.getBoolean("fb_inter_status", false);
    }

    public String getAdmobInterstitialId() {
        return preferences.getString("admob_inter_id", "");
    }

    public String getFbInterId() {
        return preferences.getString("fb_inter_id", "");
    }

    public boolean isAdmobBannerStatusActive() {
        return preferences.getBoolean("admob_banner_status", false);
    }

    public String getAdmobBannerId() {
        return preferences.getString("admob_banner_id", "");
    }

    public String getYoutubeApiKey() {
        return preferences.getString("youtube_api_key", "");
    }
}
