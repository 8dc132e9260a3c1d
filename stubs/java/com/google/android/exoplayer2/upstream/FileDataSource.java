// Stand-in for ExoPlayer r2 (2.4 API): reads a local file given as a file:// URI or a plain path.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;
import android.util.Log;

import java.io.IOException;
import java.io.RandomAccessFile;

public final class FileDataSource implements DataSource {

    private static final String TAG = "FileDataSource";

    private RandomAccessFile file;
    private Uri uri;

    public FileDataSource() {
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        uri = dataSpec.uri;
        String path = "file".equals(uri.getScheme()) ? uri.getPath() : uri.toString();
        Log.i(TAG, "open " + path);
        file = new RandomAccessFile(path, "r");
        return file.length();
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        if (readLength == 0) {
            return 0;
        }
        return file.read(buffer, offset, readLength);
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public void close() throws IOException {
        uri = null;
        if (file != null) {
            try {
                file.close();
            } finally {
                file = null;
            }
        }
    }
}
