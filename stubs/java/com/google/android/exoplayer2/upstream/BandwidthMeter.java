// Stand-in for ExoPlayer r2 (2.4 API): bandwidth estimator (a marker here).
package com.google.android.exoplayer2.upstream;

public interface BandwidthMeter {
}
