/*
 * Binds the audio holder's record view after the parent binds the shared header views, and clears
 * it on unbind.
 */
package com.belrebex.qoffice.biz.im.adapter;

import android.view.View;

import butterknife.internal.Utils;

import com.belrebex.base.R;
import com.belrebex.core.widget.progress.RecordProgressView;

public class MultiMsgAdapter$AudioViewHolder_ViewBinding<T extends MultiMsgAdapter.AudioViewHolder> extends MultiMsgAdapter$CommonViewHolder_ViewBinding<T> {

    public MultiMsgAdapter$AudioViewHolder_ViewBinding(T target, View source) {
        super(target, source);

        target.recordView = Utils.findRequiredViewAsType(source, R.id.record_view, "field 'recordView'", RecordProgressView.class);
    }

    @Override
    public void unbind() {
        // Kept in a local because super.unbind() sets this.target to null.
        T target = this.target;

        super.unbind();

        target.recordView = null;
    }
}
