/*
 * Fills the card bubble from a DiskMessageVo, with the content as title and the file size,
 * formatted for reading, as the description.
 */
package com.belrebex.qoffice.biz.im.bubble;

import android.content.Context;
import android.view.View;
import android.text.format.Formatter;

import com.belrebex.qoffice.biz.im.model.DiskMessageVo;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.im.model.DiskVo;
import com.belrebex.uban.R;

/**
 * Bubble for a received file (name and size).
 */
public class ReceivedDiskHolder extends BaseReceiveHolder {
    private BubbleViews views;

    public ReceivedDiskHolder(Context context) {
        super(context);
    }

    @Override
    public View getContentView() {
        View v = View.inflate(context, R.layout.im_chat_received_qp, null);
        initViews(v);
        // message_receive_disk becomes the root id that click handling sees.
        views = new BubbleViews(v, R.id.message_receive_disk);
        return v;
    }

    @Override
    protected void bindContent(int position, MessageVo message) {
        super.bindContent(position, message);
        if (message instanceof DiskMessageVo) {
            DiskMessageVo m = (DiskMessageVo) message;
            DiskVo v = m.disk;
            // Formatter.formatFileSize turns the byte count into a short string with a unit such
            // as kB or MB; without a DiskVo, null is passed instead.
            views.bind(this, m, m.content, null, v != null ? Formatter.formatFileSize(context, v.getFileSize()) : null, null);
        }
    }
}
