// Stand-in for ExoPlayer r2 (2.4 API): media passed to ExoPlayer.prepare.
package com.google.android.exoplayer2.source;

public interface MediaSource {
}
