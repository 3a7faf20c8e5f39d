/*
 * Backs a list that shows one row per day of a week plus, when showRemarks is set, one trailing
 * remarks row. Day rows take their date header from WorkbenchWeek by position and build one child
 * view per WorkbenchDetailVo from scheduleGroups. A tap on an entry goes to the
 * OnItemClickListener. The remarks row lists TeamRemarkVo entries and starts the remark activities
 * with request codes 10011 and 10012. Data setters only swap references, so the caller triggers
 * notifyDataSetChanged for the list to redraw.
 */
package com.belrebex.qoffice.biz.workbench.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.qoffice.biz.workbench.TeamMemberManager;
import com.belrebex.qoffice.biz.workbench.model.WorkbenchDetailVo;
import com.belrebex.qoffice.biz.workbench.model.WorkbenchWeek;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamRemarkVo;
import com.belrebex.qoffice.biz.workbench.teamschedule.CreateScheduleRemarkActivity;
import com.belrebex.qoffice.biz.workbench.teamschedule.ScheduleRemarkDetailActivity;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

public class ScheduleAdapter extends BaseAdapter {
    private Activity activity;
    private boolean showRemarks;
    private OnItemClickListener onItemClickListener;
    /**
     * Outer list index is the day position also passed to WorkbenchWeek; each inner list holds
     * that day's entries.
     */
    private ArrayList<ArrayList<WorkbenchDetailVo>> scheduleGroups;
    private WorkbenchWeek week;
    private List<TeamRemarkVo> remarks;
    /**
     * Only values 2 and 3 enable the highlight background in getView.
     */
    private int viewMode = 1;

    public ScheduleAdapter(ArrayList<ArrayList<WorkbenchDetailVo>> scheduleGroups, Activity activity, WorkbenchWeek week, List<TeamRemarkVo> remarks) {
        this.scheduleGroups = scheduleGroups;
        this.activity = activity;
        this.week = week;
        this.remarks = remarks;
    }

    /**
     * The references are replaced, not copied, and no redraw is requested here.
     */
    public void updateData(ArrayList<ArrayList<WorkbenchDetailVo>> scheduleGroups, WorkbenchWeek week, List<TeamRemarkVo> remarks) {
        this.week = week;
        this.scheduleGroups = scheduleGroups;
        this.remarks = remarks;
    }

    @Override
    public int getCount() {
        if (scheduleGroups == null) {
            return 0;
        }
        // The extra position equals scheduleGroups.size(), which getItemViewType maps to the
        // remarks row.
        if (showRemarks) {
            return scheduleGroups.size() + 1;
        }
        return scheduleGroups.size();
    }

