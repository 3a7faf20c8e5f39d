/*
 * Fills the title field and the four image fields of WorkListAdapter's DemoHolder from its item
 * view, and nulls them in unbind. Each lookup throws if the id is absent or the view has the wrong
 * class. DemoHolder builds its image array from these four fields, so this binding must finish
 * before that array is built.
 */
package com.belrebex.qoffice.biz.work.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.uban.R;

public class WorkListAdapter$DemoHolder_ViewBinding<T extends WorkListAdapter.DemoHolder> implements Unbinder {
  protected T target;

  public WorkListAdapter$DemoHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTxtTitle'", TextView.class);
    target.mSdv1 = Utils.findRequiredViewAsType(source, R.id.sdv_1, "field 'mSdv1'", SimpleDraweeView.class);
    target.mSdv2 = Utils.findRequiredViewAsType(source, R.id.sdv_2, "field 'mSdv2'", SimpleDraweeView.class);
    target.mSdv3 = Utils.findRequiredViewAsType(source, R.id.sdv_3, "field 'mSdv3'", SimpleDraweeView.class);
    target.mSdv4 = Utils.findRequiredViewAsType(source, R.id.sdv_4, "field 'mSdv4'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind is one-shot: target is cleared at the end, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTxtTitle = null;
    target.mSdv1 = null;
    target.mSdv2 = null;
    target.mSdv3 = null;
    target.mSdv4 = null;

    this.target = null;
  }
}
