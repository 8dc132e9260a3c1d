// Stand-in for ExoPlayer r2 (2.4 API): a source that reads through a cache, from upstream on a
// miss. The stand-in engine never reads, so it only keeps its parts.
package com.google.android.exoplayer2.upstream.cache;

import android.util.Log;

import com.google.android.exoplayer2.upstream.DataSink;
import com.google.android.exoplayer2.upstream.DataSource;

public final class CacheDataSource implements DataSource {

    public static final int FLAG_BLOCK_ON_CACHE = 1;
    public static final int FLAG_IGNORE_CACHE_ON_ERROR = 2;

    public interface EventListener {
        void onCachedBytesRead(long cacheSizeBytes, long cachedBytesRead);
    }

    private final Cache cache;
    private final DataSource upstream;
    private final DataSource cacheReadDataSource;
    private final DataSink cacheWriteDataSink;
    private final int flags;

    public CacheDataSource(Cache cache, DataSource upstream, DataSource cacheReadDataSource,
            DataSink cacheWriteDataSink, int flags, EventListener eventListener) {
        this.cache = cache;
        this.upstream = upstream;
        this.cacheReadDataSource = cacheReadDataSource;
        this.cacheWriteDataSink = cacheWriteDataSink;
        this.flags = flags;
        Log.i("CacheDataSource", "cache " + cache.getCacheDir() + ", flags " + flags);
    }
}
