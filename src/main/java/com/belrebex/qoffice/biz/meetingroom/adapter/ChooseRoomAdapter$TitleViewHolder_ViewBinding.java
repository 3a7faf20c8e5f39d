/*
 * Binds the single title TextView of a ChooseRoomAdapter.TitleViewHolder from its inflated layout
 * and clears it on unbind. As with the room-row binding, a second unbind throws because the first
 * call drops the target.
 */
package com.belrebex.qoffice.biz.meetingroom.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

public class ChooseRoomAdapter$TitleViewHolder_ViewBinding<T extends ChooseRoomAdapter.TitleViewHolder> implements Unbinder {
    protected T target;

    public ChooseRoomAdapter$TitleViewHolder_ViewBinding(T target, View source) {
        this.target = target;
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    }

    @Override
    public void unbind() {
        T t = this.target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.titleTv = null;
        this.target = null;
    }
}
