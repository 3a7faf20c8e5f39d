/*
 * Adds the drawee image view to the shared header bindings and clears it after the parent's
 * unbind.
 */
package com.belrebex.qoffice.biz.im.adapter;

import android.view.View;

import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.uban.R;

public class MultiMsgAdapter$PictureViewHolder_ViewBinding<T extends MultiMsgAdapter.PictureViewHolder> extends MultiMsgAdapter$CommonViewHolder_ViewBinding<T> {

    public MultiMsgAdapter$PictureViewHolder_ViewBinding(T target, View source) {
        super(target, source);

        target.simpleDraweeView = Utils.findRequiredViewAsType(source, R.id.simpleDraweeView, "field 'simpleDraweeView'", SimpleDraweeView.class);
    }

    @Override
    public void unbind() {
        // Read before super.unbind(), which nulls this.target; a repeated unbind throws there
        // instead.
        T target = this.target;

        super.unbind();

        target.simpleDraweeView = null;
    }
}
