// Stand-in for ExoPlayer r2 (2.4 API): a cache over its own folder, made when the cache is.
package com.google.android.exoplayer2.upstream.cache;

import android.util.Log;

import java.io.File;

public final class SimpleCache implements Cache {

    private final File cacheDir;

    public SimpleCache(File cacheDir, CacheEvictor evictor) {
        this.cacheDir = cacheDir;
        if (!cacheDir.isDirectory() && !cacheDir.mkdirs()) {
            Log.w("SimpleCache", "cannot create " + cacheDir);
        }
    }

    @Override
    public File getCacheDir() {
        return cacheDir;
    }
}
