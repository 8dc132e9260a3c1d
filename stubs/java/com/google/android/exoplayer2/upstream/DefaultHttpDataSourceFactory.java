// Stand-in for ExoPlayer r2 (2.4 API): makes the sources that would fetch media over HTTP with the
// given User-Agent.
package com.google.android.exoplayer2.upstream;

import android.util.Log;

public final class DefaultHttpDataSourceFactory implements DataSource.Factory {

    private final String userAgent;

    public DefaultHttpDataSourceFactory(String userAgent, TransferListener listener) {
        this.userAgent = userAgent;
    }

    @Override
    public DataSource createDataSource() {
        Log.i("DefaultHttpDataSource", "new source, User-Agent " + userAgent);
        return new DataSource() {
        };
    }
}
