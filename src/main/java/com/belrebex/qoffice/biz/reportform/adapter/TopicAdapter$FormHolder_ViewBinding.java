/*
 * Resolves the six views TopicAdapter.FormHolder uses, namely the root layout, title, department,
 * description, image and timestamp, from the item view and stores them in the holder's fields;
 * unbind sets each back to null. Each id must agree with the matching @BindView in FormHolder,
 * where the image id comes from the base R class and the rest come from uban's. A required view
 * that is absent makes the lookup throw, naming the field.
 */
package com.belrebex.qoffice.biz.reportform.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.uban.R;

public class TopicAdapter$FormHolder_ViewBinding<T extends TopicAdapter.FormHolder>
        implements Unbinder {
    protected T target;

    public TopicAdapter$FormHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.root = Utils.findRequiredView(source, R.id.topic_layout, "field 'root'");
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.department = Utils.findRequiredViewAsType(source, R.id.department, "field 'department'", TextView.class);
        target.desc = Utils.findRequiredViewAsType(source, R.id.content, "field 'desc'", TextView.class);
        target.image = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.image, "field 'image'", SimpleDraweeView.class);
        target.time = Utils.findRequiredViewAsType(source, R.id.timestamp, "field 'time'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Throws on a second call, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.root = null;
        target.title = null;
        target.department = null;
        target.desc = null;
        target.image = null;
        target.time = null;
    }
}
