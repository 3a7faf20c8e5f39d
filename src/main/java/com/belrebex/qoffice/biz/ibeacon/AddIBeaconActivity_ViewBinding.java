/*
 * Binds AddIBeaconActivity's annotated fields to views found under a source view using
 * ButterKnife. The three clickable views, the rescan text, the help icon and the rescan button,
 * are routed to the activity's onClickBtn. The constructor fills every field in one pass. unbind
 * clears those fields, detaches the click listeners and drops the target, so it can run only once
 * per binding.
 */
package com.belrebex.qoffice.biz.ibeacon;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

public class AddIBeaconActivity_ViewBinding<T extends AddIBeaconActivity> implements Unbinder {
  protected T target;

  /**
   * Kept apart from the target's fields so unbind can still reach these views to remove their
   * listeners.
   */
  private View txtRescanView;

  private View helpView;

  private View btnRescanView;

  public AddIBeaconActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with the quoted description when the id is missing from source;
    // castView also checks that the view has the expected type.
    view = Utils.findRequiredView(source, R.id.txt_rescan, "field 'mTxtRescan' and method 'onClickBtn'");
    target.mTxtRescan = Utils.castView(view, R.id.txt_rescan, "field 'mTxtRescan'", TextView.class);
    txtRescanView = view;
    // The debouncing listener filters rapid repeat clicks before forwarding the clicked view to
    // onClickBtn.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickBtn(clicked);
      }
    });
    target.mTitleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'mTitleLayout'", RelativeLayout.class);
    target.mImgIcon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'mImgIcon'", ImageView.class);
    target.mTxtIntro = Utils.findRequiredViewAsType(source, R.id.txt_intro, "field 'mTxtIntro'", TextView.class);
    target.mTxtSuggest = Utils.findRequiredViewAsType(source, R.id.txt_suggest, "field 'mTxtSuggest'", TextView.class);
    target.mLlNoResult = Utils.findRequiredViewAsType(source, R.id.ll_no_result, "field 'mLlNoResult'", LinearLayout.class);
    target.mTxtDeviceCount = Utils.findRequiredViewAsType(source, R.id.txt_device_count, "field 'mTxtDeviceCount'", TextView.class);
    target.mLlResult = Utils.findRequiredViewAsType(source, R.id.ll_result, "field 'mLlResult'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.help_iv, "field 'mHelpView' and method 'onClickBtn'");
    // mHelpView is declared as a plain View, so no cast is needed here.
    target.mHelpView = view;
    helpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickBtn(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_rescan, "field 'mBtnRescan' and method 'onClickBtn'");
    target.mBtnRescan = Utils.castView(view, R.id.btn_rescan, "field 'mBtnRescan'", Button.class);
    btnRescanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickBtn(clicked);
      }
    });
    target.mRvResult = Utils.findRequiredViewAsType(source, R.id.rv_result, "field 'mRvResult'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws, because the first call clears target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTxtRescan = null;
    target.mTitleLayout = null;
    target.mImgIcon = null;
    target.mTxtIntro = null;
    target.mTxtSuggest = null;
    target.mLlNoResult = null;
    target.mTxtDeviceCount = null;
    target.mLlResult = null;
    target.mHelpView = null;
    target.mBtnRescan = null;
    target.mRvResult = null;

    // Removing the listeners stops these views from reaching the activity through the click
    // callbacks.
    txtRescanView.setOnClickListener(null);
    txtRescanView = null;
    helpView.setOnClickListener(null);
    helpView = null;
    btnRescanView.setOnClickListener(null);
    btnRescanView = null;

    this.target = null;
  }
}
