// Stand-in for ExoPlayer r2 (2.4 API): makes sources that read file:// URIs and plain paths with
// FileDataSource and anything else with the base factory's source.
package com.google.android.exoplayer2.upstream;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;

public final class DefaultDataSourceFactory implements DataSource.Factory {

    private final Context context;
    private final TransferListener listener;
    private final DataSource.Factory baseDataSourceFactory;

    public DefaultDataSourceFactory(Context context, TransferListener listener,
            DataSource.Factory baseDataSourceFactory) {
        this.context = context;
        this.listener = listener;
        this.baseDataSourceFactory = baseDataSourceFactory;
    }

    @Override
    public DataSource createDataSource() {
        return new DefaultDataSource(baseDataSourceFactory);
    }

    /** Picks the file or the base source when opened. */
    private static final class DefaultDataSource implements DataSource {

        private final DataSource.Factory baseFactory;
        private DataSource current;

        DefaultDataSource(DataSource.Factory baseFactory) {
            this.baseFactory = baseFactory;
        }

        @Override
        public long open(DataSpec dataSpec) throws IOException {
            String scheme = dataSpec.uri.getScheme();
            if (scheme == null || "file".equals(scheme)) {
                current = new FileDataSource();
            } else {
                current = baseFactory.createDataSource();
            }
            return current.open(dataSpec);
        }

        @Override
        public int read(byte[] buffer, int offset, int readLength) throws IOException {
            return current.read(buffer, offset, readLength);
        }

        @Override
        public Uri getUri() {
            return current == null ? null : current.getUri();
        }

        @Override
        public void close() throws IOException {
            if (current != null) {
                try {
                    current.close();
                } finally {
                    current = null;
                }
            }
        }
    }
}
