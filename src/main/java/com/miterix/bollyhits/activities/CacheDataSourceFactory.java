/*
 * Builds ExoPlayer data sources that read media through an on-disk cache in the "media" folder of
 * the app's cache directory, and fetch any part not yet cached over HTTP. The constructor prepares
 * one upstream factory, with a user agent built from the app name and a bandwidth meter. Each
 * createDataSource call wraps a fresh upstream source around a SimpleCache that is shared by every
 * instance of this class for that folder.
 */
package com.miterix.bollyhits.activities;

import android.content.Context;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSink;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.Util;
import com.miterix.bollyhits.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

class CacheDataSourceFactory implements DataSource.Factory {

    // A folder holds one SimpleCache, so every source over a folder shares the cache made first.
    private static final Map<File, SimpleCache> CACHES = new HashMap<>();

    private final Context context;
    private final DefaultDataSourceFactory defaultDatasourceFactory;
    /**
     * maxFileSize caps each cache file that the sink writes. maxCacheSize sets the evictor's
     * budget, but it only takes effect in the instance that first creates the folder's cache;
     * later instances with other sizes reuse that cache unchanged.
     */
    private final long maxFileSize, maxCacheSize;

    CacheDataSourceFactory(Context context, long maxCacheSize, long maxFileSize) {
        this.context = context;
        this.maxCacheSize = maxCacheSize;
        this.maxFileSize = maxFileSize;
        String userAgent = Util.getUserAgent(context, context.getString(R.string.app_name));
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        defaultDatasourceFactory = new DefaultDataSourceFactory(this.context,
                bandwidthMeter,
                new DefaultHttpDataSourceFactory(userAgent, bandwidthMeter));


    }

    @Override
    public DataSource createDataSource() {
        File folder = new File(context.getCacheDir(), "media");
        SimpleCache simpleCache;
        // Lookup and creation happen under one lock, so two concurrent calls cannot both miss the
        // map and build separate caches over the same folder.
        synchronized (CACHES) {
            simpleCache = CACHES.get(folder);
            if (simpleCache == null) {
                // The evictor removes least recently used data once the total passes maxCacheSize.
                LeastRecentlyUsedCacheEvictor evictor = new LeastRecentlyUsedCacheEvictor(maxCacheSize);
                simpleCache = new SimpleCache(folder, evictor);
                CACHES.put(folder, simpleCache);
            }
        }
        // Reads are served from cached spans through FileDataSource; misses go to the HTTP-backed
        // upstream and are written through the sink. BLOCK_ON_CACHE makes a read wait while
        // another reader holds the same span. IGNORE_CACHE_ON_ERROR falls back to upstream when a
        // cache read fails. The null listener means no cache events are reported.
        return new CacheDataSource(simpleCache, defaultDatasourceFactory.createDataSource(),
                new FileDataSource(), new CacheDataSink(simpleCache, maxFileSize),
                CacheDataSource.FLAG_BLOCK_ON_CACHE | CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR, null);
    }
}
