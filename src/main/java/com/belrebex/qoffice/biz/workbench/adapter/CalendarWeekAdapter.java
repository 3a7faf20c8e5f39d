package com.belrebex.qoffice.biz.workbench.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.belrebex.core.widget.calendar.CalendarBaseView;
import com.belrebex.core.widget.calendar.CalendarMonth;
import com.belrebex.core.widget.calendar.CalendarWeekView;
import com.belrebex.qoffice.biz.workbench.model.WorkbenchEvent;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.List;

/**
 * One CalendarWeekView page per week. View type 1 (day view, and the room picker) shows the date
 * row only; type 2 (week view) adds the three item rows with their counts.
 */
public class CalendarWeekAdapter extends PagerAdapter {

    private final Context context;
    private final List<CalendarMonth> weeks;
    private final CalendarBaseView.OnCalendarClickListener clickListener;
    private final CalendarWeekView.OnDayClickListener dayClickListener;
    private final SparseArray<CalendarWeekView> views = new SparseArray<>();
    private final SparseArray<Map<Integer, WorkbenchEvent>> data = new SparseArray<>();
    private final float headerHeight;
    private final float itemHeight;
    private int viewType = 1;
    private boolean selectionEnabled = true;
    private int selectionStyle;
    private int selectedPage = -1;
    private CalendarMonth selectedWeek;
    private long rangeStart;
    private long rangeEnd;

    public CalendarWeekAdapter(Context context, List<CalendarMonth> weeks, CalendarBaseView.OnCalendarClickListener clickListener,
                               CalendarWeekView.OnDayClickListener dayClickListener) {
        this.context = context;
        this.weeks = weeks;
        this.clickListener = clickListener;
        this.dayClickListener = dayClickListener;
        headerHeight = context.getResources().getDimension(com.belrebex.base.R.dimen.calendar_week_date_height);
        itemHeight = context.getResources().getDimension(com.belrebex.base.R.dimen.calendar_week_item_height);
    }

    @Override
    public int getCount() {
        return weeks.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        CalendarWeekView view = new CalendarWeekView(context);
        view.setForbidClick(!selectionEnabled);
        view.setCal(weeks.get(position));
        setup(view, position);
        view.setOnCalendarClickListener(clickListener);
        view.setOnItemClickListener(dayClickListener);
        container.addView(view);
        views.put(position, view);
        return view;
    }

    private void setup(CalendarWeekView view, int position) {
        view.setOffsets(headerHeight, itemHeight);
        view.setRows(viewType == 2 ? 4 : 1);
        view.setPostEvent(selectionStyle == 2);
        Map<Integer, WorkbenchEvent> events = data.get(position);
        view.setEventMap(events == null ? new HashMap<>() : events);
        if (rangeStart > 0 && position == selectedPage) {
            view.selectRange(rangeStart, rangeEnd);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        views.remove(position);
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
        for (int i = 0; i < views.size(); i++) {
            setup(views.valueAt(i), views.keyAt(i));
        }
    }

    public int getCalendarHeight() {
        return (int) (viewType == 2 ? headerHeight + itemHeight * 3 : headerHeight);
    }

    public void setSelectionEnabled(boolean enabled) {
        this.selectionEnabled = enabled;
    }

    public void setSelectionStyle(int selectionStyle) {
        this.selectionStyle = selectionStyle;
    }

    public void setData(Map<Integer, WorkbenchEvent> events, int position) {
        data.put(position, events);
        CalendarWeekView view = views.get(position);
        if (view != null) {
            view.setEventMap(events);
        }
    }

    public void selectDate(int position, Calendar date, boolean notify) {
        selectedPage = position;
        CalendarWeekView view = views.get(position);
        if (view != null && notify) {
            view.setSelectedDayByCal(date);
        }
    }

    public void refreshPage(int position) {
        CalendarWeekView view = views.get(position);
        if (view != null) {
            view.resetSelection();
        }
    }

    public void backToToday(int position) {
        selectedPage = position;
        refreshPage(position);
    }

    public void setSelectedWeek(CalendarMonth week) {
        this.selectedWeek = week;
    }

    public void setSelectedPage(int page) {
        this.selectedPage = page;
        for (int i = 0; i < views.size(); i++) {
            if (views.keyAt(i) != page && views.valueAt(i).getCal() != selectedWeek) {
                views.valueAt(i).setItemCurrentSelected(0);
                views.valueAt(i).invalidate();
            }
        }
    }

    public void setSelectedRange(long start, long end, int page) {
        rangeStart = start;
        rangeEnd = end;
        selectedPage = page;
        CalendarWeekView view = views.get(page);
        if (view != null) {
            view.selectRange(start, end);
        }
    }
}
