/*
 * Binds the standard card holder's five views, four of them typed and the root layout as a plain
 * View, after the parent binds the header, and nulls them all on unbind.
 */
package com.belrebex.qoffice.biz.im.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.core.widget.fonticon.FontIconWidget;
import com.belrebex.uban.R;

public class MultiMsgAdapter$StandardViewHolder_ViewBinding<T extends MultiMsgAdapter.StandardViewHolder> extends MultiMsgAdapter$CommonViewHolder_ViewBinding<T> {

    public MultiMsgAdapter$StandardViewHolder_ViewBinding(T target, View source) {
        super(target, source);

        target.picture = Utils.findRequiredViewAsType(source, R.id.pic_view, "field 'picture'", SimpleDraweeView.class);
        target.iconfont = Utils.findRequiredViewAsType(source, R.id.icon_iv, "field 'iconfont'", FontIconWidget.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.content1 = Utils.findRequiredViewAsType(source, R.id.content1, "field 'content1'", TextView.class);
        // Fetched without a type check because the holder field is a plain View, and bind uses it
        // only as a click target.
        target.layout = Utils.findRequiredView(source, R.id.standard_layout, "field 'layout'");
    }

    @Override
    public void unbind() {
        // Captured first because the parent's unbind clears this.target.
        T target = this.target;

        super.unbind();

        target.picture = null;
        target.iconfont = null;
        target.title = null;
        target.content1 = null;
        target.layout = null;
    }
}
