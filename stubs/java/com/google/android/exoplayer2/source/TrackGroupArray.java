// Stand-in for ExoPlayer r2 (2.4 API): track groups passed to onTracksChanged (carries nothing here).
package com.google.android.exoplayer2.source;

public class TrackGroupArray {
}
