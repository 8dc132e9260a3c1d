// Stand-in for ExoPlayer r2 (2.4 API): a media cache kept in a folder.
package com.google.android.exoplayer2.upstream.cache;

import java.io.File;

public interface Cache {

    File getCacheDir();
}
