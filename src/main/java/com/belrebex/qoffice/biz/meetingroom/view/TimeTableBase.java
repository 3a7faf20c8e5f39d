/*
 * Models a time grid whose cells are 30-minute slots counted from dayStart, and keeps the user's
 * selection as a millisecond range. selectRange merges each tapped range into that selection. It
 * asks the subclass's isRangeBlocked and hasConflict whether the grown range is allowed. The index
 * getters turn the selection and each item's time span back into cell indices for drawing. A
 * selection of 0/0 means none. The methods that reach past the right edge of the day, and
 * getUnavailableIndices, read the TimeTableView, so setTimeTableView must be called before them;
 * refreshView alone allows a missing view.
 */
package com.belrebex.qoffice.biz.meetingroom.view;

import android.view.View;
import android.view.ViewGroup;

import java.util.HashSet;
import java.util.Set;

public abstract class TimeTableBase {

    private TimeTableView timeTableView;

    // 展示的时间范围start ms
    protected long dayStart;
    // 展示的时间范围结束 ms
    protected long dayEnd;

    // 选中区间的开始
    long selectStart;
    // 选中区间的结束
    long selectEnd;

    void setTimeTableView(TimeTableView timeTableView) {
        this.timeTableView = timeTableView;
    }

    public void setDayRange(long dayStart, long dayEnd) {
        this.dayStart = dayStart;
        this.dayEnd = dayEnd;
    }

    /**
     * 选中区间 为了保证单次选中区间的联通性，如果选中区间不合理的话，会按业务进行处理
     *
     * @param start 区间开始时间
     * @param end   区间结束时间
     */
    void selectRange(long start, long end) {
        // Tapping exactly the current range turns it off; this is tested first so an identical tap
        // never counts as lying inside the selection.
        if (selectStart == start && selectEnd == end) {// 点击的是同一个时间段，取消选中
            clearSelection();
        } else if (selectStart <= start && selectEnd >= end) {// 新的区间在已有区间之内
            selectStart = start;
            selectEnd = end;
        } else if (selectStart == 0 || selectEnd == 0) {
            selectStart = start;
            selectEnd = end;
        } else if (selectStart > start) {// 新区间开始更早
            if (!isRangeBlocked(start, selectEnd)) {// 扩展后的区间未被占用
                selectStart = start;
                if (hasConflict(start, selectEnd)) {
                    selectEnd = end;
                }
            }
        } else if (selectEnd < end) {// 新区间结束时间更晚
            if (!isRangeBlocked(selectStart, end)) {
                selectEnd = end;
                if (hasConflict(selectStart, end)) {
                    selectStart = start;
                }
            }
        }
    }

    /**
     * When the view is not selectable, cells 0 through the slot of dayEnd are unavailable;
     * otherwise cells up to the slot holding the current time. With dayStart 08:00 and now 09:10
     * this gives {0,1,2}. A time before dayStart gives -1 and an empty set.
     */
    Set<Integer> getUnavailableIndices() {
        int end = timeToIndex(!timeTableView.getSelectable() ? dayEnd : System.currentTimeMillis());
        Set<Integer> result = new HashSet<>();
        for (int i = 0; i <= end; i++) {
            result.add(i);
        }
        return result;
    }

    /**
     * 0 in both fields is the no-selection marker tested by selectRange and the index getters.
     */
    protected void clearSelection() {
        selectStart = 0;
        selectEnd = 0;
    }

    /**
     * 根据范围设置选中
     */
    public void setSelection(long start, long end) {
        // Unlike selectRange, the range is taken as given, with no blocking or conflict checks,
        // and the view is redrawn.
        selectStart = start;
        selectEnd = end;

        refreshView();
    }

    int getSelectionStartIndex() {
        // Returns -1 when nothing is selected or the selection misses the day; a selection
        // starting before dayStart is clamped to cell 0.
        if (selectStart > 0 && selectEnd > 0 && selectStart <= dayEnd && selectEnd >= dayStart) {
            return selectStart <= dayStart ? 0 : timeToIndex(selectStart);
        } else {
            return -1;
        }
    }

    int getSelectionEndIndex() {
        if (selectStart > 0 && selectEnd > 0) {
            // selectEnd - 1 maps an end on a slot boundary to the last slot it covers: with
            // dayStart 08:00, an end of 10:00 gives (7,200,000 - 1) / 1,800,000 = 3, not 4.
            return selectStart <= dayEnd ? (selectEnd < dayStart ? -1 : timeToIndex(selectEnd - 1)) : -1;
        } else {
            return -1;
        }
    }

    /**
     * 最小单位的时间项的数量
     */
    protected abstract int getItemCount();

    /**
     * 即一行的数量
     */
    protected abstract int getSlotCount(int row);

    /**
     * 子类创建View
     *
     * @param position position
     * @param parent   父viewgroup
     */
    protected abstract View createView(int position, ViewGroup parent);

    protected abstract boolean hasConflict(long start, long end);

    protected abstract boolean isRangeBlocked(long start, long end);

    protected abstract long getStartTime(int index);

    protected abstract long getEndTime2(int index);

    public final void refreshView() {
        if (timeTableView != null) {
            timeTableView.refresh();
        }
    }

    /**
     * Clamps to -1 left of the day and to the last grid cell right of it; a time equal to dayEnd
     * is still divided normally.
     */
    private int timeToIndex(long time) {
        if (time < dayStart) {//左侧越界
            return -1;
        } else if (time > dayEnd) {//右侧越界
            return timeTableView.columnCount * timeTableView.rowCount - 1;
        }
        // 每个时间项为30分钟
        return (int) ((time - dayStart) / 1800000L);
    }

    /**
     * Inverse of timeToIndex: index 3 gives dayStart plus 5,400,000 ms (90 minutes).
     */
    long getTimeOfIndex(int index) {
        if (index < 0) {
            return -1;
        }

        return index * 1800000L + dayStart;
    }

    /**
     * 填充index范围
     *
     * @return 结束时间是否超出右侧范围
     */
    final boolean fillIndexRange(int position, int[] range) {
        long startTime = getStartTime(position);
        long endTime = getEndTime2(position);
        if (startTime > dayEnd || endTime < dayStart) {//左侧右侧越界
            range[0] = -1;
            range[1] = -1;
        } else {
            if (startTime > dayStart) {
                range[0] = timeToIndex(startTime);
                range[1] = timeToIndex(endTime - 1);
            } else {
                range[0] = 0;
                range[1] = timeToIndex(endTime - 1);
            }
            return endTime > dayEnd;//右侧越界
        }
        return false;
    }
}
