/*
 * Month grid that draws dayCount cells from a MonthRange, each with a day number and a festival or
 * lunar label, and highlights today and the selected cell. It also adds event dots taken from
 * MonthData. Cells are numbered from 1 starting at config.gridStart, so a day of the month maps to
 * cell firstWeekday plus that day. A tap inside config.start..config.end selects the cell and
 * reports its date; a tap outside that range asks the page listener to change pages. setCal and
 * setCellHeight must be called before the view is measured or drawn.
 */
package com.belrebex.core.widget.calendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.belrebex.base.R;
import com.belrebex.component.util.time.LunarFormatter;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.qoffice.biz.workbench.model.MonthData;

import java.util.Calendar;

public class CalendarMonthView extends CalendarBaseView {
    /**
     * Static, so it is shared by all instances; it colours days outside the range and weekends.
     */
    private static int colorDay;

    /**
     * Computed in drawDays from the view width, so getDayAt only gives correct cells after a draw.
     */
    private float cellWidth;
    private float cellHeight;
    private float lunarTextWidth;
    private float dayTextWidth;

    /**
     * dayTextX and circleY are written by drawDay for each cell and read by drawSelected, so
     * drawSelected must run right after drawDay has positioned that same cell.
     */
    private float circleY;
    private float dayTextX;

    private float selectedX;
    private float selectedY;
    private float selectedLunarX;

    private OnPageChangeListener pageListener;

    private MonthData monthData;

    public void setPageChangeListener(OnPageChangeListener listener) {
        pageListener = listener;
    }

    private MonthRange config;

    public CalendarMonthView(Context context) {
        super(context);
        initView();
    }

