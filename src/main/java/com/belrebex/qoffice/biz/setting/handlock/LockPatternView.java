/*
 * Maps touches to grid cells, adds a dot when the finger comes close to its center, draws chosen
 * dots brighter with lines between them in order, and hands the finished pattern to the listener.
 * toKey turns a pattern into the string the lock screens store and compare.
 */
package com.belrebex.qoffice.biz.setting.handlock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 grid of dots; the finger joins dots into a pattern, which the listener receives as the
 * dot indexes (0..8, row by row) when the finger lifts.
 */
public class LockPatternView extends View {

    public interface OnPatternListener {
        void onPatternDetected(List<Integer> pattern);
    }

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Dot indexes in touch order, with no repeats; emptied on each new touch and by clearPattern.
     */
    private final List<Integer> pattern = new ArrayList<>();
    private OnPatternListener listener;
    private float touchX;
    private float touchY;

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotPaint.setColor(0xff3f8ef5);
        linePaint.setColor(0xff3f8ef5);
        linePaint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    public void clearPattern() {
        pattern.clear();
        invalidate();
    }

    private float cellSize() {
        // The grid is a square of side min(width, height) at the top left: a 300x400 view gives
        // cells of 100.
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float centerX(int index) {
        return (index % 3 + 0.5f) * cellSize();
    }

    private float centerY(int index) {
        return (index / 3 + 0.5f) * cellSize();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getAction()) {
            // No break: a down event clears the old pattern and then hit-tests like a move, so the
            // first dot can be taken at the touch-down point.
            case MotionEvent.ACTION_DOWN:
                pattern.clear();
            case MotionEvent.ACTION_MOVE:
                float cell = cellSize();
                int col = (int) (touchX / cell);
                int row = (int) (touchY / cell);
                if (col >= 0 && col < 3 && row >= 0 && row < 3) {
                    int index = row * 3 + col;
                    float dx = touchX - centerX(index);
                    float dy = touchY - centerY(index);
                    // The squared distance must be under (cell/3)^2. With cell 100, dot 4 is
                    // centered at (150,150); a touch at (170,160) gives 400+100=500, under 1111,
                    // so dot 4 is added.
                    if (!pattern.contains(index) && dx * dx + dy * dy < cell * cell / 9) {
                        pattern.add(index);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (listener != null && !pattern.isEmpty()) {
                    // A copy goes out, so the listener's clearPattern call does not empty the list
                    // it is reading.
                    listener.onPatternDetected(new ArrayList<>(pattern));
                }
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = cellSize() / 8;
        for (int i = 0; i < 9; i++) {
            dotPaint.setAlpha(pattern.contains(i) ? 255 : 90);
            canvas.drawCircle(centerX(i), centerY(i), radius, dotPaint);
        }
        for (int i = 1; i < pattern.size(); i++) {
            canvas.drawLine(centerX(pattern.get(i - 1)), centerY(pattern.get(i - 1)),
                    centerX(pattern.get(i)), centerY(pattern.get(i)), linePaint);
        }
    }

    static String toKey(List<Integer> pattern) {
        StringBuilder sb = new StringBuilder();
        for (int index : pattern) {
            // Each index is one digit and none repeats, so [0,4,8] becomes "048" and different
            // patterns give different strings.
            sb.append(index);
        }
        return com.belrebex.component.util.PathUtils.md5(sb.toString());
    }
}
