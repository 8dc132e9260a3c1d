// Stand-in for ExoPlayer r2 (2.4 API): a disk cache. Here each key (a URI) is kept whole in one
// file of the cache folder; there is no span bookkeeping.
package com.google.android.exoplayer2.upstream.cache;

import java.io.File;
import java.io.IOException;
import java.util.List;

public interface Cache {

    File getCacheDir();

    /** The file that holds the complete content for key; it may not exist. */
    File getCacheFile(String key);

    /** The complete entries in the cache folder. */
    List<File> getCachedFiles();

    /** Total size in bytes of the complete entries. */
    long getCacheSpace();

    /** Moves a fully written temporary file in as the entry for key, then runs the evictor. */
    void commitFile(File tempFile, String key) throws IOException;

    /** Marks the entry for key as just used. */
    void touch(String key);
}
