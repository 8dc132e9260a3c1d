// Stand-in for ExoPlayer r2 (2.4 API): deletes the least recently used entries (oldest
// modification time) until the cache holds at most maxBytes.
package com.google.android.exoplayer2.upstream.cache;

import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class LeastRecentlyUsedCacheEvictor implements CacheEvictor {

    private static final String TAG = "LeastRecentlyUsedCacheEvictor";

    private final long maxBytes;

    public LeastRecentlyUsedCacheEvictor(long maxBytes) {
        this.maxBytes = maxBytes;
    }

    @Override
    public void evict(Cache cache) {
        List<File> files = new ArrayList<>(cache.getCachedFiles());
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        long total = cache.getCacheSpace();
        for (File file : files) {
            if (total <= maxBytes) {
                break;
            }
            long length = file.length();
            if (file.delete()) {
                Log.i(TAG, "evict " + file.getName());
                total -= length;
            }
        }
    }
}
