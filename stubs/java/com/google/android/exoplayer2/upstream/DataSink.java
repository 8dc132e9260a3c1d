// Stand-in for ExoPlayer r2 (2.4 API): a place bytes are written to (the cache).
package com.google.android.exoplayer2.upstream;

import java.io.IOException;

public interface DataSink {

    void open(DataSpec dataSpec) throws IOException;

    void write(byte[] buffer, int offset, int length) throws IOException;

    void close() throws IOException;
}
