// Stand-in for ExoPlayer r2 (2.4 API): writes the bytes read from upstream into a temporary file
// in the cache folder and makes it the cache entry on close. The stand-in keeps each entry as
// one file; maxCacheFileSize is only recorded.
package com.google.android.exoplayer2.upstream.cache;

import com.google.android.exoplayer2.upstream.DataSink;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class CacheDataSink implements DataSink {

    private final Cache cache;
    private final long maxCacheFileSize;
    private String key;
    private File tempFile;
    private OutputStream output;

    public CacheDataSink(Cache cache, long maxCacheFileSize) {
        this.cache = cache;
        this.maxCacheFileSize = maxCacheFileSize;
    }

    public long getMaxCacheFileSize() {
        return maxCacheFileSize;
    }

    @Override
    public void open(DataSpec dataSpec) throws IOException {
        key = dataSpec.uri.toString();
        tempFile = File.createTempFile("part", ".tmp", cache.getCacheDir());
        output = new FileOutputStream(tempFile);
    }

    @Override
    public void write(byte[] buffer, int offset, int length) throws IOException {
        output.write(buffer, offset, length);
    }

    /** Finishes the file and makes it the cache entry for the opened URI. */
    @Override
    public void close() throws IOException {
        if (output == null) {
            return;
        }
        try {
            output.close();
            cache.commitFile(tempFile, key);
        } finally {
            output = null;
            if (tempFile.exists()) {
                tempFile.delete();
            }
            tempFile = null;
        }
    }

    /** Drops the partly written file (the read did not reach the end). */
    public void abandon() {
        if (output == null) {
            return;
        }
        try {
            output.close();
        } catch (IOException ignored) {
            // The file is deleted anyway.
        }
        output = null;
        tempFile.delete();
        tempFile = null;
    }
}
