package com.belrebex.core.widget.task;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SectionSeekBar extends View {

    public interface SeekListener {
        void changed(int progress);

        void onSelected(int progress);
    }

    private static final int SECTIONS = 10;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private float progress;
    private SeekListener listener;

    public SectionSeekBar(Context context) {
        this(context, null);
    }

    public SectionSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
    }

    public void setListener(SeekListener listener) {
        this.listener = listener;
    }

    public void setProgress(float progress, boolean notify) {
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
        if (notify && listener != null) {
            listener.changed(percent());
            listener.onSelected(percent());
        }
    }

    private int percent() {
        return Math.round(progress * 100);
    }

    private float trackLeft() {
        return 10 * density;
    }

    private float trackWidth() {
        return getWidth() - 20 * density;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float fraction = (event.getX() - trackLeft()) / trackWidth();
        progress = Math.max(0f, Math.min(1f, Math.round(fraction * SECTIONS) / (float) SECTIONS));
        invalidate();
        if (listener != null) {
            listener.changed(percent());
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                listener.onSelected(percent());
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        float left = trackLeft();
        float width = trackWidth();
        paint.setStrokeWidth(4 * density);
        paint.setColor(0xffe6e6e6);
        canvas.drawLine(left, cy, left + width, cy, paint);
        paint.setColor(0xff3d8af7);
        canvas.drawLine(left, cy, left + width * progress, cy, paint);
        for (int i = 0; i <= SECTIONS; i++) {
            float x = left + width * i / SECTIONS;
            paint.setColor(i / (float) SECTIONS <= progress ? 0xff3d8af7 : 0xffcccccc);
            canvas.drawCircle(x, cy, 3 * density, paint);
        }
        paint.setColor(0xff3d8af7);
        canvas.drawCircle(left + width * progress, cy, 8 * density, paint);
    }
}
