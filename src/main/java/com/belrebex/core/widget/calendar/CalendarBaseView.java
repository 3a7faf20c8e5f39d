/*
 * Base for calendar views that draw day cells on a Canvas and turn taps into day clicks. The
 * constructors load dimensions, colours and paints and record the current time as today. onDraw
 * stores the canvas and calls the subclass's drawDays. onTouchEvent maps the down and up positions
 * through getDayAt and calls onDayClicked only when both fall on the same cell. Subclasses supply
 * the cell geometry, drawing and click handling, and report chosen dates through
 * OnCalendarClickListener.
 */
package com.belrebex.core.widget.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.belrebex.base.R;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

public abstract class CalendarBaseView extends View {
    /**
     * These colours are static, so every instance shares them and each new view writes them again
     * from its own resources.
     */
    protected static int colorText;
    protected static int colorSelectedText;
    protected static int colorBrand;
    protected static int colorSelected;
    protected static int colorSurface;
    protected static int colorEvent;
    protected static int colorDot;
    protected static int colorLunar;

    protected float topMargin;
    protected float strokeWidth;
    protected float dotWidth;
    protected float dotMargin;
    protected Paint dayPaint;
    protected Paint lunarPaint;
    protected Paint circlePaint;
    protected Paint selectPaint;
    protected Paint dotPaint;
    protected float textOffset;

    /**
     * Set at the start of each onDraw and used by the drawing helpers, so it only means something
     * while a draw pass is running.
     */
    protected Canvas canvas;
    protected OnCalendarClickListener clickListener;
    /**
     * Holds cell numbers as returned by getDayAt (1-based grid positions), not days of the month.
     */
    protected Set<Integer> selectedDays = new HashSet<Integer>();
    protected Calendar today;

    protected int leftPadding;

    public CalendarBaseView(Context context) {
        super(context);
        initPaints();
    }

    public CalendarBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    private void initPaints() {
        leftPadding = getResources().getDimensionPixelSize(R.dimen.calendar_left_padding);
        topMargin = getResources().getDimension(R.dimen.calendar_marginTop);
        strokeWidth = getResources().getDimension(R.dimen.calendar_stroke_width);
        dotWidth = getResources().getDimension(R.dimen.calendar_dot_width);
        dotMargin = getResources().getDimension(R.dimen.calendar_dot_margin);
        colorText = getResources().getColor(com.belrebex.uban.R.color.c_00);
        colorLunar = getResources().getColor(com.belrebex.uban.R.color.c_33);
        colorSelectedText = Color.parseColor("#fbfbfb");
        colorBrand = getContext().getResources().getColor(com.belrebex.uban.R.color.c_brand);
        colorSurface = Color.parseColor("#fbfbfc");
        colorDot = Color.parseColor("#727272");
        colorSelected = getContext().getResources().getColor(com.belrebex.uban.R.color.c_brand);
        colorEvent = Color.parseColor("#c5c2c2");
        dayPaint = new Paint();
        dayPaint.setColor(colorText);
        dayPaint.setAntiAlias(true);
        dayPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.calendar_measure_text_size));
        lunarPaint = new Paint();
        lunarPaint.setColor(colorLunar);
        lunarPaint.setAntiAlias(true);
        lunarPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.calendar_lunar_text_size));
        lunarPaint.setTextAlign(Paint.Align.CENTER);
        circlePaint = new Paint();
        circlePaint.setColor(Color.parseColor("#a8a8a8"));
        circlePaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.calendar_circle_width));
        selectPaint = new Paint();
        selectPaint.setColor(Color.parseColor("#2789e4"));
        selectPaint.setAntiAlias(true);
        selectPaint.setStyle(Paint.Style.FILL);
        selectPaint.setStrokeWidth(strokeWidth);
        dotPaint = new Paint();
        dotPaint.setColor(colorDot);
        dotPaint.setAntiAlias(true);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setStrokeWidth(dotWidth);
        // today has no initialiser, so this branch runs in each constructor and records the time
        // once, when the view is created.
        if (today == null) {
            today = Calendar.getInstance();
            today.setTimeInMillis(System.currentTimeMillis());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.canvas = canvas;
        drawDays();
    }

    /**
     * Cell under the last ACTION_DOWN; it is reset to 0 on cancel and after each up.
     */
    private int pressedDay;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        int action = event.getAction();

        switch (action) {
        case MotionEvent.ACTION_DOWN:
            pressedDay = getDayAt(x, y);
            break;
        case MotionEvent.ACTION_CANCEL:
            pressedDay = 0;
            break;
        case MotionEvent.ACTION_UP:
            int day = getDayAt(x, y);
            // A tap counts only if down and up hit the same cell; for example, pressing cell 10
            // and lifting on cell 11 clicks nothing.
            if (day == pressedDay) {
                onDayClicked(day);
            }
            pressedDay = 0;
            break;
        default:
            break;
        }

        // Returns true for every action, so the view keeps receiving the rest of the gesture after
        // ACTION_DOWN.
        return true;
    }

    protected abstract void onDayClicked(int day);

    /**
     * Must return the 1-based cell number for a view coordinate, using the same numbering as
     * drawDays.
     */
    protected abstract int getDayAt(float x, float y);

    protected abstract void drawDays();

    protected abstract void drawDot(float centX, float centY, int color);

    public void setOnCalendarClickListener(OnCalendarClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Receives the calendar date of the chosen day.
     */
    public interface OnCalendarClickListener {
        void onCalendarClick(Calendar calendar);
    }
}
