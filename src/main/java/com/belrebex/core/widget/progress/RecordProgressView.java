/*
 * Voice clip row with a play or pause icon at the left, the duration followed by a double-quote
 * mark at the right, an optional delete cross at the far right, and a waveform between them whose
 * bars below the progress percent are opaque. setVoice, and the aliases that forward to it, load
 * the path, duration and samples and reset playback. A tap toggles playback on the shared
 * AudioPlayer. The player's state, progress and completion callbacks reach this view through the
 * inner listener unless an external one was given. Finishing a clip that has a list position posts
 * EventVoiceFinish on the EventBus.
 */
package com.belrebex.core.widget.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.belrebex.core.eventbus.EventVoiceFinish;
import com.belrebex.core.utils.audio.AudioPlayListener;
import com.belrebex.core.utils.audio.AudioPlayer;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class RecordProgressView extends View {

    public interface DeleteClickListener {
        void onDelete();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Cached once and used for all dp sizes in onDraw.
     */
    private final float density;
    private final List<Integer> wave = new ArrayList<>();
    private String mRecordPath;
    private int duration;
    private int progress;
    private boolean playing;
    private boolean deleteVisible;
    private int color = 0xff333333;
    private DeleteClickListener deleteClickListener;
    private AudioPlayListener externalListener;
    /**
     * -1 means the clip has no chat position; only the five-argument setAudio sets it.
     */
    private int position = -1;

    /**
     * Forwards player callbacks to this view and ignores the path, so any callback routed here
     * updates this view.
     */
    private final AudioPlayListener playListener = new AudioPlayListener() {
        @Override
        public void onState(String path, int state) {
            setState(state);
        }

        @Override
        public void onProgress(String path, int progress) {
            setProgress(progress);
        }

        @Override
        public void onComplete(String path, int progress) {
            onPlayComplete();
        }
    };

    public RecordProgressView(Context context) {
        this(context, null);
    }

    public RecordProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        paint.setTextSize(13 * density);
    }

    public void setVoice(String path, int duration, Object voice) {
        this.mRecordPath = path;
        this.duration = duration;
        wave.clear();
        // Accepts an int[] or a List of Numbers. Any other value, null included, leaves the wave
        // empty, and it then draws as flat bars of value 20.
        if (voice instanceof int[]) {
            for (int value : (int[]) voice) {
                wave.add(value);
            }
        } else if (voice instanceof List) {
            for (Object value : (List<?>) voice) {
                wave.add(((Number) value).intValue());
            }
        }
        progress = 0;
        playing = false;
        // Clears the position, which is why the five-argument setAudio sets it only after this
        // call.
        position = -1;
        invalidate();
    }

    public void setRecord(String path, int duration, Object voice) {
        setVoice(path, duration, voice);
    }

    public void setData(String path, int duration, Object voice) {
        setVoice(path, duration, voice);
    }

    public void setAudio(String path, int duration, Object voice) {
        setVoice(path, duration, voice);
    }

    public void setRecordData(String path, int duration, Object voice) {
        setVoice(path, duration, voice);
    }

    public void setRecordedVoice(String path, int duration, Object voice) {
        setVoice(path, duration, voice);
    }

    public void setAudio(int position, String path, int duration, Object voice, AudioPlayListener listener) {
        setVoice(path, duration, voice);
        this.position = position;
        // The external listener replaces playListener in startPlay, so this view's icon and
        // progress change only if that listener forwards to setState, setProgress or
        // onPlayComplete.
        externalListener = listener;
    }

    public String getmRecordPath() {
        return mRecordPath;
    }

    public void setDeleteClickListener(DeleteClickListener listener) {
        this.deleteClickListener = listener;
    }

    public void setDeleteViewVisible(boolean visible) {
        deleteVisible = visible;
        invalidate();
    }

    public void setRecordBackground(int resId) {
        setBackgroundResource(resId);
    }

    public void setSendStyle() {
        color = 0xffffffff;
        invalidate();
    }

    public void setReceiveStyle() {
        color = 0xff333333;
        invalidate();
    }

    public void setFeedbackStyle() {
        color = 0xff3d8af7;
        invalidate();
    }

    public void setState(int state) {
        // Only started and resumed show the pause icon. Stopped also rewinds the progress, while
        // any other state keeps it.
        playing = state == AudioPlayer.STATE_STARTED || state == AudioPlayer.STATE_RESUMED;
        if (state == AudioPlayer.STATE_STOPPED) {
            progress = 0;
        }
        invalidate();
    }

    public void setProgress(int progress) {
        // Values above 100 are capped; there is no lower bound.
        this.progress = Math.min(100, progress);
        invalidate();
    }

    /** A clip of a chat row that played to its end lets the chat play the next unread clip. */
    public void onPlayComplete() {
        resetPlay();
        // Only rows given a position through the five-argument setAudio post the event.
        if (position >= 0) {
            EventVoiceFinish event = new EventVoiceFinish();
            event.position = position;
            EventBus.getDefault().post(event);
        }
    }

    private void resetPlay() {
        playing = false;
        progress = 0;
        invalidate();
    }

    public void startPlay() {
        AudioPlayer.getInstance().play(mRecordPath, externalListener != null ? externalListener : playListener);
    }

    public void stopPlay() {
        // The player stops only if it is on this clip, so stopping one row does not cut off
        // another row's playback. The local state resets either way.
        if (mRecordPath != null && mRecordPath.equals(AudioPlayer.getInstance().path)) {
            AudioPlayer.getInstance().stop();
        }
        resetPlay();
    }

    public void stop() {
        stopPlay();
    }

    public void show() {
        setVisibility(VISIBLE);
        invalidate();
    }

    public void updateView() {
        requestLayout();
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The delete zone is a square at the right end as wide as the view is high, matching
            // where onDraw puts the cross. Any other release toggles playback.
            if (deleteVisible && event.getX() > getWidth() - getHeight()) {
                if (deleteClickListener != null) {
                    deleteClickListener.onDelete();
                }
            } else if (playing) {
                stopPlay();
            } else {
                startPlay();
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float cy = h / 2;
        // The base size unit is 10dp; for example, 20px at density 2.
        float unit = 10 * density;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        float left = unit;
        if (playing) {
            // Two bars, each a third of the unit wide with a third-wide gap between, form the
            // pause icon; otherwise a triangle play icon is drawn.
            canvas.drawRect(left, cy - unit / 2, left + unit / 3, cy + unit / 2, paint);
            canvas.drawRect(left + unit * 2 / 3, cy - unit / 2, left + unit, cy + unit / 2, paint);
        } else {
            Path path = new Path();
            path.moveTo(left, cy - unit / 2);
            path.lineTo(left + unit, cy);
            path.lineTo(left, cy + unit / 2);
            path.close();
            canvas.drawPath(path, paint);
        }
        String text = duration + "\"";
        // The text's right edge leaves a one-unit margin, plus the delete square when it is shown.
        float right = getWidth() - unit - (deleteVisible ? h : 0);
        float textWidth = paint.measureText(text);
        canvas.drawText(text, right - textWidth, cy - (paint.ascent() + paint.descent()) / 2, paint);
        float waveLeft = left + unit * 2;
        float waveRight = right - textWidth - unit;
        // Bars repeat every 3dp: 2dp of bar and a 1dp gap. For example, 180px at density 2 gives
        // 180/6 = 30 bars. There is always at least one bar, but the loop draws none when the
        // space is empty or negative.
        int bars = Math.max(1, (int) ((waveRight - waveLeft) / (3 * density)));
        for (int i = 0; i < bars && waveRight > waveLeft; i++) {
            // Resamples the wave to the bar count by rounding the index down. Sixty samples over
            // 30 bars takes every second sample; fewer samples than bars repeats them.
            int value = wave.isEmpty() ? 20 : wave.get(i * wave.size() / bars);
            // A value of 100 reaches a third of the view height on each side of the centre; the
            // minimum is 1dp.
            float half = Math.max(density, (h / 3) * Math.min(100, value) / 100f);
            // For example, with 30 bars and progress 50, i*100/30 stays below 50 for i 0..14, so
            // those bars are opaque.
            paint.setAlpha(i * 100 / bars < progress ? 255 : 120);
            float x = waveLeft + i * 3 * density;
            canvas.drawRect(x, cy - half, x + 2 * density, cy + half, paint);
        }
        // Restores full alpha so the delete cross is not drawn dimmed. The next draw resets the
        // style to FILL.
        paint.setAlpha(255);
        if (deleteVisible) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1.5f * density);
            float cx = getWidth() - h / 2;
            float r = unit / 2;
            canvas.drawLine(cx - r, cy - r, cx + r, cy + r, paint);
            canvas.drawLine(cx - r, cy + r, cx + r, cy - r, paint);
        }
    }
}
