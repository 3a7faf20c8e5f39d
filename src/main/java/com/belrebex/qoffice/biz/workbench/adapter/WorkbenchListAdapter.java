/*
 * Feeds a ListView of workbench entries, drawing ordinary entries and festival entries with two
 * different row layouts. getView asks getItemViewType which layout a position needs, then hands
 * off to getWorkbenchView or getFestivalView. Each of those reuses a recycled row through a holder
 * stored in the view's tag. getWorkbenchView fills the time, title, sender, type label, status and
 * read marker from a WorkbenchDetailVo. The teamId field is shared state that setTeamId must set
 * before type-7 rows can be told apart as team entries.
 */
package com.belrebex.qoffice.biz.workbench.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.core.util.SmileUtils;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.protocol.remindstruct.CreateUser;
import com.belrebex.qoffice.biz.workbench.TeamMemberManager;
import com.belrebex.qoffice.biz.workbench.model.WorkbenchDetailVo;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

public class WorkbenchListAdapter extends BaseAdapter {
    /**
     * Can be null, in which case getCount reports 0. It is replaced by setItems and emptied in
     * place by clearItems.
     */
    private List<WorkbenchDetailVo> items;
    private Activity                activity;
    /**
     * Stays 0 until setTeamId is called. It is compared only against the teamId of type-7 rows.
     */
    private long                    teamId;
    private Resources               resources;

    public WorkbenchListAdapter(List<WorkbenchDetailVo> items, Activity activity) {
        this.items = items;
        this.activity = activity;
        resources = activity.getResources();
    }

    @Override
    public int getCount() {
        if (items == null)
            return 0;
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getDetailVo(position);
    }

    public WorkbenchDetailVo getDetailVo(int position) {
        // An index at or past the end yields null rather than throwing.
        if (position >= getCount())
            return null;
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public int getItemViewType(int position) {//判断是否是节日
        // workbenchType 6 maps to type 1, the festival layout; any other value, such as 3, maps to
        // type 0.
        WorkbenchDetailVo vo = items.get(position);
        if (vo.getWorkbenchType() == 6)
            return 1;
        else
            return 0;
    }

    @Override
    public int getViewTypeCount() {
        // This matches the two values that getItemViewType returns. ListView then recycles only
        // rows of the same type, so each getTag cast below meets the holder that its own branch
        // created.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (getItemViewType(position)) {
            case 0://普通条目
                return getWorkbenchView(position, convertView);
            case 1://节日
                return getFestivalView(position, convertView);
        }
        return convertView;
    }

