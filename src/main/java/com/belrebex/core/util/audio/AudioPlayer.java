/*
 * A single shared instance that adds microphone recording and a second kind of play listener to
 * the inherited audio player. startRecord writes an AAC file into the app cache and posts
 * recordTick every 100 ms to report amplitude and elapsed seconds until stopRecord removes it.
 * Playback goes through the inherited start/pause/resume/stop methods. Only one of the two
 * listener kinds is active at a time, and the overridden onState and onProgress forward events to
 * the local listener.
 */
package com.belrebex.core.util.audio;

import android.media.MediaRecorder;

import com.belrebex.component.ContextHolder;

import java.io.File;
import java.io.IOException;

public class AudioPlayer extends com.belrebex.core.utils.audio.AudioPlayer {

    public static final int RECORD_STARTED = 1;
    public static final int RECORD_STOPPED = 2;

    /**
     * Created eagerly, so every getInstance call returns this same object.
     */
    private static final AudioPlayer INSTANCE = new AudioPlayer();

    private AudioPlayListener playListener;
    private MediaRecorder recorder;
    private RecordListener recordListener;
    private AmplitudeListener amplitudeListener;
    private long recordStart;

    /**
     * Reschedules itself only while a recorder exists. Once stopRecord clears the recorder, the
     * next tick ends the loop.
     */
    private final Runnable recordTick = new Runnable() {
        @Override
        public void run() {
            if (recorder != null) {
                // Elapsed time is truncated to whole seconds, for example 2350 ms gives 2. The
                // same value goes to both record listener callbacks.
                int seconds = (int) ((System.currentTimeMillis() - recordStart) / 1000);
                amplitudeListener.onAmplitudeChanged(recorder.getMaxAmplitude());
                recordListener.onRecordTick(seconds);
                recordListener.onRecordTime(seconds);
                handler.postDelayed(this, 100);
            }
        }
    };

    public static AudioPlayer getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the path of the new recording file, or null when prepare fails. On failure the
     * recorder is released and no listeners are stored or notified.
     */
    public String startRecord(RecordListener listener, AmplitudeListener amplitude) {
        // Playback and any earlier recording are stopped first, so only one of them runs at a
        // time.
        stop();
        stopRecord();
        File dir = new File(ContextHolder.getContext().getCacheDir(), "record");
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + ".m4a");
        recorder = new MediaRecorder();
        // MediaRecorder needs this order: source, output format, encoder, output file, then
        // prepare and start.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOutputFile(file.getAbsolutePath());
        try {
            recorder.prepare();
        } catch (IOException e) {
            recorder.release();
            recorder = null;
            return null;
        }
        recorder.start();
        recordListener = listener;
        amplitudeListener = amplitude;
        recordStart = System.currentTimeMillis();
        listener.onRecordState(RECORD_STARTED);
        handler.post(recordTick);
        return file.getAbsolutePath();
    }

    /**
     * Returns the recorded length in whole seconds, or 0 when nothing was recording.
     */
    public int stopRecord() {
        // The tick is removed first so it cannot run against a recorder that is being released.
        handler.removeCallbacks(recordTick);
        int seconds = recorder != null ? (int) ((System.currentTimeMillis() - recordStart) / 1000) : 0;
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                seconds = 0;
            }
            recorder.release();
            recorder = null;
            recordListener.onRecordState(RECORD_STOPPED);
        }
        return seconds;
    }

    /**
     * Using the inherited listener type clears the local playListener, so only the base class
     * reports events.
     */
    @Override
    public void play(String path, com.belrebex.core.utils.audio.AudioPlayListener listener) {
        stop();
        playListener = null;
        super.play(path, listener);
    }

    /**
     * Clears the inherited listener and keeps the local one, so playback events reach only this
     * AudioPlayListener.
     */
    public void play(String path, AudioPlayListener listener) {
        stop();
        this.listener = null;
        playListener = listener;
        start(path);
    }

    /**
     * Does nothing unless the path equals the file currently loaded. The same check guards
     * resumePlay and stopPlay, so a stale caller cannot affect other audio.
     */
    public void pausePlay(String path) {
        if (path != null && path.equals(this.path)) {
            pause();
        }
    }

    public void resumePlay(String path) {
        if (path != null && path.equals(this.path)) {
            resume();
        }
    }

    public void stopPlay(String path) {
        if (path != null && path.equals(this.path)) {
            stop();
        }
    }

    /**
     * Calls the base class first, then forwards the state together with the current path to the
     * local listener if one is set.
     */
    @Override
    protected void onState(int state) {
        super.onState(state);
        if (playListener != null) {
            playListener.onPlayState(path, state);
        }
    }

    @Override
    protected void onProgress(int progress) {
        super.onProgress(progress);
        if (playListener != null) {
            playListener.onPlayProgress(path, progress);
        }
    }
}