    public CalendarMonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }
    
    /**
     * This is not an override of the base class's private initPaints; it only clears the contents
     * of the current MonthData, if one is set.
     */
    public void initPaints(){
        if(monthData!=null)
            monthData.clear();
    }

    private void initView() {
        this.colorDay = getResources().getColor(R.color.c_99);
        Paint.FontMetricsInt fontMetrics = lunarPaint.getFontMetricsInt();
        // Half the lunar font height, used to move the day number up and the lunar label down
        // around the same baseline.
        textOffset = (fontMetrics.bottom - fontMetrics.top) / 2;
        // Left alignment is used because drawDay centres each label itself from its measured
        // width.
        lunarPaint.setTextAlign(Paint.Align.LEFT);
    }

    public MonthRange getCal() {
        return config;
    }

    public void setCal(MonthRange cal) {
        this.config = cal;
    }

    public void setCellHeight(float cellHeight) {
        this.cellHeight = cellHeight;
    }

    /**
     * 
     * 选中某一天
     */
    public void setSelectedDayByCal(Calendar cal) {
        selectedDays.clear();
        // For example, with firstWeekday 3 the 15th maps to cell 18. The listener is notified
        // before the redraw.
        selectedDays.add(config.firstWeekday + cal.get(Calendar.DAY_OF_MONTH));
        if (clickListener != null) {
            clickListener.onCalendarClick(cal);
        }
        invalidate();
    }

    /**
     * 
     * 默认选中当月第一天
     * 
     */
    public void selectToday() {
        selectedDays.clear();
        selectedDays.add(config.firstWeekday + 1);
        invalidate();
        Calendar cal = TimeUtils.getCalendar();
        cal.set(config.year, config.month, 1);
        if (clickListener != null) {
            clickListener.onCalendarClick(cal);
        }
    }

    @Override
    protected void onDayClicked(int day) {
        if (config == null) {
            return;
        }
        // Without a click listener the tap has no effect, not even a page change.
        if (clickListener != null) {
            Calendar date = TimeUtils.getCalendar();
            date.setTimeInMillis(config.gridStart);
            // Cell 1 is gridStart, so cell n is gridStart plus n - 1 days.
            date.add(Calendar.DAY_OF_MONTH, day - 1);
            if (TimeUtils.isInRange(date.get(Calendar.YEAR), date.get(Calendar.MONTH),
                    date.get(Calendar.DAY_OF_MONTH), config.start, config.end)) {
                selectedDays.clear();
                selectedDays.add(day);
                invalidate();
                clickListener.onCalendarClick(date);
            } else {
                // A cell outside the range is never selected; with no page listener the tap is
                // dropped.
                if (pageListener == null) {
                    return;
                }
                // Cells 1 to 6 report direction 1, and any later cell reports 2.
                if (day <= 6) {
                    pageListener.onPageChange(1, date);
                } else {
                    pageListener.onPageChange(2, date);
                }
            }
        }
    }

    @Override
    protected int getDayAt(float x, float y) {
        int line = (int) (y / cellHeight);
        // For example, with cellWidth 100 and cellHeight 120, a touch at (250, 130) gives row 1
        // and column (int)(2.5 + 1) = 3, so the cell is 3 + 7 = 10.
        return (int) (x / cellWidth + 1) + 7 * line;
    }

    @Override
    protected void drawDays() {
        if (config == null) {
            return;
        }
        cellWidth = getWidth() / 7f;
        Calendar date = TimeUtils.getCalendar();
        date.setTimeInMillis(config.gridStart);
        for (int day = 1; day <= config.dayCount; day++) {
            // The column is (day - 1) % 7 and the row is (day - 1) / 7, so cell 8 starts the
            // second row.
            drawDay((day - 1) % 7, (day - 1) / 7, date, day);
            date.add(Calendar.DAY_OF_MONTH, 1);
        }
        // Event days are days of the month and are shifted by firstWeekday into cell numbers; type
        // 1 draws them in colorEvent.
        if (monthData != null && monthData.getHasEventDay() != null) {
            for (Integer eventDay : monthData.getHasEventDay()) {
                drawMarker(eventDay + config.firstWeekday, 1, colorEvent);
            }
        }
    }

    private void drawDay(int week, int row, Calendar date, int dayNum) {
        // Only weekdays inside config.start..config.end use colorText; days outside the range and
        // weekends use colorDay.
        if (TimeUtils.isInRange(date.get(Calendar.YEAR), date.get(Calendar.MONTH),
                date.get(Calendar.DAY_OF_MONTH), config.start, config.end)
                && (date.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY && date
                        .get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY)) {
            dayPaint.setColor(colorText);
            lunarPaint.setColor(colorText);
        } else {
            dayPaint.setColor(colorDay);
            lunarPaint.setColor(colorDay);
        }
        String label = date.get(Calendar.DAY_OF_MONTH) + "";
        String lunarLabel = "";
        // For days in the range, a festival name from MonthData takes priority; if it is empty or
        // missing, the lunar text for that date is used.
        if (TimeUtils.isInRange(date.get(Calendar.YEAR), date.get(Calendar.MONTH),
                date.get(Calendar.DAY_OF_MONTH), config.start, config.end) && monthData != null) {
        	 lunarLabel = monthData.getFestival(date.get(Calendar.DAY_OF_MONTH));
        }
       
        if(TextUtils.isEmpty(lunarLabel)){
        	lunarLabel = LunarFormatter.instance().getLunarText(date.getTimeInMillis());
        }
        
        dayTextWidth = dayPaint.measureText(label);
        lunarTextWidth = lunarPaint.measureText(lunarLabel);

        Paint.FontMetricsInt fontMetrics = dayPaint.getFontMetricsInt();
        float rowTop = topMargin + row * cellHeight;
        float baseline = rowTop + (fontMetrics.bottom - fontMetrics.top) / 2 + leftPadding*2;
        float x = (int) (cellWidth * week
                + (cellWidth - dayTextWidth) / 2);
        float lunarX = (int) (cellWidth * week + ((cellWidth - lunarTextWidth) / 2));
        dayTextX = x + dayTextWidth / 2;
        circleY = rowTop+ topMargin - leftPadding / 2;

        // Today's cell first gets the grey today circle. If it is also selected, drawSelected then
        // paints the selected style over it; otherwise the plain-text branch below is skipped so
        // the cell is not drawn twice.
        if (config.month == today.get(Calendar.MONTH)
                && dayNum == today.get(Calendar.DAY_OF_MONTH) + config.firstWeekday
                && config.year == today.get(Calendar.YEAR)) {
            selectedX = x;
            selectedY = baseline;
            selectedLunarX = lunarX;
            drawSelectedDay(lunarLabel);
        }
        if (selectedDays.contains(dayNum)) {
            drawSelected(x, baseline, date.get(Calendar.DAY_OF_MONTH), lunarX, false, lunarLabel);
        } else {
            // Left empty on purpose: today's cell has already been drawn by drawSelectedDay.
            if (dayNum == today.get(Calendar.DAY_OF_MONTH) + config.firstWeekday
                    && config.month == today.get(Calendar.MONTH)
                    && config.year == today.get(Calendar.YEAR)) {

            } else {
                canvas.drawText(label, x, baseline - cellHeight / 7 - textOffset, dayPaint);
                canvas.drawText(lunarLabel, lunarX, baseline - cellHeight / 7 + textOffset * 0.75f, lunarPaint);
            }
        }

    }

    private void drawSelectedDay(String lunarLabel) {
        int dayOfMonth = today.get(Calendar.DAY_OF_MONTH);
        drawSelected(selectedX, selectedY, dayOfMonth, selectedLunarX, true, lunarLabel);
    }

    protected void drawSelected(float x, float y, int label, float lunarX, boolean isToday, String lunarLabel) {
        if (isToday) {
            selectPaint.setColor(Color.parseColor("#ebebeb"));
            dayPaint.setColor(colorText);
            lunarPaint.setColor(colorText);
        } else {
            selectPaint.setColor(colorSelected);
            dayPaint.setColor(colorSelectedText);
            lunarPaint.setColor(colorSelectedText);
        }
        // The radius is half of strokeWidth, and the centre comes from the current cell's dayTextX
        // and circleY.
        canvas.drawCircle(dayTextX, circleY - cellHeight / 7, strokeWidth / 2, selectPaint);
        canvas.drawText(label + "", x, y - cellHeight / 7 - textOffset, dayPaint);
        canvas.drawText(lunarLabel, lunarX, y - cellHeight / 7 + textOffset * 0.75f, lunarPaint);
    }

    private void drawMarker(int dayNum, int type, int color) {
        int x = (dayNum - 1) % 7;
        int y = (dayNum - 1) / 7;
        // Uses the dayTextWidth left by the most recent drawDay call to centre the dot
        // horizontally.
        float centX = (int) (cellWidth * x + ((cellWidth - dayTextWidth) / 2)) + dayTextWidth / 2;
        // topMargin is added twice to place the dot below the row top; drawDot then moves it down
        // by dotMargin * 4 / 3 plus leftPadding.
        float centY = cellHeight * y + topMargin + topMargin;
        if (type == 2) {
            drawDot(centX, centY, colorSelected);
        } else {
            drawDot(centX, centY, color);
        }
    }

    @Override
    protected void drawDot(float centX, float centY, int color) {
        dotPaint.setColor(color);
        canvas.drawCircle(centX, centY + (dotMargin * 4 / 3) + (leftPadding), dotWidth, dotPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is weekRows times cellHeight, for example 6 rows of 120 give 720. The width
        // is the spec's size, whatever the spec's mode.
        int h = (int) (config.weekRows * cellHeight);
        int w = View.MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(w, h);
    }

    public void setMonthData(MonthData monthData) {
        this.monthData = monthData;
        invalidate();
    }

    public interface OnPageChangeListener {
        /**
         * Direction 1 comes from cells 1 to 6 and direction 2 from any later cell.
         */
        void onPageChange(int direction, Calendar calendar);
    }
}