    private View getWorkbenchView(int position, View convertView) {
        WorkbenchHolder holder;
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_workbench, null);
            holder = new WorkbenchHolder(convertView);
            convertView.setTag(holder);
        } else
            holder = (WorkbenchHolder) convertView.getTag();
        // Recycled rows may still carry faded colours from a cancelled entry, so the normal style
        // is restored before this row's state is applied.
        applyFadeStyle(holder,false);

        WorkbenchDetailVo vo = items.get(position);


        // A timeType of 0 shows a clock time or a range. Any other timeType gets one text from
        // TeamMemberManager.getTimeText built from start, end and timeType, and the end field is
        // hidden.
        if (vo.getTimeType() == 0) {
            if (vo.getWorkbenchType() == 3 || vo.getWorkbenchType() == 7 ||
                    vo.getWorkbenchType() == 10) {//会议/日程[时间展示有所不同]
                holder.txtEndTime.setVisibility(View.VISIBLE);
                TeamMemberManager.setTimeRange(holder.txtStartTime,holder.txtEndTime,vo);
            } else if (vo.getWorkbenchType() != 999) {
                holder.txtEndTime.setVisibility(View.GONE);
                holder.txtStartTime.setText(TimeUtils.formatTime(vo.getRemindTime()));
            } else {//按全天或起止时间展示
                if (vo.getAllDay())
                {
                    holder.txtEndTime.setVisibility(View.GONE);
                    holder.txtStartTime.setText(com.belrebex.base.R.string.workbench_full_day);
                }
                else if(vo.getEndTime() == 0)
                {
                    holder.txtStartTime.setText(TimeUtils.formatTime(vo.getStartTime()));
                    holder.txtEndTime.setVisibility(View.GONE);
                }
                else {
                    holder.txtEndTime.setVisibility(View.VISIBLE);
                    TeamMemberManager.setTimeRange(holder.txtStartTime,holder.txtEndTime,vo);
                }
            }
        } else {
            holder.txtEndTime.setVisibility(View.GONE);
            String timeText = TeamMemberManager.getTimeText(vo.getStartTime(), vo.getEndTime(), vo.getTimeType());

            holder.txtStartTime.setText(timeText);
        }

        if (vo.getContentType() == 1)
            holder.txtHasVoice.setVisibility(View.VISIBLE);
        else
            holder.txtHasVoice.setVisibility(View.GONE);

        // SmileUtils.parseSmiles turns emoticon codes in the title into displayable text before it
        // is set.
        holder.txtTitle.setText(SmileUtils.parseSmiles(activity, vo.getTitle()));

        int workbenchType = vo.getWorkbenchType();
        // Starting from an empty string ensures that a recycled row never keeps the previous
        // sender when fromUser does not parse.
        String senderName = "";
        if (workbenchType == 7) {
            senderName = TeamMemberManager.getCalendarSender(vo);
        } else {
            // For non-calendar entries, the sender comes from the fromUser JSON deserialized into
            // a CreateUser.
            CreateUser fromUser = DensityUtil.fromJson(vo.getFromUser(), CreateUser.class);
            if (fromUser != null)
                senderName = fromUser.getName();
        }
        holder.txtSender.setText(senderName);

        // The label's background must be a GradientDrawable for this cast to succeed. Its stroke
        // is recoloured below to match the text.
        GradientDrawable background = (GradientDrawable) holder.txtFromType.getBackground();
        int fromTypeColor;
        String fromType = "";
        // Blue and an empty label are the defaults for any workbench type not listed below, for
        // example 6.
        fromTypeColor = resources.getColor(R.color.c_o_blue);
        if (workbenchType == 4) {
            fromType = "任务";
            fromTypeColor = resources.getColor(R.color.c_o_blue);
        } else if (workbenchType == 3) {
            fromType = "会议";
            fromTypeColor = resources.getColor(R.color.c_o_blue);
        } else if (workbenchType == 8) {
            fromType = "电话会议";
            fromTypeColor = resources.getColor(R.color.c_o_green);
        } else if (workbenchType == 2) {
            fromType = "通知";
            fromTypeColor = resources.getColor(R.color.c_o_yellow);
        } else if (workbenchType == 999 || workbenchType == 1) {
            fromType = "个人";
            fromTypeColor = resources.getColor(R.color.c_o_green);
        } else if (workbenchType == 5) {
            fromType = "提醒";
            fromTypeColor = resources.getColor(R.color.c_o_green);
        } else if (workbenchType == 10) {
            fromType = "日程";
            fromTypeColor = resources.getColor(R.color.c_o_red);
        } else if (workbenchType == 7) {
            // A type-7 entry from the team set through setTeamId gets the team label; one from any
            // other team gets the same label as type 10.
            if (vo.getTeamId() == teamId)//判断是不是当前团队的日程
                fromType = "团队";
            else
                fromType = "日程";
            fromTypeColor = resources.getColor(R.color.c_o_blue);
        }
        holder.txtFromType.setText(fromType);
        holder.txtFromType.setTextColor(fromTypeColor);
        // A 1-pixel border is drawn in the same colour as the label text.
        background.setStroke(1, fromTypeColor);

        if(vo.getWorkbenchType() == 999) {
            holder.txtSenderPerson.setText(com.belrebex.base.R.string.icon_font_shouji1);
        }else {
            holder.txtSenderPerson.setText(com.belrebex.base.R.string.icon_font_wo2);
        }
        // The status is made visible first. The final else hides it again when there is nothing to
        // report.
        holder.txtStates.setVisibility(View.VISIBLE);
        // Precedence is cancelStatus 1, then cancelStatus 2, then updateStatus 1. For example, a
        // row with cancelStatus 2 and updateStatus 1 shows only the rejected state and is faded.
        if (vo.getCancelStatus() == 1) {
            holder.txtStates.setText("已取消");
            holder.txtStates.setTextColor(resources.getColor(com.belrebex.base.R.color.c_99));
            applyFadeStyle(holder,true);
        } else if (vo.getCancelStatus() == 2) {
            holder.txtStates.setText("已拒绝");
            holder.txtStates.setTextColor(resources.getColor(com.belrebex.base.R.color.c_99));
            applyFadeStyle(holder,true);
        } else if (vo.getUpdateStatus() == 1) {
            holder.txtStates.setText("有更新");
            holder.txtStates.setTextColor(resources.getColor(R.color.c_caution));
        } else
            holder.txtStates.setVisibility(View.GONE);

        // A readStatus of 0 marks an unread entry: it gets the yellowish background and the
        // new-marker image. Any other value gives the white background and hides the image.
        if (vo.getReadStatus() != 0) {
            holder.llRoot.setBackgroundResource(com.belrebex.base.R.drawable.white_item_click);
            holder.imgNew.setVisibility(View.GONE);
        } else {
            holder.llRoot.setBackgroundResource(com.belrebex.base.R.drawable.yellowish_item_click);
            holder.imgNew.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Holds the views of an ordinary row. It is created once per inflated row and kept in the
     * row's tag for reuse.
     */
    class WorkbenchHolder {
        @BindView(R.id.ll_root)
        LinearLayout llRoot;
        @BindView(R.id.txt_start_time)
        TextView     txtStartTime;
        @BindView(R.id.txt_end_time)
        TextView     txtEndTime;
        @BindView(R.id.txt_has_voice)
        TextView     txtHasVoice;
        @BindView(R.id.txt_title)
        TextView     txtTitle;
        @BindView(R.id.txt_sender)
        TextView     txtSender;
        @BindView(R.id.txt_sender_person)
        FontIcon txtSenderPerson;
        @BindView(R.id.txt_from_type)
        TextView     txtFromType;
        @BindView(R.id.txt_states)
        TextView     txtStates;
        @BindView(R.id.img_new)
        ImageView imgNew;

        public WorkbenchHolder(View view) {
            // ButterKnife fills every annotated field from view. A missing id fails here, when the
            // row is first built.
            ButterKnife.bind(this, view);
        }
    }

    /**
     * true dims the label and voice marker to half alpha and greys all texts. false restores full
     * alpha and the normal colours, which is why every row is reset with false before its state is
     * read.
     */
    private void applyFadeStyle(WorkbenchHolder holder,boolean isFade){
        if(isFade){
                holder.txtFromType.setAlpha(0.5f);
                holder.txtHasVoice.setAlpha(0.5f);
                holder.txtStartTime.setTextColor(resources.getColor(R.color.c_cc));
                holder.txtEndTime.setTextColor(resources.getColor(R.color.c_cc));
                holder.txtTitle.setTextColor(resources.getColor(R.color.c_cc));
                holder.txtSenderPerson.setTextColor(resources.getColor(R.color.c_dc));
                holder.txtSender.setTextColor(resources.getColor(R.color.c_cc));
            }else{

                holder.txtFromType.setAlpha(1f);
                holder.txtHasVoice.setAlpha(1f);
                holder.txtStartTime.setTextColor(resources.getColor(R.color.c_33));
                holder.txtEndTime.setTextColor(resources.getColor(com.belrebex.base.R.color.c_99));
                holder.txtTitle.setTextColor(resources.getColor(R.color.c_33));
                holder.txtSenderPerson.setTextColor(resources.getColor(R.color.c_cc));
                holder.txtSender.setTextColor(resources.getColor(com.belrebex.base.R.color.c_99));
            }
    }

    /**
     * Holds the single text view of a festival row. It shows only the entry title.
     */
    class FestivalHolder {
        @BindView(R.id.txt_festival)
        TextView txtFestival;

        public FestivalHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    private View getFestivalView(int position, View convertView) {
        FestivalHolder holder;
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_workbench_festival, null);
            holder = new FestivalHolder(convertView);
            convertView.setTag(holder);
        } else
            holder = (FestivalHolder) convertView.getTag();

        // Festival rows display nothing but the title.
        WorkbenchDetailVo vo = items.get(position);
        holder.txtFestival.setText(vo.getTitle());
        return convertView;
    }


    /**
     * Only the reference is swapped; notifyDataSetChanged is not called here, so the list redraws
     * only when something else triggers a refresh.
     */
    public void setItems(ArrayList<WorkbenchDetailVo> items) {
        this.items = items;
    }

    public void setTeamId(long teamId) {
        this.teamId = teamId;
    }

    public void clearItems() {
        // This empties the current list object itself, so any other holder of the same list sees
        // it empty too. The list is then redrawn.
        items.clear();
        notifyDataSetChanged();
    }
}
