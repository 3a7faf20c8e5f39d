/*
 * Draws twenty vertical bars centred on the view's middle line, each sized from the most recent
 * amplitude samples. While recording, callers push samples through updateAmplitude. While playing,
 * they set the mode, play state and progress instead. Every mutator calls invalidate, so onDraw
 * always repaints from the shared fields.
 */
package com.belrebex.core.widget.inputbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class VoiceView extends View {

    public static final int MODE_RECORD = 0;
    public static final int MODE_PLAY = 1;

    private static final int BAR_COUNT = 20;

    private final List<Integer> amplitudes = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mode = MODE_RECORD;
    private int progress;
    private boolean playing;

    public VoiceView(Context context) {
        this(context, null);
    }

    public VoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xffffffff);
    }

    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    public void updateAmplitude(int rawAmplitude) {
        // Scales a raw sample from 0..32767 onto 0..100 and caps it at 100; for example, 16384
        // becomes 16384*100/32767 = 50. Only the newest BAR_COUNT samples are kept.
        amplitudes.add(Math.min(100, rawAmplitude * 100 / 32767));
        if (amplitudes.size() > BAR_COUNT) {
            amplitudes.remove(0);
        }
        invalidate();
    }

    public void updateProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void onPlayStart() {
        playing = true;
        progress = 0;
        invalidate();
    }

    public void onPlayStop() {
        playing = false;
        progress = 0;
        invalidate();
    }

    public void reset() {
        amplitudes.clear();
        playing = false;
        progress = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float barWidth = getWidth() / (BAR_COUNT * 2f);
        float centerY = getHeight() / 2f;
        for (int i = 0; i < BAR_COUNT; i++) {
            // Right-aligns the samples. With 5 samples, bars 0..14 get a negative index and draw
            // as zero, and bars 15..19 show samples 0..4.
            int index = amplitudes.size() - BAR_COUNT + i;
            int amplitude = index >= 0 ? amplitudes.get(index) : 0;
            // The floor of half a bar width keeps silent bars visible as small squares.
            float half = Math.max(barWidth / 2, getHeight() / 2f * amplitude / 100f);
            // Bar i counts as played when its percent position i*100/20 = i*5 is below progress.
            // For example, progress 50 lights bars 0..9.
            boolean played = mode == MODE_PLAY && playing && i * 100 / BAR_COUNT < progress;
            paint.setAlpha(mode == MODE_PLAY && !played ? 120 : 255);
            float left = i * barWidth * 2 + barWidth / 2;
            canvas.drawRect(left, centerY - half, left + barWidth, centerY + half, paint);
        }
    }
}
