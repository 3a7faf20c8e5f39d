/*
 * Binds a CircleDetailActivity to its layout. The constructor assigns the recycler, bottom
 * container, comment field and root views to the activity's fields, and sends clicks on the send
 * and back views to sendComment and goBack. unbind clears them all and throws
 * IllegalStateException on a second call.
 */
package com.belrebex.qoffice.biz.circle.ui.detail;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.component.widget.recyclerview.AutoLoadRecyclerView;
import com.belrebex.uban.R;

public class CircleDetailActivity_ViewBinding<T extends CircleDetailActivity> implements Unbinder {
    protected T target;

    private View commentSendView;

    private View backView;

    public CircleDetailActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_detail, "field 'mRecyclerView'", AutoLoadRecyclerView.class);
        // mBottomContainer and mRoot are bound as plain View, so no type check is made for them.
        target.mBottomContainer = Utils.findRequiredView(source, R.id.bottomContainer, "field 'mBottomContainer'");
        target.mEdComment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'mEdComment'", EditText.class);
        target.mRoot = Utils.findRequiredView(source, R.id.rl_root, "field 'mRoot'");
        commentSendView = Utils.findRequiredView(source, R.id.comment_send, "method 'sendComment'");
        commentSendView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.sendComment();
            }
        });
        backView = Utils.findRequiredView(source, R.id.back, "method 'goBack'");
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // goBack takes the clicked view, so the view is passed through here; sendComment
                // takes no argument.
                target.goBack(v);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRecyclerView = null;
        target.mBottomContainer = null;
        target.mEdComment = null;
        target.mRoot = null;

        // Listeners are detached before the references are dropped, so the views keep no callback
        // into the unbound activity.
        commentSendView.setOnClickListener(null);
        commentSendView = null;
        backView.setOnClickListener(null);
        backView = null;

        this.target = null;
    }
}
