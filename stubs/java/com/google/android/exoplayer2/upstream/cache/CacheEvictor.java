// Stand-in for ExoPlayer r2 (2.4 API): decides which cache entries to drop.
package com.google.android.exoplayer2.upstream.cache;

public interface CacheEvictor {

    /** Called after an entry was added; may delete entries of the cache. */
    void evict(Cache cache);
}
