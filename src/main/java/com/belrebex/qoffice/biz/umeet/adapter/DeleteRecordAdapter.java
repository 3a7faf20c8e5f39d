/*
 * RecyclerView adapter showing call records that can be selected. Each row shows a check or an
 * unchecked icon depending on whether the record is in the caller's selectedRecords set, which
 * this adapter only reads. Clicks go to the supplied listener, which can get the record from the
 * row view's tag. The caller must change the set and refresh the adapter itself.
 */
package com.belrebex.qoffice.biz.umeet.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.core.util.TimeUtils;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.qoffice.biz.umeet.model.PhoneMemberVo;
import com.belrebex.qoffice.biz.umeet.model.PhoneRecordVo;
import com.belrebex.uban.R;

import java.util.List;
import java.util.Set;

public class DeleteRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<PhoneRecordVo> records;
    /**
     * Owned by the caller, which must notify the adapter after changing it so the icons update.
     */
    private Set<PhoneRecordVo> selectedRecords;
    private View.OnClickListener clickListener;

    public DeleteRecordAdapter(Context context, List<PhoneRecordVo> records, Set<PhoneRecordVo> selected, View.OnClickListener clickListener) {
        this.context = context;
        this.records = records;
        this.selectedRecords = selected;
        this.clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.phone_record_item, viewGroup, false);
        return new RecordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RecordViewHolder) {
            PhoneRecordVo recordVo = records.get(position);
            ((RecordViewHolder) holder).bindRecord(recordVo);
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty records list gives zero rows.
        return CollectionUtils.isEmpty(records) ? 0 : records.size();
    }

    class RecordViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.in_or_out)
        FontIcon inOrOut;
        @BindView(R.id.phone_record_title)
        TextView title;
        @BindView(R.id.phone_record_desc)
        TextView desc;
        @BindView(R.id.phone_record_icon)
        FontIcon icon;
        @BindView(R.id.phone_record_time)
        TextView time;

        public RecordViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Set once per holder; recycled rows still report the current record through the tag
            // set in bindRecord.
            itemView.setOnClickListener(clickListener);
        }

        public void bindRecord(PhoneRecordVo recordVo) {
            // Re-tagged on every bind so a recycled view reports its current record.
            itemView.setTag(recordVo);
            inOrOut.setVisibility(View.VISIBLE);
            if (selectedRecords.contains(recordVo)) {
                inOrOut.setText(com.belrebex.base.R.string.icon_font_duigou11);
                inOrOut.setTextColor(context.getResources().getColor(R.color.c_brand));
            } else {
                inOrOut.setText(com.belrebex.base.R.string.icon_font_masheng90);
                inOrOut.setTextColor(context.getResources().getColor(R.color.c_cc));
            }

            if (recordVo.type == 2) {
                // A count of 3 shows the multi-call label followed by "(3)"; a count of 1 or less
                // shows the label alone.
                title.setText(recordVo.count > 1 ? (context.getString(com.belrebex.base.R.string.multi_call) + "(" + recordVo.count + ")") : context.getString(com.belrebex.base.R.string.multi_call));
                desc.setText(recordVo.getMembersName());
            } else {
                PhoneMemberVo member = recordVo.getP2pMember();
                if (member != null) {
                    title.setText(recordVo.count > 1 ? (member.getDisplayName() + "(" + recordVo.count + ")") : member.getDisplayName());
                    // The description is the call label, with the department added when it is
                    // non-empty.
                    desc.setText(TextUtils.isEmpty(recordVo.department) ? getCallLabel(recordVo) : getCallLabel(recordVo) + recordVo.department);
                } else {
                    // Clearing both texts keeps a recycled row from showing the previous record.
                    title.setText("");
                    desc.setText("");
                }
            }
            // Only unread records that are not normal calls get the brand color.
            if (recordVo.isUnread() && !recordVo.isNormalCall()) {
                title.setTextColor(context.getResources().getColor(R.color.c_brand));
            } else {
                title.setTextColor(context.getResources().getColor(R.color.s_text_main_color));
            }
            time.setText(TimeUtils.formatTime(recordVo.time));
            // The icon is always hidden in this adapter.
            icon.setVisibility(View.GONE);
        }

        private String getCallLabel(PhoneRecordVo recordVo) {
            return recordVo.isSingleMeeting() ? context.getString(R.string.phone_bussiness_call_1) : context.getString(R.string.phone_call_1);
        }
    }
}
