/*
 * Press-and-hold recording button. A press starts recording through the AudioPlayer singleton and
 * collects amplitude samples. Release stops recording and either sends at once (auto-send) or
 * waits for a second press to send. Recordings shorter than one second are discarded. path holds
 * the current or unsent recording and is cleared when it is sent or discarded.
 */
package com.belrebex.core.widget.inputbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

import com.belrebex.base.R;
import com.belrebex.core.util.audio.AmplitudeListener;
import com.belrebex.core.util.audio.AudioPlayer;
import com.belrebex.core.util.audio.RecordListener;

import java.util.ArrayList;
import java.util.List;

public class AudioView extends TextView {

    public interface RecordCompleteListener {
        void onRecordComplete(String path, int seconds, int[] voice);
    }

    /**
     * Amplitude levels for the current recording, each from 0 to 100; cleared at the start of
     * every new recording.
     */
    private final List<Integer> wave = new ArrayList<>();
    private RecordCompleteListener listener;
    /**
     * When false, release leaves the recording pending and the next press sends it.
     */
    private boolean autoSend;
    private boolean recording;
    private String path;
    private int seconds;

    private final RecordListener recordListener = new RecordListener() {
        @Override
        public void onRecordState(int state) {
        }

        @Override
        public void onRecordTime(int time) {
            // Shows the reported time in the release prompt while recording.
            setText(getContext().getString(R.string.core_record_release, time));
        }

        @Override
        public void onRecordTick(int time) {
        }
    };

    /**
     * Scales against 32767 (Short.MAX_VALUE) and caps the result at 100; an amplitude of 16384
     * gives 1638400 / 32767 = 50.
     */
    private final AmplitudeListener amplitudeListener = amplitude -> wave.add(Math.min(100, amplitude * 100 / 32767));

    public AudioView(Context context) {
        this(context, null);
    }

    public AudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setText(R.string.core_record_hold);
    }

    public void setAutoSend(boolean autoSend) {
        this.autoSend = autoSend;
    }

    public void setRecordCompleteListener(RecordCompleteListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A pending recording is sent instead of starting a new one.
                if (path != null && !autoSend) {
                    send();
                    return true;
                }
                wave.clear();
                path = AudioPlayer.getInstance().startRecord(recordListener, amplitudeListener);
                // A null path means recording did not start, and the following release is then
                // ignored.
                recording = path != null;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!recording) {
                    return true;
                }
                recording = false;
                seconds = AudioPlayer.getInstance().stopRecord();
                // The returned value is treated as the length in seconds. Under one second the
                // file is dropped, so the next press records afresh.
                if (seconds < 1) {
                    path = null;
                    setText(R.string.core_record_too_short);
                } else if (autoSend) {
                    send();
                } else {
                    setText(R.string.core_record_send);
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * Copies the samples to an int array and restores the idle text. path is cleared before the
     * listener is notified, so the next press starts a new recording.
     */
    private void send() {
        int[] voice = new int[wave.size()];
        for (int i = 0; i < voice.length; i++) {
            voice[i] = wave.get(i);
        }
        String recorded = path;
        path = null;
        setText(R.string.core_record_hold);
        if (listener != null) {
            listener.onRecordComplete(recorded, seconds, voice);
        }
    }
}
