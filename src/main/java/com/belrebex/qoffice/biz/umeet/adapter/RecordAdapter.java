/*
 * Lays out a RecyclerView as one header, then the records in list order, then at most one footer.
 * The header sits at position 0, so record i sits at position i + 1. The records list is held by
 * reference, so the caller that changes it must notify the adapter, while the three setters store
 * their value and refresh everything. The header shows the left time and frequent contacts, and
 * loadFinished decides the footer.
 */
package com.belrebex.qoffice.biz.umeet.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.core.util.AppUtils;
import com.belrebex.core.util.TimeUtils;
import com.belrebex.qoffice.biz.umeet.PhoneSelectActivity;
import com.belrebex.qoffice.biz.umeet.model.PhoneMemberVo;
import com.belrebex.qoffice.biz.umeet.model.PhoneRecordVo;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The call history: a header with the org's remaining minutes and the frequent contacts, the
 * records, and a footer that says loading or that there are none. Tapping a record calls its
 * people again: a group call through the call chooser, anything else by dialling.
 */
public class RecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_RECORD = 1;
    private static final int TYPE_FOOTER = 2;

    private final Activity context;
    /**
     * Shared with the caller; this adapter only reads it.
     */
    private final List<PhoneRecordVo> records;
    private List<PhoneMemberVo> latestMostContacts = new ArrayList<>();
    /**
     * -1 means not known yet and hides the left-time line in the header.
     */
    private int orgLeftTime = -1;
    private boolean loadFinished;

    public RecordAdapter(Activity context, List<PhoneRecordVo> records) {
        this.context = context;
        this.records = records;
    }

    public void setOrgLeftTime(int orgLeftTime) {
        this.orgLeftTime = orgLeftTime;
        notifyDataSetChanged();
    }

    public void setLatestMostContacts(List<PhoneMemberVo> latestMostContacts) {
        this.latestMostContacts = latestMostContacts;
        notifyDataSetChanged();
    }

    public void setLoadFinished(boolean loadFinished) {
        this.loadFinished = loadFinished;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        }
        // Positions 1 to records.size() are records, and anything after that is the footer. With 3
        // records, positions 1 to 3 are records and 4 is the footer.
        return position <= records.size() ? TYPE_RECORD : TYPE_FOOTER;
    }

    @Override
    public int getItemCount() {
        // Header plus records, plus a footer unless loading finished with records present. For
        // example, 3 records give 5 items while loading and 4 once finished; no records give 2
        // either way, the footer showing loading or no records.
        return records.size() + (loadFinished && !records.isEmpty() ? 1 : 2);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_HEADER) {
            // Header and footer need no holder fields, so an empty anonymous ViewHolder is enough.
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.umeet_record_header, parent, false)) {
            };
        } else if (viewType == TYPE_RECORD) {
            return new RecordHolder(inflater.inflate(R.layout.phone_record_item, parent, false));
        }
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.umeet_record_footer, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A record is read at position - 1 to skip the header. The footer layout's root must be a
        // TextView, since it is cast directly.
        int type = getItemViewType(position);
        if (type == TYPE_HEADER) {
            bindHeader(holder.itemView);
        } else if (type == TYPE_RECORD) {
            ((RecordHolder) holder).bind(records.get(position - 1));
        } else {
            ((TextView) holder.itemView).setText(loadFinished ? R.string.umeet_no_record : R.string.loading);
        }
    }

    private void bindHeader(View view) {
        TextView leftTime = view.findViewById(R.id.record_left_time);
        leftTime.setVisibility(orgLeftTime < 0 ? View.GONE : View.VISIBLE);
        leftTime.setText(context.getString(R.string.umeet_left_time, orgLeftTime));
        LinearLayout contacts = view.findViewById(R.id.record_contacts);
        // Cleared first because the header is bound again on every refresh and would otherwise
        // repeat the names.
        contacts.removeAllViews();
        if (!CollectionUtils.isEmpty(latestMostContacts)) {
            for (PhoneMemberVo member : latestMostContacts) {
                TextView name = new TextView(context);
                name.setPadding(0, 0, 32, 0);
                name.setText(member.getDisplayName());
                name.setOnClickListener(v -> PhoneSelectActivity.startActivity(context, member));
                contacts.addView(name);
            }
        }
    }

    class RecordHolder extends RecyclerView.ViewHolder {
        private final TextView title;
        private final TextView desc;
        private final TextView time;

        RecordHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.phone_record_title);
            desc = itemView.findViewById(R.id.phone_record_desc);
            time = itemView.findViewById(R.id.phone_record_time);
            // Hidden once when the holder is built, and they stay hidden for every record later
            // bound to it.
            itemView.findViewById(R.id.in_or_out).setVisibility(View.GONE);
            itemView.findViewById(R.id.phone_record_icon).setVisibility(View.GONE);
        }

        void bind(PhoneRecordVo record) {
            // A count above 1 is appended in brackets, e.g. 3 gives "(3)"; a count of 1 or less
            // adds nothing.
            String count = record.count > 1 ? "(" + record.count + ")" : "";
            PhoneMemberVo member = record.getP2pMember();
            // Type 2 shows the multi-call label and member names. Otherwise a member from
            // getP2pMember gives the name and call kind, with the department appended when
            // present. With neither, only the count is shown.
            if (record.type == 2) {
                title.setText(context.getString(com.belrebex.base.R.string.multi_call) + count);
                desc.setText(record.getMembersName());
            } else if (member != null) {
                title.setText(member.getDisplayName() + count);
                String label = context.getString(record.isSingleMeeting() ? R.string.phone_bussiness_call_1 : R.string.phone_call_1);
                desc.setText(TextUtils.isEmpty(record.department) ? label : label + record.department);
            } else {
                title.setText(count);
                desc.setText("");
            }
            time.setText(TimeUtils.formatTime(record.time));
            // The listener is replaced on each bind, so a recycled row acts on its current record.
            // A row of another type with no member does nothing when tapped.
            itemView.setOnClickListener(v -> {
                if (record.type == 2) {
                    PhoneSelectActivity.startActivity(context, record.getUmeetMembers());
                } else if (member != null) {
                    AppUtils.dialNumberWithRecord(context, member.getPhone(), member.getName(), member.getUserId());
                }
            });
        }
    }
}
