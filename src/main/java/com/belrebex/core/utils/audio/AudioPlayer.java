/*
 * Plays one audio file at a time through MediaPlayer and reports state changes, percentage
 * progress and completion to a single listener. play stops any current playback and then prepares
 * the new source asynchronously. The prepared callback starts playback and posts a main-thread
 * runnable that polls progress every 100 ms while the player is playing. stop releases the player,
 * cancels polling and clears the path, and it is the shared exit for completion, errors and a
 * failed data source.
 */
package com.belrebex.core.utils.audio;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

public class AudioPlayer {

    public static final int STATE_STARTED = 1;
    public static final int STATE_RESUMED = 2;
    public static final int STATE_PAUSED = 3;
    public static final int STATE_STOPPED = 4;

    public String path;
    public AudioPlayListener listener;
    protected MediaPlayer player;
    protected final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The poll reposts itself only while a player exists, is playing and has a positive duration,
     * so pausing or stopping ends the chain. Example: position 1500 ms of 6000 ms gives
     * 1500*100/6000 = 25.
     */
    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            if (player != null && player.isPlaying() && player.getDuration() > 0) {
                onProgress(player.getCurrentPosition() * 100 / player.getDuration());
                handler.postDelayed(this, 100);
            }
        }
    };

    protected AudioPlayer() {
    }

    /**
     * Returns the instance held by the util.audio AudioPlayer class. The constructor here is
     * protected, so creation is left to this package and to subclasses.
     */
    public static AudioPlayer getInstance() {
        return com.belrebex.core.util.audio.AudioPlayer.getInstance();
    }

    public void play(String path, AudioPlayListener listener) {
        // Stopping first releases any previous player and sends STATE_STOPPED, with the old path,
        // to the old listener before the new listener is set.
        stop();
        this.listener = listener;
        start(path);
    }

    protected void start(String path) {
        this.path = path;
        player = new MediaPlayer();
        try {
            // If the source cannot be set, the new player is released at once, and the listener
            // gets STATE_STOPPED but no start.
            player.setDataSource(path);
        } catch (IOException e) {
            stop();
            return;
        }
        // Playback and progress polling begin only after asynchronous preparation finishes.
        player.setOnPreparedListener(mp -> {
            mp.start();
            onState(STATE_STARTED);
            handler.post(progressTick);
        });
        // Forces a final 100, since the last poll may have reported less. onComplete runs before
        // stop so the listener still receives the path.
        player.setOnCompletionListener(mp -> {
            onProgress(100);
            onComplete();
            stop();
        });
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener; no completion event is sent.
        player.setOnErrorListener((mp, what, extra) -> {
            stop();
            return true;
        });
        player.prepareAsync();
    }

    /**
     * Acts only while playing. Removing the poll keeps progress frozen until resume reposts it.
     */
    protected void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
            handler.removeCallbacks(progressTick);
            onState(STATE_PAUSED);
        }
    }

    /**
     * Acts on any existing player that is not playing, then restarts progress polling.
     */
    protected void resume() {
        if (player != null && !player.isPlaying()) {
            player.start();
            onState(STATE_RESUMED);
            handler.post(progressTick);
        }
    }

    /**
     * With no player, this only cancels the poll and clears the path, without sending
     * STATE_STOPPED. STATE_STOPPED is sent before the path is nulled, so it carries the path.
     */
    public void stop() {
        handler.removeCallbacks(progressTick);
        if (player != null) {
            player.release();
            player = null;
            onState(STATE_STOPPED);
        }
        path = null;
    }

    /**
     * All three notifiers do nothing without a listener and pass the current path, which is null
     * after stop.
     */
    protected void onState(int state) {
        if (listener != null) {
            listener.onState(path, state);
        }
    }

    protected void onProgress(int progress) {
        if (listener != null) {
            listener.onProgress(path, progress);
        }
    }

    protected void onComplete() {
        if (listener != null) {
            listener.onComplete(path, 100);
        }
    }
}
