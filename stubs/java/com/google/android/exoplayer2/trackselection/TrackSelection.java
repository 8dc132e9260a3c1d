// Stand-in for ExoPlayer r2 (2.4 API): a track selection and its factory (no tracks here).
package com.google.android.exoplayer2.trackselection;

public interface TrackSelection {

    interface Factory {
    }
}
