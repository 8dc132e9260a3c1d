// Stand-in for ExoPlayer r2 (2.4 API): a source of media bytes. The stand-in engine decodes
// nothing, so it only asks a factory for one.
package com.google.android.exoplayer2.upstream;

public interface DataSource {

    interface Factory {
        DataSource createDataSource();
    }
}
