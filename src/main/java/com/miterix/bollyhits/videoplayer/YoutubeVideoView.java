package com.miterix.bollyhits.videoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.miterix.bollyhits.utilities.Constants;

/**
 * Plays a YouTube video in the web service's HTML5 player page, sized in dp.
 */
public class YoutubeVideoView extends WebView {

    public YoutubeVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        setWebChromeClient(new WebChromeClient());
    }

    public void setVideoId(String link, int width, int height) {
        loadUrl(String.format(Constants.URL_YOUTUBE_PLAY, link, width, height));
    }
}
