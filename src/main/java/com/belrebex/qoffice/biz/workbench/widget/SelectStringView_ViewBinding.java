/*
 * Connects the four annotated fields of a SelectStringView to views of its layout by id and type.
 * unbind clears them again and throws if the bindings were already cleared.
 */
package com.belrebex.qoffice.biz.workbench.widget;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.R;
import com.belrebex.core.widget.fonticon.FontIcon;

public class SelectStringView_ViewBinding<T extends SelectStringView> implements Unbinder {
    protected T target;

    public SelectStringView_ViewBinding(T target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title,
                "field 'tvTitle'", TextView.class);
        // The content, layout and arrow ids come from the uban module's R, and the title id from
        // the base module's R.
        target.contentTv = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.content_tv,
                "field 'contentTv'", TextView.class);
        target.timeLayout = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.time_layout,
                "field 'timeLayout'", RelativeLayout.class);
        target.arrowIv = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.arrow_iv,
                "field 'arrowIv'", FontIcon.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.tvTitle = null;
        target.contentTv = null;
        target.timeLayout = null;
        target.arrowIv = null;

        // Dropping the target makes a second unbind throw and lets the view be collected.
        this.target = null;
    }
}
