/*
 * Binds and releases the avatar, name and time views that every message holder shares; each
 * subclass binding calls this constructor first and this unbind before clearing its own fields.
 */
package com.belrebex.qoffice.biz.im.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.uban.R;

public class MultiMsgAdapter$CommonViewHolder_ViewBinding<T extends MultiMsgAdapter.CommonViewHolder> implements Unbinder {

    protected T target;

    public MultiMsgAdapter$CommonViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if the layout lacks the view or the view has another type, so every
        // holder layout must contain all three ids.
        target.avatarView = Utils.findRequiredViewAsType(source, R.id.avatar_view, "field 'avatarView'", AvatarImageView.class);
        target.nameTv = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.name_tv, "field 'nameTv'", TextView.class);
        target.timeTv = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.time_tv, "field 'timeTv'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.avatarView = null;
        target.nameTv = null;
        target.timeTv = null;

        this.target = null;
    }
}
