// Stand-in for ExoPlayer r2 (2.4 API): track selections passed to onTracksChanged (carries nothing here).
package com.google.android.exoplayer2.trackselection;

public class TrackSelectionArray {
}
