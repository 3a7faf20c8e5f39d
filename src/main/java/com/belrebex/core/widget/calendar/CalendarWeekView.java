/*
 * Draws one week as a seven-column grid: a header row of day numbers with lunar or festival labels
 * and, when rows is 4, three item rows whose cells show per-day counts from eventMap. Every cell
 * is addressed by one index, row * 7 + column, so 0–6 are the header and 7–27 the item rows.
 * getDayAt turns a touch into that index, and onDayClicked sends header clicks to the base class
 * click listener and item clicks to OnDayClickListener. Selection is held in the inherited
 * selectedDays (columns) plus selectedIndex and tipsSelectedIndex (cells), and drawDays repaints
 * from that state. setCal must run before drawing or clicking, since date lookups read
 * monthCalendar.
 */
package com.belrebex.core.widget.calendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.belrebex.component.util.time.LunarUtils;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.eventbus.EventTipsPosition;
import com.belrebex.qoffice.analytics.AnalyticsEvents;
import com.belrebex.qoffice.biz.workbench.model.WorkbenchEvent;
import com.belrebex.qoffice.file.EventTracker;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class CalendarWeekView extends CalendarBaseView {


    /**
     * The week being shown: days holds day-of-month numbers by column, and year, month and
     * days.get(0) fix the date of column 0; only onDayClicked checks it for null.
     */
    private CalendarMonth monthCalendar;
    /**
     * Keyed by column 0–6; setEventMap stores the caller's map itself, so clearEvents then empties
     * that same map.
     */
    private Map<Integer, WorkbenchEvent> eventMap;//每天的日程和任务数

    /**
     * Subtracted from drawn x positions and added, scaled by 1.8, in getDayAt; the shown code only
     * ever sets it to 0.
     */
    private float scrollX;

    private Paint borderPaint;//框线 画笔
    private Paint dashPathPaint;
    private Paint dashBorderPaint;
    private Paint barPaint;

    /**
     * Static, so the initWeekPaints of each new instance overwrites the value seen by all
     * instances.
     */
    private static int countTextColor;
    private static int weekendColor;
    private int todayColor = getResources().getColor(com.belrebex.uban.R.color.c_dc);
    private int cautionColor = getResources().getColor(com.belrebex.base.R.color.c_caution_alpha);
    private int tipsColor = getResources().getColor(com.belrebex.base.R.color.c_tips);
    private int countBgColor = getResources().getColor(com.belrebex.base.R.color.c_f5);
    private int bgColor = getResources().getColor(com.belrebex.base.R.color.white);
    private int barColor = getResources().getColor(com.belrebex.base.R.color.white);

    /**
     * Column centre and baseline for the column being drawn, set in the drawDays loop and read by
     * drawSelectedDay, so drawSelectedDay depends on being called from that loop.
     */
    private float textX;
    private float textY;
    /**
     * 4 means the header plus three item rows; any other value turns grid, count and
     * cell-background drawing into no-ops and makes onMeasure ask for the header height alone.
     */
    private int rows = 4;
    private Paint fillPaint;
    /**
     * Full cell index of the selected item cell; 0 when the selection is in the header.
     */
    private int selectedIndex;
    /**
     * Cell index painted in cautionColor; 0 means no such cell.
     */
    private int tipsSelectedIndex;
    private Paint countPaint;
    /**
     * Forces drawDays to recompute cellWidth and the text metrics; setRows sets it again.
     */
    private boolean sizeDirty = true;
    private float dateHalfHeight;
    /**
     * -1 when today is outside this week.
     */
    private int todayIndex = -1;
    /**
     * Blocks clicks and also the today selection that setCal would otherwise make.
     */
    private boolean clickForbidden = false;
    /**
     * When true, painting the caution cell posts its bounds on EventBus.
     */
    private boolean postEvent;


    public CalendarWeekView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initWeekPaints();
    }

    public CalendarWeekView(Context context) {
        super(context);

        initWeekPaints();

    }

    /**
     * Unless clicks are forbidden, this also resets selectedDays to today's column, so a caller
     * that sets its own selection must do it after this call.
     */
    public void setCal(CalendarMonth monthCalendar) {
        this.monthCalendar = monthCalendar;
        //选择当天
        if (!clickForbidden) {
            selectToday();
        }
    }


    public CalendarMonth getCal() {
        return monthCalendar;
    }

    /**
     * Set by setOffsets, but drawGrid overwrites both from dimension resources on every draw while
     * rows is 4.
     */
    private float headerHeight;
    private float itemHeight;

    /**
     * Selects today's column, or column 0 when today is not in the week, while todayIndex keeps
     * the raw -1 in that case; it does not redraw.
     */
    private void selectToday() {
        int index = getTodayIndex();
        selectedDays.clear();
        selectedDays.add(index < 0 ? 0 : index);
        todayIndex = index;
    }

    /**
     * Returns -1 when today is not one of the dates of this week.
     */
    private int getTodayIndex() {
        int todayIndex = -1;
        // Compares year and day of year, so the time of day in either Calendar does not matter.
        for (int i = 0; i < monthCalendar.days.size(); i++) {
            Calendar date = getDateOfIndex(i);
            if (date.get(Calendar.YEAR) == this.today.get(Calendar.YEAR) &&
                    date.get(Calendar.DAY_OF_YEAR) == this.today.get(Calendar.DAY_OF_YEAR)) {
                todayIndex = i;
                break;
            }
        }
        return todayIndex;
    }

    public void setOffsets(float headerHeight, float itemHeight) {
        this.headerHeight = headerHeight;
        this.itemHeight = itemHeight;
    }

    /**
     * Width of one of seven columns, computed lazily in drawDays and divided into touch x by
     * getDayAt.
     */
    private float cellWidth;
    private float circleRadius;


    private void initWeekPaints() {
        countTextColor = getResources().getColor(com.belrebex.uban.R.color.c_33);

        scrollX = 0;

        circleRadius = getResources().getDimension(com.belrebex.base.R.dimen.calendar_item_circle_radius);
        // These paints start as copies of the base class's circlePaint and dayPaint and inherit
        // their settings.
        borderPaint = new Paint(circlePaint);
        borderPaint.setColor(Color.parseColor("#cecece"));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(1);
        dashPathPaint = new Paint(borderPaint);
        dashPathPaint.setColor(getResources().getColor(com.belrebex.uban.R.color.c_dc));
        // Dashes and gaps of 5 pixels with phase 1; this paint draws the inner row lines and the
        // column lines.
        dashPathPaint.setPathEffect(new DashPathEffect(new float[]{5, 5, 5, 5}, 1));
        dashBorderPaint = new Paint(circlePaint);
        dashBorderPaint.setColor(Color.parseColor("#cecece"));
        dashBorderPaint.setStyle(Paint.Style.STROKE);
        dashBorderPaint.setStrokeWidth(1);

        dashBorderPaint.setPathEffect(new DashPathEffect(new float[]{5, 5, 5, 5}, 1));

        fillPaint = new Paint(borderPaint);
        fillPaint.setColor(bgColor);
        fillPaint.setStyle(Paint.Style.FILL);

        // Copied before dayPaint is switched to centre alignment below, so countPaint keeps
        // dayPaint's earlier alignment; drawCountText centres by subtracting half the text width.
        countPaint = new Paint(dayPaint);
        countPaint.setColor(countTextColor);
        float textSize = getResources().getDimension(com.belrebex.base.R.dimen.calendar_week_item_text_size);
        countPaint.setTextSize(textSize);
        eventMap = new HashMap<>();

        barPaint = new Paint();
        barPaint.setColor(barColor);
        barPaint.setStyle(Paint.Style.FILL);
        // Centre alignment lets drawDays pass the column centre as the x of the day number.
        dayPaint.setTextAlign(Paint.Align.CENTER);
        weekendColor = getResources().getColor(com.belrebex.base.R.color.c_99);
    }

    private OnDayClickListener onItemClickListener;

    public void setOnItemClickListener(OnDayClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    @Override
    protected void onDayClicked(int day) {
        if (clickForbidden) {
            return;
        }
        // Selection is cleared before the null and listener checks, so a click with no week, or an
        // item click with no item listener, leaves nothing selected.
        selectedDays.clear();
        if (monthCalendar == null) {
            return;
        }
        // Only the column decides the date, since getDateOfIndex uses day % 7.
        Calendar calendar = getDateOfIndex(day);
        // Indices 0–6 are the header row.
        if (day <= 6) {
            //星期栏
            selectedDays.add(day);
            selectedIndex = 0;
            invalidate();
            if (clickListener != null) {
                clickListener.onCalendarClick(calendar);
            }
            return;
        } else if (onItemClickListener != null) {
            // The column goes into selectedDays for the date circle; the full index goes into
            // selectedIndex for the cell highlight drawn in drawDays.
            int index = day % 7;
            selectedDays.add(index);
            selectedIndex = day;
            invalidate();
            WorkbenchEvent event = eventMap.get(index);
            int totalCount = 0;

            int[] counts = null;
            if (event != null) {
                counts = event.getTotalCount();
            }

            // The second listener argument is the zero-based item row, and totalCount is the sum
            // of getTotalCount for the rows above it: 0 on row one, counts[0] on row two,
            // counts[0] + counts[1] on row three; e.g. counts {2, 3, …} clicked on row three gives
            // 5.
            switch (day / 7) {
                case 1: {
                    //第二行
                    EventTracker.onEvent(AnalyticsEvents.WEEK_VIEW_ROW1_CLICK);
                    onItemClickListener.onDayClick(calendar, 0, totalCount, day, monthCalendar);
                    break;
                }
                case 2: {
                    //第三行
                    if (counts != null) {
                        totalCount = counts[0] ;
                    }
                    EventTracker.onEvent(AnalyticsEvents.WEEK_VIEW_ROW2_CLICK);
                    onItemClickListener.onDayClick(calendar, 1, totalCount, day, monthCalendar);
                    break;
                }
                case 3: {
                    //第四行
                    if (counts != null) {
                        totalCount = counts[0] + counts[1];
                    }
                    EventTracker.onEvent(AnalyticsEvents.WEEK_VIEW_ROW3_CLICK);
                    onItemClickListener.onDayClick(calendar, 2, totalCount, day, monthCalendar);
                    break;
                }
            }

        }
    }

    /**
     * Sets column 0's date from year, month and days.get(0), then adds day % 7 days; Calendar.add
     * rolls past the month end. Any full cell index works.
     */
    private Calendar getDateOfIndex(int day) {
        Calendar calendar = TimeUtils.getCalendar();
        calendar.set(monthCalendar.year, monthCalendar.month, monthCalendar.days.get(0));
        calendar.add(Calendar.DAY_OF_MONTH, day % 7);
        return calendar;
    }

    public void clearEvents() {
        eventMap.clear();
    }

    /**
     * Maps a touch to row * 7 + column, with y up to headerHeight as row 0 and each itemHeight
     * below it adding a row; e.g. headerHeight 60, itemHeight 40, cellWidth 100, touch (250, 130)
     * gives row 70 / 40 + 1 = 2, column 2, index 16.
     */
    @Override
    protected int getDayAt(float x, float y) {
        int row;
        int column = (int) ((x + scrollX * 1.8) / cellWidth);
        if (y <= headerHeight) {
            row = 0;
        } else {
            row = (int) ((y - headerHeight) / itemHeight) + 1;
        }

        return row * 7 + column;

    }


    public void selectFirstDay() {
        selectedDays.clear();
        selectedDays.add(0);
        selectedIndex = 0;
        Calendar calendar = TimeUtils.getCalendar();
        calendar.set(monthCalendar.year, monthCalendar.month, monthCalendar.days.get(0));
        if (clickListener != null) {
            clickListener.onCalendarClick(calendar);
        }
        invalidate();
    }

    /**
     * Reports the date at today's index, which is index 0 when today is not in this week.
     */
    public void resetSelection() {
        selectToday();
        selectedIndex = 0;
        Calendar calendar = TimeUtils.getCalendar();
        // selectToday left exactly one entry, so next() is that column.
        Integer selectIndex = selectedDays.iterator().next();
        calendar.set(monthCalendar.year, monthCalendar.month, monthCalendar.days.get(selectIndex));
        if (clickListener != null) {
            clickListener.onCalendarClick(calendar);
        }
        invalidate();
    }

    public void setSelectedDayByCal(Calendar calendar) {
        selectedDays.clear();
        // Matches by day-of-month only, ignoring the month and year of calendar; a number not in
        // days makes indexOf store -1.
        selectedDays.add(monthCalendar.days.indexOf(calendar.get(Calendar.DAY_OF_MONTH)));

        if (clickListener != null) {
            clickListener.onCalendarClick(calendar);
        }
        invalidate();
    }

    @Override
    protected void drawDays() {
        drawBottomBar();
        drawGrid();
        // Sizes are cached until setRows marks them dirty; a cellWidth of 0, as before the first
        // layout, also forces the computation.
        if (cellWidth == 0 || sizeDirty) {
            cellWidth = getWidth() * 1.0f / 7;
            Paint.FontMetricsInt fontMetricsInt = dayPaint.getFontMetricsInt();
            dateHalfHeight = (fontMetricsInt.bottom - fontMetricsInt.top) / 2;

            Paint.FontMetricsInt lunarMetrics = lunarPaint.getFontMetricsInt();
            textOffset = (lunarMetrics.bottom - lunarMetrics.top) / 2;
            sizeDirty = false;
        }
        // Day numbers sit textOffset above the baseline top - leftPadding, and lunar labels sit
        // 0.75 × textOffset below it.
        float top = dateHalfHeight + topMargin + leftPadding * 2;


        for (int i = 0; i < monthCalendar.days.size(); i++) {
            // The two measureText terms cancel, leaving cellWidth * i + cellWidth / 2 - scrollX,
            // the column centre; e.g. cellWidth 100 and column 2 give 250.
            textX = cellWidth * i + (cellWidth - (dayPaint.measureText("" + monthCalendar.days.get(i)))) / 2 -
                    scrollX + (dayPaint.measureText("" + monthCalendar.days.get(i))) / 2;
            textY = top - leftPadding;
            todayIndex = getTodayIndex();

            // A non-empty festival from eventMap takes precedence over the lunar text from
            // LunarUtils.
            String lunar = "";
            if (eventMap != null && eventMap.get(i) != null) {
                if (!TextUtils.isEmpty(eventMap.get(i).getFestival())) {
                    lunar = eventMap.get(i).getFestival();
                }
            }
            if (TextUtils.isEmpty(lunar)) {
                lunar = LunarUtils.getInstance().getLunarText(getDateOfIndex(i).getTimeInMillis());
            }

            // Today, when not selected, gets the grey circle via drawSelectedDay(today = true); a
            // selected column gets colorSelected; other columns are plain text, with weekends in
            // weekendColor.
            if (i == todayIndex && !selectedDays.contains(todayIndex)) {
                //今天（未选中）
                dayPaint.setColor(colorText);
                lunarPaint.setColor(colorText);
                drawSelectedDay(i, true, lunar);
            } else if (selectedDays.contains(i)) {
                dayPaint.setColor(colorSelectedText);
                lunarPaint.setColor(colorSelectedText);
                drawSelectedDay(i, false, lunar);
            } else {
                if (isWeekend(getDateOfIndex(i))) {
                    dayPaint.setColor(weekendColor);
                    lunarPaint.setColor(weekendColor);
                } else {
                    dayPaint.setColor(colorText);
                    lunarPaint.setColor(colorText);
                }

                canvas.drawText("" + monthCalendar.days.get(i), textX, textY - textOffset, dayPaint);
                canvas.drawText(lunar, textX, textY + textOffset * 0.75f, lunarPaint);

            }
        }

        // Highlights are painted after the day texts and before the counts, and drawCellBackground
        // then skips count backgrounds on these two cells so they stay visible; when the selected
        // cell is the tips cell, only the caution colour shows.
        if (tipsSelectedIndex != 0) {
            drawCellBackground(tipsSelectedIndex, cautionColor);
        }
        if (tipsSelectedIndex != selectedIndex && selectedIndex != 0) {
            drawCellBackground(selectedIndex, todayColor);
        }

        // noRejectCount and hasUnread need at least three entries, one per item row; count i goes
        // to cell key + (i + 1) * 7, e.g. column 2 with i = 1 is cell 16.
        for (Map.Entry<Integer, WorkbenchEvent> entry : eventMap.entrySet()) {
            WorkbenchEvent event = entry.getValue();
            int[] noRejectCount = event.getNoRejectCount();
            boolean[] hasUnread = event.getHasUnread();
            int daySum = 0;
            for (int i = 0; i < 3; i++) {
                if (noRejectCount[i] != 0) {
                    drawCountText(entry.getKey() + (i + 1) * 7, noRejectCount[i], hasUnread[i]);
                }
                daySum += noRejectCount[i];
            }
            // Any nonzero count puts a dot under that column's header date, and passing 1 makes
            // drawCountBadge use colorEvent.
            if (daySum != 0) {
                drawCountBadge(entry.getKey(), 1, colorEvent);
            }
        }
    }

    /**
     * Painted first so the grid lines and cell fills land on top of it; it reaches itemHeight *
     * rows below the header.
     */
    private void drawBottomBar() {
        canvas.drawRect(0, headerHeight, getWidth(), headerHeight + itemHeight * rows,
                barPaint);

    }

    private boolean isWeekend(Calendar calendar) {
        return calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY;
    }

    /**
     * The circle is drawn before the day and lunar text so the text stays on top; paint colours
     * are set by the caller.
     */
    public void drawSelectedDay(int day, boolean today, String lunar) {
        if (today) {
            selectPaint.setColor(Color.parseColor("#ebebeb"));
        } else {
            selectPaint.setColor(colorSelected);
        }

        // 选中背景圆
        canvas.drawCircle(textX, textY - dotWidth - dotMargin / 2.0f, strokeWidth / 2.0f,
                selectPaint);

        canvas.drawText("" + monthCalendar.days.get(day), textX, textY - textOffset, dayPaint);

        canvas.drawText(lunar, textX, textY + textOffset * 0.75f, lunarPaint);

    }

    /**
     * Takes a full cell index; 0 turns the caution highlight off.
     */
    public void setTipsSelected(int index) {
        tipsSelectedIndex = index;
        invalidate();
    }

    public void setPostEvent(boolean postEvent) {
        this.postEvent = postEvent;
    }

    /**
     * x is the column centre; i == 2 uses colorSelected instead of the given colour.
     */
    private void drawCountBadge(int day, int i, int color) {
        float top = dateHalfHeight + topMargin * 2.0f - leftPadding / 2;
        float x = day * cellWidth + cellWidth / 2 - scrollX;
        if (i == 2) {
            drawDot(x, top, colorSelected);
        } else {
            drawDot(x, top, color);
        }

    }

    @Override
    protected void drawDot(float x, float y, int color) {
        dotPaint.setColor(color);
        // The dot is placed dotMargin * 4 / 3 below the given y, with radius dotWidth.
        canvas.drawCircle(x, y + dotMargin * 4.0f / 3.0f, dotWidth, dotPaint);
    }

    /**
     * Works only with four rows and returns early for header indices; the cell background is
     * painted before the number, in tipsColor when red and in countBgColor otherwise.
     */
    private void drawCountText(int day, int count, boolean red) {
        if (rows == 4) {
            int row = day / 7;
            if (row == 0)
                return;
            int column = day % 7;

            countPaint.setColor(countTextColor);
            float x = column * cellWidth + cellWidth / 2
                    - countPaint.measureText("" + count) / 2;
            // Row - 1 item heights below the header, half an item height down, then raised by 2.25
            // × leftPadding.
            float y = topMargin + headerHeight + itemHeight * (row - 1)
                    + itemHeight / 2 - leftPadding * 2.25f;
            drawCellBackground(day, red ? tipsColor : countBgColor);
            canvas.drawText("" + count, x, y, countPaint);
        }
    }

    /**
     * Fills one item cell; e.g. headerHeight 60, itemHeight 40, width 700 and cell 16 give row 2,
     * column 2, and a rect from x 201 to 300 and y 100 to 140.
     */
    private void drawCellBackground(int day, int color) {
        if (rows == 4) {
            // Count backgrounds do not paint over the selected or tips cell, whose highlights were
            // drawn earlier.
            if (color == countBgColor || color == tipsColor) {
                if (day == selectedIndex) return;//选中页不画
                if (day == tipsSelectedIndex) return;//提示选中不画
            }
            int row = day / 7;
            if (row == 0)
                return;
            int column = day % 7;


            fillPaint.setColor(color);
            float top = headerHeight + itemHeight * (row - 1);
            float right = (column + 1) * (getWidth() / 7.0f);
            float bottom = headerHeight + itemHeight * row;
            // The +1 on the first item row's top and on the left edge keeps the header line and
            // the column line to the left visible.
            if (row == 1) {
                top = top + 1;
            }
            canvas.drawRect(column * (getWidth() / 7.0f) + 1, top, right, bottom,
                    fillPaint);
            // Only the caution highlight reports its bounds, and only after setPostEvent(true); it
            // posts on every draw that paints it.
            if (color == cautionColor && postEvent) {
                EventBus.getDefault().post(new EventTipsPosition(top, right, bottom));
            }
        }
    }


    private void drawGrid() {
        if (rows == 4) {
            headerHeight = getResources().getDimension(com.belrebex.base.R.dimen.calendar_week_date_height);
            itemHeight = getResources().getDimension(com.belrebex.base.R.dimen.calendar_week_item_height);
            for (int i = 0; i < rows; i++) {
                float yPosition = i == 0 ? headerHeight : headerHeight + (itemHeight * i) - 1;
                if (i == 0 || i == rows - 1) {
                    canvas.drawLine(0, yPosition, getWidth(), yPosition,
                            borderPaint);
                } else {
                    Path dashPath = new Path();
                    dashPath.moveTo(0, yPosition);
                    dashPath.lineTo(getWidth(), yPosition);
                    canvas.drawPath(dashPath,
                            dashPathPaint);
                }

            }


            // 竖线
            for (int i = 1; i < 7; i++) {
                // Six dashed column separators that span the three item rows but not the header.
                Path dashColumnPath = new Path();
                dashColumnPath.moveTo((getWidth() / 7.0f) * i, headerHeight);
                dashColumnPath.lineTo(
                        (getWidth() / 7.0f) * i, headerHeight + itemHeight * 3);
                canvas.drawPath(dashColumnPath,
                        dashPathPaint);

            }

        }

    }

    public interface OnDayClickListener {
        /**
         * index is the zero-based item row, totalCount the counts of the rows above it, and
         * position the full cell index.
         */
        void onDayClick(Calendar calendar, int index, int totalCount, int position, CalendarMonth calendarMonth);
    }

    public void setEventMap(Map<Integer, WorkbenchEvent> eventMap) {
        this.eventMap = eventMap;
        invalidate();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int preferredContentHeight;

        // The height spans three item rows below the header when rows is 4 and the header alone
        // otherwise; the width is always taken from the spec.
        if (rows == 4) {
            preferredContentHeight = (int) (headerHeight + itemHeight * 3);
        } else {
            preferredContentHeight = (int) headerHeight;
        }

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // EXACTLY keeps the given height unchanged.
        if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(preferredContentHeight, height);
        } else if (heightMode == MeasureSpec.UNSPECIFIED) {
            height = preferredContentHeight;
        }

        setMeasuredDimension(width, height);

    }


    public void setRows(int rows) {
        // Only a real change marks sizes dirty and redraws.
        if (rows != this.rows) {
            this.rows = rows;
            sizeDirty = true;
            invalidate();
        }
    }

    public void setItemCurrentSelected(int index) {
        // Does not redraw by itself.
        this.selectedIndex = index;
    }

    public void setForbidClick(boolean clickForbidden) {
        this.clickForbidden = clickForbidden;
    }

    /**
     * Selects every column between two times, inclusive; a time of 0 or less, or a range outside
     * monthCalendar's span, leaves nothing selected, and both ends are clamped to that span.
     */
    public void selectRange(long start, long end) {
        selectedDays.clear();

        if (start <= 0 || end <= 0 || start > monthCalendar.getEnd() || end < monthCalendar.getStart()) {
            invalidate();
            return;
        }
        if (start < monthCalendar.getStart()) {
            start = monthCalendar.getStart();
        }
        if (end > monthCalendar.getEnd()) {
            end = monthCalendar.getEnd();
        }
        Calendar calendar = TimeUtils.getCalendar();
        calendar.setTimeInMillis(start);
        // Columns are found by day-of-month; e.g. days 5–11 with start on the 7th and end on the
        // 9th select columns 2, 3 and 4.
        int startIndex = monthCalendar.days.indexOf(calendar.get(Calendar.DAY_OF_MONTH));
        calendar.setTimeInMillis(end);
        int endIndex = monthCalendar.days.indexOf(calendar.get(Calendar.DAY_OF_MONTH));
        for (int i = startIndex; i <= endIndex; i++) {
            selectedDays.add(i);
        }

        invalidate();
    }
}
