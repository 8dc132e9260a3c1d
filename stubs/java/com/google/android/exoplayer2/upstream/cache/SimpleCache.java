// Stand-in for ExoPlayer r2 (2.4 API): a cache over its own folder, made when the cache is. As in
// the library, a folder holds one cache: a second SimpleCache over a folder in use throws.
package com.google.android.exoplayer2.upstream.cache;

import android.util.Log;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public final class SimpleCache implements Cache {

    private static final Set<File> FOLDERS_IN_USE = new HashSet<>();

    private final File cacheDir;

    public SimpleCache(File cacheDir, CacheEvictor evictor) {
        synchronized (FOLDERS_IN_USE) {
            if (!FOLDERS_IN_USE.add(cacheDir.getAbsoluteFile())) {
                throw new IllegalStateException("the folder is in use by another cache: " + cacheDir);
            }
        }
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
