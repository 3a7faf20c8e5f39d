/*
 * Builds ListView rows for topic search results from topic_search_item, showing each topic's title
 * and, if present, its department. Both texts are passed to AppUtils.setBrandText along with the
 * current keyword. setKeyword only stores the keyword, so a row picks it up the next time getView
 * runs for it.
 */
package com.belrebex.qoffice.biz.reportform.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.component.widget.adapter.BaseListAdapter;
import com.belrebex.component.widget.adapter.ViewHolderUtils;
import com.belrebex.core.util.AppUtils;
import com.belrebex.protocol.chartreport.TopicData;
import com.belrebex.uban.R;

import java.util.List;

public class TopicSearchAdapter extends BaseListAdapter<TopicData> {

    private String keyword;

    public TopicSearchAdapter(Context context, List<TopicData> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView when one is given, so inflation happens only for new rows.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.topic_search_item, null);
        }

        TopicData topicEntity = mList.get(position);
        TextView title = ViewHolderUtils.get(convertView, R.id.title);
        title.setText(topicEntity.getTopicTitle());
        // Runs after setText, with the keyword as it was last set, which is null until setKeyword
        // is called.
        AppUtils.setBrandText(title, topicEntity.getTopicTitle(), keyword);

        TextView depart = ViewHolderUtils.get(convertView, R.id.department);
        if (!TextUtils.isEmpty(topicEntity.getDeptName())) {
            depart.setVisibility(View.VISIBLE);
            depart.setText(topicEntity.getDeptName());
            AppUtils.setBrandText(depart, topicEntity.getDeptName(), keyword);
        } else {
            // Hidden explicitly, because a reused row may still show a previous result's
            // department.
            depart.setVisibility(View.GONE);
        }

        return convertView;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
