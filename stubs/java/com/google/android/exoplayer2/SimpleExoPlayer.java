// Stand-in for ExoPlayer r2 (2.4 API): a plain player state machine, no media engine.
// prepare() opens nothing; it asks the source's DataSource.Factory for a data source, then
// posts BUFFERING and READY to the main looper. The position is a clock: the seeked position
// plus the time spent READY with playWhenReady set (SystemClock.uptimeMillis()).
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements ExoPlayer {

    private static final String TAG = "SimpleExoPlayer";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();

    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;
    private boolean released;
    /** Bumped by prepare, stop and release, so notifications posted earlier are dropped. */
    private int generation;
    private long positionMs;
    /** Uptime when the current playing stretch began, or -1 when not playing. */
    private long playingSinceMs = -1;
    private DataSource dataSource;

    SimpleExoPlayer() {
    }

    @Override
    public void addListener(EventListener listener) {
        if (!released && listener != null) {
            listeners.add(listener);
        }
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        foldPlayedTime();
        this.playWhenReady = playWhenReady;
        updateClock();
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public void seekTo(long positionMs) {
        Log.i(TAG, "seekTo " + positionMs);
        this.positionMs = Math.max(0, positionMs);
        updateClock();
    }

    @Override
    public void prepare(MediaSource mediaSource) {
        if (released) {
            Log.w(TAG, "prepare ignored: released");
            return;
        }
        if (mediaSource instanceof ExtractorMediaSource) {
            ExtractorMediaSource source = (ExtractorMediaSource) mediaSource;
            Log.i(TAG, "prepare " + source.getUri());
            DataSource.Factory factory = source.getDataSourceFactory();
            dataSource = factory == null ? null : factory.createDataSource();
        } else {
            Log.i(TAG, "prepare " + mediaSource);
        }
        final int preparedGeneration = ++generation;
        setState(STATE_BUFFERING);
        notifyStateLater(preparedGeneration, STATE_BUFFERING);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (preparedGeneration == generation && !released) {
                    setState(STATE_READY);
                    notifyState(STATE_READY);
                }
            }
        });
    }

    @Override
    public void stop() {
        Log.i(TAG, "stop");
        generation++;
        setState(STATE_IDLE);
        dataSource = null;
    }

    @Override
    public void release() {
        Log.i(TAG, "release");
        generation++;
        released = true;
        setState(STATE_IDLE);
        listeners.clear();
        dataSource = null;
    }

    @Override
    public long getCurrentPosition() {
        long position = positionMs;
        if (playingSinceMs >= 0) {
            position += SystemClock.uptimeMillis() - playingSinceMs;
        }
        return position;
    }

    private void setState(int state) {
        foldPlayedTime();
        playbackState = state;
        updateClock();
    }

    private void notifyStateLater(final int expectedGeneration, final int state) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (expectedGeneration == generation && !released) {
                    notifyState(state);
                }
            }
        });
    }

    private void notifyState(int state) {
        Log.i(TAG, "state " + state + " playWhenReady " + playWhenReady);
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }

    /** Adds the time played so far to the position and stops the clock. */
    private void foldPlayedTime() {
        positionMs = getCurrentPosition();
        playingSinceMs = -1;
    }

    /** Restarts the clock from now when the player is playing. */
    private void updateClock() {
        boolean playing = playWhenReady && playbackState == STATE_READY;
        playingSinceMs = playing ? SystemClock.uptimeMillis() : -1;
    }
}
