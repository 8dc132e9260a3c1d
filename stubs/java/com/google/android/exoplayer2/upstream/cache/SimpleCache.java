// Stand-in for ExoPlayer r2 (2.4 API): a cache folder holding one file per key (named by the
// SHA-1 of the key), with an evictor run after each new entry.
package com.google.android.exoplayer2.upstream.cache;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public final class SimpleCache implements Cache {

    private static final String TAG = "SimpleCache";
    private static final String SUFFIX = ".exo";

    private final File cacheDir;
    private final CacheEvictor evictor;

    public SimpleCache(File cacheDir, CacheEvictor evictor) {
        this.cacheDir = cacheDir;
        this.evictor = evictor;
        if (!cacheDir.isDirectory() && !cacheDir.mkdirs()) {
            Log.w(TAG, "cannot create " + cacheDir);
        }
    }

    @Override
    public File getCacheDir() {
        return cacheDir;
    }

    @Override
    public File getCacheFile(String key) {
        return new File(cacheDir, sha1(key) + SUFFIX);
    }

    @Override
    public List<File> getCachedFiles() {
        List<File> result = new ArrayList<>();
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && file.getName().endsWith(SUFFIX)) {
                    result.add(file);
                }
            }
        }
        return result;
    }

    @Override
    public long getCacheSpace() {
        long total = 0;
        for (File file : getCachedFiles()) {
            total += file.length();
        }
        return total;
    }

    @Override
    public void commitFile(File tempFile, String key) throws IOException {
        File target = getCacheFile(key);
        if (target.exists() && !target.delete()) {
            throw new IOException("cannot replace " + target);
        }
        if (!tempFile.renameTo(target)) {
            throw new IOException("cannot move " + tempFile + " to " + target);
        }
        Log.i(TAG, "commit " + key + " (" + target.length() + " bytes)");
        if (evictor != null) {
            evictor.evict(this);
        }
    }

    @Override
    public void touch(String key) {
        getCacheFile(key).setLastModified(System.currentTimeMillis());
    }

    private static String sha1(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1")
                    .digest(key.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
