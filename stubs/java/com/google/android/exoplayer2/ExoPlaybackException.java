// Stand-in for ExoPlayer r2 (2.4 API): error reported to ExoPlayer.EventListener.onPlayerError.
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {

    private static final long serialVersionUID = 1L;

    public ExoPlaybackException(String message) {
        super(message);
    }
}
