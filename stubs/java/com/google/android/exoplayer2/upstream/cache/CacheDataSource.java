// Stand-in for ExoPlayer r2 (2.4 API): plain read-through cache. open() reads the cached file
// through cacheReadDataSource when it exists, else reads upstream while writing to the sink;
// the entry is kept only when the upstream read reached its end.
package com.google.android.exoplayer2.upstream.cache;

import android.net.Uri;
import android.util.Log;

import com.google.android.exoplayer2.upstream.DataSink;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.File;
import java.io.IOException;

public final class CacheDataSource implements DataSource {

    /** Accepted; the stand-in has no cache lock to wait on. */
    public static final int FLAG_BLOCK_ON_CACHE = 1;
    /** On a cache read error, read upstream instead of failing. */
    public static final int FLAG_IGNORE_CACHE_ON_ERROR = 2;

    public interface EventListener {
        void onCachedBytesRead(long cacheSizeBytes, long cachedBytesRead);
    }

    private static final String TAG = "CacheDataSource";

    private final Cache cache;
    private final DataSource upstream;
    private final DataSource cacheReadDataSource;
    private final DataSink cacheWriteDataSink;
    private final int flags;
    private final EventListener eventListener;

    private DataSource current;
    private Uri uri;
    private boolean readingCache;
    private boolean writing;
    private boolean endReached;
    private long cachedBytesRead;

    public CacheDataSource(Cache cache, DataSource upstream, DataSource cacheReadDataSource,
            DataSink cacheWriteDataSink, int flags, EventListener eventListener) {
        this.cache = cache;
        this.upstream = upstream;
        this.cacheReadDataSource = cacheReadDataSource;
        this.cacheWriteDataSink = cacheWriteDataSink;
        this.flags = flags;
        this.eventListener = eventListener;
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        uri = dataSpec.uri;
        endReached = false;
        cachedBytesRead = 0;
        String key = uri.toString();
        File cached = cache.getCacheFile(key);
        if (cached.isFile() && cacheReadDataSource != null) {
            try {
                long length = cacheReadDataSource.open(new DataSpec(Uri.fromFile(cached)));
                Log.i(TAG, "cache hit " + key);
                cache.touch(key);
                current = cacheReadDataSource;
                readingCache = true;
                return length;
            } catch (IOException e) {
                closeQuietly(cacheReadDataSource);
                if ((flags & FLAG_IGNORE_CACHE_ON_ERROR) == 0) {
                    throw e;
                }
                Log.w(TAG, "cache read failed, reading upstream: " + e);
            }
        }
        Log.i(TAG, "cache miss " + key);
        readingCache = false;
        current = upstream;
        long length = upstream.open(dataSpec);
        writing = false;
        if (cacheWriteDataSink != null) {
            try {
                cacheWriteDataSink.open(dataSpec);
                writing = true;
            } catch (IOException e) {
                Log.w(TAG, "cache write not possible: " + e);
            }
        }
        return length;
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        int count = current.read(buffer, offset, readLength);
        if (count < 0) {
            endReached = true;
        } else if (readingCache) {
            cachedBytesRead += count;
        } else if (writing && count > 0) {
            try {
                cacheWriteDataSink.write(buffer, offset, count);
            } catch (IOException e) {
                Log.w(TAG, "cache write failed: " + e);
                abandonSink();
            }
        }
        return count;
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public void close() throws IOException {
        try {
            if (writing) {
                writing = false;
                if (endReached) {
                    try {
                        cacheWriteDataSink.close();
                    } catch (IOException e) {
                        Log.w(TAG, "cache commit failed: " + e);
                    }
                } else {
                    abandonSink();
                }
            }
            if (readingCache && eventListener != null) {
                eventListener.onCachedBytesRead(cache.getCacheSpace(), cachedBytesRead);
            }
            if (current != null) {
                current.close();
            }
        } finally {
            current = null;
            uri = null;
            readingCache = false;
        }
    }

    private void abandonSink() {
        writing = false;
        if (cacheWriteDataSink instanceof CacheDataSink) {
            ((CacheDataSink) cacheWriteDataSink).abandon();
        } else {
            try {
                cacheWriteDataSink.close();
            } catch (IOException ignored) {
                // Nothing more to do for a foreign sink.
            }
        }
    }

    private static void closeQuietly(DataSource source) {
        try {
            source.close();
        } catch (IOException ignored) {
            // Already failing.
        }
    }
}
