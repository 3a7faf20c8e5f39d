package com.belrebex.mail.activity.detail.adapter;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrebex.mail.message.AttachmentViewInfo;
import com.belrebex.uban.R;

import java.util.List;

/**
 * A mail's attachments by name and size. The name's tag holds the content's Uri once the content is
 * on the phone; the detail screen opens it from there, or downloads it when the tag is empty.
 */
public class AttachmentAdapter extends BaseAdapter {
    private final Context context;
    private final List<AttachmentViewInfo> attachments;

    public AttachmentAdapter(Context context, List<AttachmentViewInfo> attachments) {
        this.context = context;
        this.attachments = attachments;
    }

    @Override
    public int getCount() {
        return attachments == null ? 0 : attachments.size();
    }

    @Override
    public AttachmentViewInfo getItem(int position) {
        return attachments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.mail_attachment_item, parent, false);
        }
        AttachmentViewInfo attachment = attachments.get(position);
        TextView title = convertView.findViewById(R.id.tv_title);
        title.setText(attachment.displayName);
        title.setTag(attachment.part.getBody() == null ? null : attachment.internalUri.toString());
        ((TextView) convertView.findViewById(R.id.mail_attachment_size)).setText(Formatter.formatFileSize(context, attachment.size));
        return convertView;
    }
}
