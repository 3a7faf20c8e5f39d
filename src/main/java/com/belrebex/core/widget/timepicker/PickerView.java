package com.belrebex.core.widget.timepicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PickerView extends View {

    public interface OnSelectListener {
        void onSelect(PickerView view, int index, String text);
    }

    private static final int VISIBLE_ROWS = 5;

    private final List<String> data = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private int selected;
    private float offset;
    private float lastY;
    private OnSelectListener listener;

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(0xff333333);
        linePaint.setColor(0xffe6e6e6);
        linePaint.setStrokeWidth(density);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public void setDataAndSelect(List<String> list) {
        data.clear();
        data.addAll(list);
        selected = data.size() / 2;
        offset = 0;
        invalidate();
    }

    public void setSelected(String value) {
        int index = data.indexOf(value);
        if (index >= 0) {
            setSelectedIndex(index);
        }
    }

    public void setSelectedIndex(int index) {
        selected = index;
        offset = 0;
        invalidate();
    }

    public int getSelectedIndex() {
        return selected;
    }

    public void setLineColor(int color) {
        linePaint.setColor(color);
        invalidate();
    }

    private float rowHeight() {
        return getHeight() > 0 ? getHeight() / (float) VISIBLE_ROWS : 40 * density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : (int) (VISIBLE_ROWS * 40 * density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float rh = rowHeight();
        float cy = getHeight() / 2f;
        float cx = getWidth() / 2f;
        for (int i = -VISIBLE_ROWS / 2 - 1; i <= VISIBLE_ROWS / 2 + 1; i++) {
            int index = selected + i;
            if (index < 0 || index >= data.size()) {
                continue;
            }
            float y = cy + i * rh + offset;
            float scale = Math.max(0f, 1f - Math.abs(y - cy) / (rh * 3));
            textPaint.setTextSize((12 + 6 * scale) * density);
            textPaint.setAlpha((int) (80 + 175 * scale));
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            canvas.drawText(data.get(index), cx, y - (fm.ascent + fm.descent) / 2, textPaint);
        }
        canvas.drawLine(0, cy - rh / 2, getWidth(), cy - rh / 2, linePaint);
        canvas.drawLine(0, cy + rh / 2, getWidth(), cy + rh / 2, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty()) {
            return false;
        }
        float rh = rowHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                while (offset > rh / 2 && selected > 0) {
                    selected--;
                    offset -= rh;
                }
                while (offset < -rh / 2 && selected < data.size() - 1) {
                    selected++;
                    offset += rh;
                }
                offset = Math.max(-rh / 2, Math.min(rh / 2, offset));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                offset = 0;
                invalidate();
                if (listener != null) {
                    listener.onSelect(this, selected, data.get(selected));
                }
                break;
            default:
                break;
        }
        return true;
    }
}
