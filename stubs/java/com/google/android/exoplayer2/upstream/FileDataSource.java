// Stand-in for ExoPlayer r2 (2.4 API): the source of bytes already in a local file.
package com.google.android.exoplayer2.upstream;

public final class FileDataSource implements DataSource {
}
