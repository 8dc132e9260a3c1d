// Stand-in for ExoPlayer r2 (2.4 API): playback parameters passed to onPlaybackParametersChanged (carries nothing here).
package com.google.android.exoplayer2;

public class PlaybackParameters {
}
