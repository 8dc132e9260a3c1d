// Stand-in for ExoPlayer r2 (2.4 API): default bandwidth meter (measures nothing here).
package com.google.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter implements BandwidthMeter, TransferListener {

    public DefaultBandwidthMeter() {
    }
}
