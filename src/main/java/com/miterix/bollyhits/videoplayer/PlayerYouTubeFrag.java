/*
 * Hosts the native YouTube player in a support fragment. onCreate starts initialization with the
 * API key read from MyPreferences, and the fragment itself receives the result. Until
 * onInitializationSuccess stores the player, setVideoId only records the id, and the success
 * callback then loads it; afterwards setVideoId loads at once. The fragment also registers as the
 * player's fullscreen listener, so isFullScreen can report the player's state.
 */
package com.miterix.bollyhits.videoplayer;

import android.os.Bundle;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.miterix.bollyhits.utilities.MyPreferences;

/**
 * The native YouTube player. The API key comes from the server's settings; the video set before
 * the player is ready plays once it is.
 */
public class PlayerYouTubeFrag extends YouTubePlayerSupportFragment
        implements YouTubePlayer.OnInitializedListener, YouTubePlayer.OnFullscreenListener {

    /**
     * Null until initialization succeeds, which is why setVideoId only remembers the id before
     * then.
     */
    private YouTubePlayer player;
    private String videoId;
    private boolean fullScreen;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialize(MyPreferences.getInstance(getActivity()).getYoutubeApiKey(), this);
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
        if (player != null) {
            player.loadVideo(videoId);
        }
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        this.player = player;
        player.setOnFullscreenListener(this);
        // A restored player resumes its own video, so the pending id is loaded only on a fresh
        // start.
        if (videoId != null && !wasRestored) {
            player.loadVideo(videoId);
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        Toast.makeText(getActivity(), "Unable to start the YouTube player: " + result, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onFullscreen(boolean isFullscreen) {
        // Kept here so callers can ask isFullScreen without going to the player.
        fullScreen = isFullscreen;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void exitFullscreen() {
        player.setFullscreen(false);
    }
}
