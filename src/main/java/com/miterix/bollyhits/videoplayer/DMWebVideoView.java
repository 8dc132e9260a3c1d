package com.miterix.bollyhits.videoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Plays a Dailymotion video through its embed page.
 */
public class DMWebVideoView extends WebView {

    private static final String EMBED_URL = "https://www.dailymotion.com/embed/video/%s?autoplay=%d";

    private String videoId;
    private boolean autoPlay;

    public DMWebVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        setWebChromeClient(new WebChromeClient());
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
        load();
    }

    /**
     * A change reloads the video that is set, so it starts (or waits) as asked.
     */
    public void setAutoPlay(boolean autoPlay) {
        if (this.autoPlay != autoPlay) {
            this.autoPlay = autoPlay;
            if (videoId != null) {
                load();
            }
        }
    }

    private void load() {
        loadUrl(String.format(EMBED_URL, videoId, autoPlay ? 1 : 0));
    }
}
