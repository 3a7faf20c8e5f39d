/*
 * Connects VerificationActivity to its layout. The constructor finds four required views: back,
 * the send text, the delete icon and the message field. castView checks each view's type, and
 * every one gets a debounced click listener that forwards to the activity's onClick. unbind nulls
 * the activity's fields, detaches and drops each stored listener view, and throws if called twice.
 * The stored views exist only so unbind can remove the listeners.
 */
package com.belrebex.qoffice.biz.friends;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.uban.R;

public class VerificationActivity_ViewBinding<T extends VerificationActivity> implements Unbinder {
  protected T target;

  private View viewBack;

  private View viewSendTv;

  private View viewImgDelete;

  private View viewMsgEt;

  public VerificationActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws with the quoted field description when the id is absent from the
    // layout. castView then fails if the view is not the declared type.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", FontIcon.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_tv, "field 'sendTv' and method 'onClick'");
    target.sendTv = Utils.castView(view, R.id.send_tv, "field 'sendTv'", TextView.class);
    viewSendTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, com.belrebex.base.R.id.img_delete, "field 'imgDelete' and method 'onClick'");
    target.imgDelete = view;
    viewImgDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.msg_et, "field 'msgEt' and method 'onClick'");
    target.msgEt = Utils.castView(view, R.id.msg_et, "field 'msgEt'", EditText.class);
    viewMsgEt = view;
    // The message field also receives a forwarded click, which the activity's onClick ignores.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Clearing target first makes any later unbind fail instead of nulling fields on a released
    // activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.sendTv = null;
    target.imgDelete = null;
    target.msgEt = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
    viewSendTv.setOnClickListener(null);
    viewSendTv = null;
    viewImgDelete.setOnClickListener(null);
    viewImgDelete = null;
    viewMsgEt.setOnClickListener(null);
    viewMsgEt = null;
  }
}
