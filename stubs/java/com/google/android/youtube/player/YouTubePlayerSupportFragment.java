// Stand-in for the YouTube Android Player API: a support fragment with no YouTube service.
// initialize() answers on the main looper with a stand-in player. The view is a dark FrameLayout
// with a TextView showing the loaded video id (tag "youtube_video_id") and a "Full screen" button
// (tag "youtube_fullscreen_button") that toggles full screen through setFullscreen.
package com.google.android.youtube.player;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {

    public static final String VIDEO_ID_TAG = "youtube_video_id";
    public static final String FULLSCREEN_BUTTON_TAG = "youtube_fullscreen_button";

    private static final String TAG = "YouTubePlayerSupportFragment";

    private StandInPlayer player;
    private TextView videoIdView;

    public YouTubePlayerSupportFragment() {
    }

    /**
     * The developerKey is never checked, and initialization always succeeds with wasRestored
     * false; the real fragment can instead report reasons such as SERVICE_MISSING through
     * onInitializationFailure.
     */
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        Log.i(TAG, "initialize");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Repeated initialize calls hand back the same player until that player is
                // released.
                if (player == null || player.released) {
                    player = new StandInPlayer();
                }
                if (listener != null) {
                    listener.onInitializationSuccess(YouTubePlayerSupportFragment.this, player,
                            false);
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Context context = inflater.getContext();
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.rgb(0x20, 0x20, 0x20));

        videoIdView = new TextView(context);
        videoIdView.setTag(VIDEO_ID_TAG);
        videoIdView.setTextColor(Color.WHITE);
        // A video loaded before the view exists is shown here, because the player keeps its id.
        videoIdView.setText(player == null ? "" : player.videoId);
        root.addView(videoIdView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));

        Button fullscreenButton = new Button(context);
        fullscreenButton.setTag(FULLSCREEN_BUTTON_TAG);
        fullscreenButton.setText("Full screen");
        fullscreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player != null && !player.released) {
                    player.setFullscreen(!player.fullscreen);
                }
            }
        });
        root.addView(fullscreenButton, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END));
        return root;
    }

    @Override
    public void onDestroyView() {
        videoIdView = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (player != null) {
            player.release();
        }
        super.onDestroy();
    }

    /** The stand-in player: keeps the video id and the full-screen state. */
    private final class StandInPlayer implements YouTubePlayer {

        private String videoId;
        private boolean fullscreen;
        private boolean released;
        private OnFullscreenListener fullscreenListener;

        @Override
        public void loadVideo(String videoId) {
            show("loadVideo", videoId);
        }

        private void show(String action, String videoId) {
            // A released player only logs and returns here, while the real player throws
            // IllegalStateException.
            if (released) {
                Log.w(TAG, action + " ignored: released");
                return;
            }
            Log.i(TAG, action + " " + videoId);
            this.videoId = videoId;
            if (videoIdView != null) {
                videoIdView.setText(videoId);
            }
        }

        @Override
        public void setFullscreen(boolean fullscreen) {
            // There is no released check here, so the state still changes after release, but the
            // listener is gone by then.
            Log.i(TAG, "setFullscreen " + fullscreen);
            this.fullscreen = fullscreen;
            if (fullscreenListener != null) {
                fullscreenListener.onFullscreen(fullscreen);
            }
        }

        @Override
        public void setOnFullscreenListener(OnFullscreenListener listener) {
            fullscreenListener = listener;
        }

        @Override
        public void release() {
            Log.i(TAG, "release");
            released = true;
            fullscreenListener = null;
        }
    }
}
