/*
 * Binds the text holder's content view after the parent's header bindings and releases it on
 * unbind.
 */
package com.belrebex.qoffice.biz.im.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.belrebex.uban.R;

public class MultiMsgAdapter$TextViewHolder_ViewBinding<T extends MultiMsgAdapter.TextViewHolder> extends MultiMsgAdapter$CommonViewHolder_ViewBinding<T> {

    public MultiMsgAdapter$TextViewHolder_ViewBinding(T target, View source) {
        super(target, source);

        target.contentTv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'contentTv'", TextView.class);
    }

    @Override
    public void unbind() {
        // This local copy survives super.unbind(), which resets this.target to null.
        T target = this.target;

        super.unbind();

        target.contentTv = null;
    }
}