    @Override
    public Object getItem(int position) {
        if (scheduleGroups == null)
            return null;
        // The remarks position has no backing group, so it yields null.
        return position >= 0 && position < scheduleGroups.size() ? scheduleGroups.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // With 7 groups and remarks shown, positions 0 to 6 are day rows (0) and position 7 is the
        // remarks row (1).
        if (position < scheduleGroups.size()) {
            return 0;
        }
        return 1;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        ScheduleHolder holder = null;
        RemarksHolder remarksHolder = null;
        // Since getViewTypeCount is 2, a recycled convertView comes from a row of the same type,
        // so its tag casts to the matching holder.
        if (convertView == null) {
            if (getItemViewType(position) == 0) {
                convertView = View.inflate(activity, R.layout.item_workbench_schedule, null);
                holder = new ScheduleHolder(convertView);
                convertView.setTag(holder);
            } else {
                convertView = View.inflate(activity, R.layout.item_workbench_remarks, null);
                remarksHolder = new RemarksHolder(convertView);
                convertView.setTag(remarksHolder);
            }
        } else {
            if (getItemViewType(position) == 0) {
                holder = (ScheduleHolder) convertView.getTag();
            } else {
                remarksHolder = (RemarksHolder) convertView.getTag();
            }
        }
        if (getItemViewType(position) == 0 && holder != null) {
            // Today's row shows the marker and the "today" label in the title color; other days
            // show the weekday name and reset both colors, which a recycled row needs.
            if (week.isToday(position)) {
                holder.viewToday.setVisibility(View.VISIBLE);
                holder.txtWeek.setText(activity.getString(com.belrebex.base.R.string.today));
                holder.txtWeek.setTextColor(activity.getResources().getColor(com.belrebex.base.R.color.c_main_title));
                holder.txtDate.setTextColor(activity.getResources().getColor(com.belrebex.base.R.color.c_main_title));
            } else {
                holder.viewToday.setVisibility(View.INVISIBLE);
                String week = this.week.getWeek(position);
                holder.txtWeek.setText(week);
                holder.txtWeek.setTextColor(activity.getResources().getColor(R.color.c_33));
                holder.txtDate.setTextColor(activity.getResources().getColor(R.color.c_33));
            }
            String date = this.week.getDate(position);
            // A date ending in the month character is shortened by that character and shown
            // smaller beside the month label; e.g. "3月" becomes "3" at size 26, while other dates
            // stay at size 30.
            if (date.endsWith("月")) {
                date = date.substring(0, date.length() - 1);
                holder.txtMonth.setVisibility(View.VISIBLE);
                holder.txtDate.setTextSize(26);
            } else {
                holder.txtMonth.setVisibility(View.GONE);
                holder.txtDate.setTextSize(30);
            }
            holder.txtDate.setText(date);
            List<WorkbenchDetailVo> itemList = scheduleGroups.get(position);
            // A recycled row still holds the previous day's entry views, so they are removed
            // before rebuilding.
            holder.llContainer.removeAllViews();
            if (itemList.size() == 0) {
                holder.txtEmptyView.setVisibility(View.VISIBLE);
                holder.llContainer.setVisibility(View.GONE);
            } else {
                holder.txtEmptyView.setVisibility(View.GONE);
                holder.llContainer.setVisibility(View.VISIBLE);
                for (final WorkbenchDetailVo vo : itemList) {
                    // Each entry gets a freshly inflated view, so the styles below never have to
                    // be reset.
                    View view = View.inflate(activity, R.layout.item_schedule, null);
                    if (viewMode == 2
                            || viewMode == 3) {
                        if (TeamMemberManager.shouldHighlight(vo)) {
                            view.setBackgroundDrawable(activity.getResources().getDrawable(com.belrebex.base.R.drawable.green_item_click));
                        }
                    }
                    ItemHolder itemHolder = new ItemHolder(view);
                    if (vo.getCancelStatus() == 1
                            || vo.getCancelStatus() == 2) {
                        // Status 1 or 2 dims the bar and time and greys the title and members.
                        applyCancelledStyle(itemHolder);
                    }
                    // Type 6 shows the full-day label; otherwise a nonzero timeType gives a
                    // formatted range, and timeType 0 shows one time, the start time for types 3,
                    // 7 and 10 and the remind time for the rest.
                    if (vo.getWorkbenchType() == 6) {
                        itemHolder.txtTime.setText(activity.getString(com.belrebex.base.R.string.workbench_full_day));
                    } else {
                        if (vo.getTimeType() != 0) {
                            itemHolder.txtTime.setText(TeamMemberManager.formatTimeRange
                                    (vo.getStartTime(), vo.getEndTime(), vo.getTimeType()));
                        } else {
                            if (vo.getWorkbenchType() == 3
                                    || vo.getWorkbenchType() == 7
                                    || vo.getWorkbenchType() == 10) {
                                itemHolder.txtTime.setText(TimeUtils.formatTime(vo.getStartTime()));
                            } else {
                                itemHolder.txtTime.setText(TimeUtils.formatTime(vo.getRemindTime()));
                            }

                        }
                    }
                    String title = vo.getTitle();
                    if (title == null)
                        title = "";
                    // Content type 1 gets a bracketed prefix in front of the title, which itself
                    // defaults to empty when null.
                    if (vo.getContentType() == 1) {
                        title = "[语音]" + title;
                    }
                    itemHolder.txtTitle.setText(title);

                    // A conflict shows the mark and colors the side bar in the title color;
                    // otherwise the bar uses the link color.
                    if (vo.getConflictStates() == 1) {
                        itemHolder.txtConflictMark.setVisibility(View.VISIBLE);
                        itemHolder.viewMark.setBackgroundColor(activity.getResources().getColor(com.belrebex.base.R.color.c_main_title));
                    } else {
                        itemHolder.txtConflictMark.setVisibility(View.GONE);
                        itemHolder.viewMark.setBackgroundColor(activity.getResources().getColor(com.belrebex.base.R.color.c_link));
                    }

                    String des = TeamMemberManager.getScheduleMembers(vo);
                    // This runs after the highlight step, so an entry for the whole team shows the
                    // orange background even where the green one was set.
                    if (des.equals("全体")) {
                        view.setBackgroundDrawable(activity.getResources().getDrawable(com.belrebex.base.R.drawable.orange_item_click));
                    }
                    itemHolder.txtDes.setText(des);
                    holder.llContainer.addView(view);
                    // The listener is read at click time, so one set after the rows were built
                    // still receives the click.
                    view.setOnClickListener(v -> {
                        if (onItemClickListener != null)
                            onItemClickListener.onItemClick(vo);
                    });
                }
            }
        } else if (getItemViewType(position) == 1 && remarksHolder != null) {
            remarksHolder.mLlRemarksContainer.removeAllViews();
            // The empty layout is inflated straight into the container, so nothing else is added.
            if (CollectionUtils.isEmpty(remarks)) {// 没有内容显示
                View.inflate(activity, R.layout.item_workbench_remark_empty, remarksHolder.mLlRemarksContainer);
            } else {
                int count = 0;
                for (final TeamRemarkVo remark : remarks) {
                    View v = View.inflate(activity, R.layout.item_workbench_remark_item, null);
                    ((TextView) v.findViewById(R.id.txt_content)).setText(activity.getString(com.belrebex.base.R.string.workbench_remarks_format, ++count, remark.getContent()));
                    ((TextView) v.findViewById(R.id.txt_members)).setText(TeamMemberManager.getRemarkMembers(remark));
                    // Only the last remark hides its divider.
                    if (count == remarks.size()) {
                        v.findViewById(R.id.view_divider).setVisibility(View.GONE);
                    }
                    v.setOnClickListener(v1 -> ScheduleRemarkDetailActivity.startActivity(activity, remark, 10012));
                    remarksHolder.mLlRemarksContainer.addView(v);
                }
            }
        }
        return convertView;
    }

