// Stand-in for ExoPlayer r2 (2.4 API): decides which cached media to drop.
package com.google.android.exoplayer2.upstream.cache;

public interface CacheEvictor {
}
