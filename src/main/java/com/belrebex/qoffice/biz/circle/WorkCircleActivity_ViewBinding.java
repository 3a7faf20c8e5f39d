/*
 * Binds views from a work-circle layout to fields of the target activity and attaches three click
 * handlers, then reverses all of it in unbind. The constructor finds each view by resource id
 * under the given source view, casts it to the field's type and assigns it to the target. Views
 * that get click handlers are also held in private fields, so unbind can detach their listeners
 * later. Call unbind at most once after construction, because it clears target at the end and a
 * second call throws.
 */
package com.belrebex.qoffice.biz.circle;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.uban.R;

public class WorkCircleActivity_ViewBinding<T extends WorkCircleActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove the listener set on the add-circle view. viewIntro and
   * viewCommentSend do the same for their views.
   */
  private View viewAddCircle;

  private View viewIntro;

  private View viewCommentSend;

  public WorkCircleActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Butter Knife's findRequired lookups throw when an id is missing from the source hierarchy,
    // and the quoted text names the field or method in that error. A layout missing any of these
    // ids therefore fails at bind time.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mBottomContainer = Utils.findRequiredView(source, R.id.bottomContainer, "field 'mBottomContainer'");
    target.mEdComment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'mEdComment'", EditText.class);
    view = Utils.findRequiredView(source, R.id.add_circle, "field 'mFiAddCircle' and method 'addCircle'");
    target.mFiAddCircle = Utils.castView(view, R.id.add_circle, "field 'mFiAddCircle'", FontIcon.class);
    viewAddCircle = view;
    // DebouncingOnClickListener drops clicks that come in quick succession, so one burst of taps
    // calls addCircle once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addCircle();
      }
    });
    target.mRoot = Utils.findRequiredView(source, R.id.rl_root, "field 'mRoot'");
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTvTitle'", TextView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_circle, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_intro, "field 'mIntro' and method 'introClick'");
    target.mIntro = Utils.castView(view, R.id.iv_intro, "field 'mIntro'", ImageView.class);
    viewIntro = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.introClick(v);
      }
    });
    // The send button has no field on the target; only its click is bound, to sendComment.
    view = Utils.findRequiredView(source, R.id.comment_send, "method 'sendComment'");
    viewCommentSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendComment();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so this check rejects a repeated unbind before
    // any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mBottomContainer = null;
    target.mEdComment = null;
    target.mFiAddCircle = null;
    target.mRoot = null;
    target.mTvTitle = null;
    target.mRefreshLayout = null;
    target.mIntro = null;

    // Removing the listeners stops the anonymous handlers, which capture target, from calling into
    // it after unbind.
    viewAddCircle.setOnClickListener(null);
    viewAddCircle = null;
    viewIntro.setOnClickListener(null);
    viewIntro = null;
    viewCommentSend.setOnClickListener(null);
    viewCommentSend = null;

    this.target = null;
  }
}
