// Stand-in for ExoPlayer r2 (2.4 API): where a cache writes the bytes it reads.
package com.google.android.exoplayer2.upstream;

public interface DataSink {
}
