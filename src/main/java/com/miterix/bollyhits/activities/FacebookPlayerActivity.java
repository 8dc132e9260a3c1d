/*
 * Loads the chosen video's embed page into a JavaScript-enabled web view, shows its title and
 * passes the activity's pause and resume on to the view. onCreate must fill the inherited
 * dbHelper, allVideos and currentVideo before setVideoViewed, which reads them; a subclass changes
 * only embedUrl to point at another embed page.
 */
package com.miterix.bollyhits.activities;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.miterix.bollyhits.R;
import com.miterix.bollyhits.database.DbHelper;
import com.miterix.bollyhits.model.Video;

/**
 * Plays the video at "position" of "videoList" in a web view through its embed page, shows its
 * title and stamps it as viewed.
 */
public class FacebookPlayerActivity extends PlayerParentActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_player);
        dbHelper = new DbHelper(this);
        allVideos = getIntent().getParcelableArrayListExtra("videoList");
        // The intent must carry videoList and a position inside it; without a position the first
        // video is played.
        currentVideo = allVideos.get(getIntent().getIntExtra("position", 0));
        ((TextView) findViewById(R.id.tv_title)).setText(currentVideo.getTitle());
        webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl(embedUrl(currentVideo));
        setVideoViewed(currentVideo.getId());
    }

    /**
     * Uri.encode percent-encodes the video's url so its own ? and & stay inside the href parameter
     * instead of splitting the embed page's query.
     */
    protected String embedUrl(Video video) {
        return "https://www.facebook.com/plugins/video.php?autoplay=true&href=" + Uri.encode(video.getVideo_url());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Passes the pause on so the web view pauses what it can while the activity is hidden;
        // onResume undoes it.
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }
}