    /**
     * Lowers alpha and switches text colors; callers apply it before setting text, which leaves
     * these colors in place.
     */
    private void applyCancelledStyle(ItemHolder itemHolder) {
        itemHolder.viewMark.setAlpha(0.5f);
        itemHolder.txtTime.setAlpha(0.5f);
        itemHolder.txtTitle.setTextColor(activity.getResources().getColor(R.color.c_cc));
        itemHolder.txtDes.setTextColor(activity.getResources().getColor(R.color.c_cc));
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    class RemarksHolder {
        @BindView(R.id.ll_remarks_container)
        LinearLayout mLlRemarksContainer;
        @BindView(R.id.ll_add_remarks)
        LinearLayout mLlAddRemarks;

        public RemarksHolder(View view) {
            ButterKnife.bind(this, view);
            // week is read when tapped, so after updateData the new week's start time is passed.
            mLlAddRemarks.setOnClickListener(v -> CreateScheduleRemarkActivity.startActivity(activity, week.getStartTime(), 10011));
        }
    }

    public interface OnItemClickListener {
        void onItemClick(WorkbenchDetailVo vo);
    }

    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
    }

    public void clearData() {
        // This clears the same list the caller passed in, so the caller's list is emptied too.
        scheduleGroups.clear();
        notifyDataSetChanged();
    }

    public void setShowRemarks(boolean showRemarks) {
        this.showRemarks = showRemarks;
    }

    class ScheduleHolder {
        @BindView(R.id.view_today)
        View viewToday;
        @BindView(R.id.txt_date)
        TextView txtDate;
        @BindView(R.id.txt_month)
        TextView txtMonth;
        @BindView(R.id.txt_week)
        TextView txtWeek;
        @BindView(R.id.ll_schedule_container)
        LinearLayout llContainer;
        @BindView(R.id.txt_empty_view)
        TextView txtEmptyView;

        public ScheduleHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    class ItemHolder {
        @BindView(R.id.view_divider)
        View viewDivider;
        @BindView(R.id.view_mark)
        View viewMark;
        @BindView(R.id.txt_title)
        TextView txtTitle;
        @BindView(R.id.txt_des)
        TextView txtDes;
        @BindView(R.id.txt_time)
        TextView txtTime;
        @BindView(R.id.txt_conflict_mark)
        TextView txtConflictMark;

        public ItemHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
