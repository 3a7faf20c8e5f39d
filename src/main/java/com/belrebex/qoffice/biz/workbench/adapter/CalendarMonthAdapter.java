package com.belrebex.qoffice.biz.workbench.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.belrebex.core.widget.calendar.CalendarBaseView;
import com.belrebex.core.widget.calendar.CalendarMonthView;
import com.belrebex.core.widget.calendar.MonthRange;
import com.belrebex.qoffice.biz.workbench.model.MonthData;

import java.util.Calendar;
import java.util.List;

/**
 * One CalendarMonthView page per month. A date selected or data set for a page that is not
 * created yet is applied when it is.
 */
public class CalendarMonthAdapter extends PagerAdapter {

    private final Context context;
    private final List<MonthRange> months;
    private final CalendarBaseView.OnCalendarClickListener clickListener;
    private final CalendarMonthView.OnPageChangeListener pageChangeListener;
    private final SparseArray<CalendarMonthView> views = new SparseArray<>();
    private final SparseArray<MonthData> data = new SparseArray<>();
    private final float cellHeight;
    private int selectedPage = -1;
    private Calendar selectedDate;

    public CalendarMonthAdapter(Context context, List<MonthRange> months, CalendarBaseView.OnCalendarClickListener clickListener,
                                CalendarMonthView.OnPageChangeListener pageChangeListener) {
        this.context = context;
        this.months = months;
        this.clickListener = clickListener;
        this.pageChangeListener = pageChangeListener;
        this.cellHeight = context.getResources().getDimension(com.belrebex.base.R.dimen.calendar_week_date_height);
    }

    @Override
    public int getCount() {
        return months.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        CalendarMonthView view = new CalendarMonthView(context);
        view.setCal(months.get(position));
        view.setCellHeight(cellHeight);
        view.setPageChangeListener(pageChangeListener);
        view.setMonthData(data.get(position));
        if (position == selectedPage && selectedDate != null) {
            view.setSelectedDayByCal(selectedDate);
        }
        view.setOnCalendarClickListener(clickListener);
        container.addView(view);
        views.put(position, view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        views.remove(position);
    }

    public int getCalendarHeight(int position) {
        return (int) (months.get(position).weekRows * cellHeight);
    }

    public void selectDate(int position, Calendar date) {
        selectedPage = position;
        selectedDate = date;
        CalendarMonthView view = views.get(position);
        if (view != null) {
            view.setSelectedDayByCal(date);
        }
    }

    public void refreshPage(int position) {
        selectedPage = position;
        selectedDate = null;
        CalendarMonthView view = views.get(position);
        if (view != null) {
            view.selectToday();
        }
    }

    public void setData(MonthData monthData, int position) {
        data.put(position, monthData);
        CalendarMonthView view = views.get(position);
        if (view != null) {
            view.setMonthData(monthData);
        }
    }
}
