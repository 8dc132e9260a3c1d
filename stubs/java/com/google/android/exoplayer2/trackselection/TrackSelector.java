// Stand-in for ExoPlayer r2 (2.4 API): base of track selectors (selects nothing here).
package com.google.android.exoplayer2.trackselection;

public abstract class TrackSelector {
}
