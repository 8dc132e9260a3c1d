// Stand-in for the YouTube Android Player API: the player interface and its listeners.
package com.google.android.youtube.player;

/**
 * Only the methods the app uses are declared; the real interface also has play, pause, cueVideo
 * and more.
 */
public interface YouTubePlayer {

    interface Provider {
    }

    interface OnInitializedListener {
        void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player,
                boolean wasRestored);

        void onInitializationFailure(YouTubePlayer.Provider provider,
                YouTubeInitializationResult errorReason);
    }

    interface OnFullscreenListener {
        void onFullscreen(boolean isFullscreen);
    }

    void loadVideo(String videoId);


    void setFullscreen(boolean fullscreen);

    void setOnFullscreenListener(OnFullscreenListener listener);

    void release();
}
