/*
 * Shows a RecyclerView feed of TopicData entries inflated from topic_item, each with a title, an
 * optional description, department and image, and a date line. The date is shown only where the
 * report date changes from the previous entry, so dates act as group headers, which relies on
 * entries with equal dates being adjacent in topics. Tapping an entry opens its address URL in
 * CommonWebViewActivity when one is present.
 */
package com.belrebex.qoffice.biz.reportform.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.protocol.chartreport.TopicData;
import com.belrebex.uban.R;

import java.util.List;

public class TopicAdapter extends RecyclerView.Adapter {


    private Context context;
    private List<TopicData> topics;

    public TopicAdapter(Context context, List<TopicData> topics) {
        this.topics = topics;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindHolder((FormHolder) viewHolder, position);
    }

    public FormHolder createHolder(final ViewGroup parent, final int viewType) {
        return new FormHolder(LayoutInflater.from(context).inflate(R.layout.topic_item, parent, false));
    }


    public void bindHolder(final FormHolder holder, final int position) {
        // The position is passed along so bind can compare this topic with the one before it.
        holder.bind(position, topics.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows rather than an exception.
        if (topics == null) {
            return 0;
        } else {
            return topics.size();
        }
    }

    /**
     * Non-static, so bind can read the adapter's topics list and context.
     */
    class FormHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.topic_layout)
        View root;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.department)
        TextView department;
        @BindView(R.id.content)
        TextView desc;
        @BindView(com.belrebex.base.R.id.image)
        SimpleDraweeView image;
        @BindView(R.id.timestamp)
        TextView time;

        public FormHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(int position, final TopicData data) {

            title.setText(data.getTopicTitle());

            // Each optional view is set visible or gone in both branches, because a recycled
            // holder may still carry the state of the entry it showed before.
            if (!TextUtils.isEmpty(data.getDesc())) {
                desc.setVisibility(View.VISIBLE);
                desc.setText(data.getDesc());
            } else {
                desc.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(data.getDeptName())) {
                department.setVisibility(View.VISIBLE);
                department.setText(data.getDeptName());
            } else {
                department.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(data.getImgUrl())) {
                image.setVisibility(View.VISIBLE);
                image.setImageURI(data.getImgUrl());
            } else {
                image.setVisibility(View.GONE);
            }

            // show the date only on the first topic of each report date
            if (position == 0) {
                time.setText(TimeUtils.formatDate(data.getReportDate()));
                time.setVisibility(View.VISIBLE);
            } else {
                // Looks back one item: with dates A, A, B the rows show A, hide the date, then
                // show B.
                TopicData preData = topics.get(position - 1);
                if (data.getReportDate() == preData.getReportDate()) {
                    time.setVisibility(View.GONE);
                } else {
                    time.setText(TimeUtils.formatDate(data.getReportDate()));
                    time.setVisibility(View.VISIBLE);
                }
            }

            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The URL is read at click time, not at bind time, and a null or empty URL
                    // makes the tap do nothing.
                    String url = data.getAddressUrl();
                    if (!TextUtils.isEmpty(url)) {
                        CommonWebViewActivity.startActivity(context, url);
                    }
                }
            });

        }
    }
}
