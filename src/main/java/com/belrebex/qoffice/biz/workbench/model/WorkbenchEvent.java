package com.belrebex.qoffice.biz.workbench.model;

/**
 * One day of a week page: for each of the three item rows (meetings and calendar entries,
 * reminders and memos, tasks and schedules) the number of items, the number not cancelled or
 * refused, and whether one is unread; plus the day's holiday name.
 */
public class WorkbenchEvent {

    private final int[] totalCount = new int[3];
    private final int[] noRejectCount = new int[3];
    private final boolean[] hasUnread = new boolean[3];
    private String festival;

    public int[] getTotalCount() {
        return totalCount;
    }

    public int[] getNoRejectCount() {
        return noRejectCount;
    }

    public boolean[] getHasUnread() {
        return hasUnread;
    }

    public String getFestival() {
        return festival;
    }

    public void setFestival(String festival) {
        this.festival = festival;
    }

    public void add(WorkbenchDetailVo item) {
        int row = getRow(item.getWorkbenchType());
        totalCount[row]++;
        if (item.getCancelStatus() == 0) {
            noRejectCount[row]++;
        }
        if (item.getReadStatus() == 0) {
            hasUnread[row] = true;
        }
    }

    private static int getRow(int workbenchType) {
        switch (workbenchType) {
            case 3:
            case 8:
            case 10:
                return 0;
            case 1:
            case 2:
            case 5:
                return 1;
            default:
                return 2;
        }
    }
}
