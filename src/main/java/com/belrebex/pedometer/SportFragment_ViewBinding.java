/*
 * Attaches SportFragment's views and click handlers for ButterKnife. The constructor looks up each
 * bound view in the inflated layout, stores it in the fragment's fields and wires four views to
 * the fragment's click methods. unbind, reached through the Unbinder the fragment keeps, nulls
 * those fields and detaches the listeners, so callbacks arriving later see null views. A second
 * unbind throws.
 */
package com.belrebex.pedometer;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.pedometer.widget.PedometerProgress;
import com.belrebex.pedometer.widget.PedometerScrollTxt;

public class SportFragment_ViewBinding<T extends SportFragment> implements Unbinder {
  protected T target;

  private View settingBtnView;

  private View backView;

  private View hintView;

  private View roundLayoutView;

  /**
   * findRequiredView and findRequiredViewAsType throw when the id is missing from the layout or
   * has the wrong type, so a layout mismatch fails at bind time.
   */
  public SportFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.histogramView = Utils.findRequiredViewAsType(source, R.id.histogram_view, "field 'histogramView'", PedometerHistogramView.class);
    // tv_hint is both a field and a click target, so it is fetched once, cast for the field and
    // kept in hintView.
    view = Utils.findRequiredView(source, R.id.tv_hint, "field 'tvHint' and method 'onClick'");
    target.tvHint = Utils.castView(view, R.id.tv_hint, "field 'tvHint'", TextView.class);
    hintView = view;
    // DebouncingOnClickListener ignores further clicks until its reset is posted on the main
    // thread, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.iconShare = Utils.findRequiredViewAsType(source, R.id.icon_share, "field 'iconShare'", FontIcon.class);
    target.pedometerProgress = Utils.findRequiredViewAsType(source, R.id.pedometer_progress, "field 'pedometerProgress'", PedometerProgress.class);
    target.mStepCount = Utils.findRequiredViewAsType(source, R.id.tv_step_count, "field 'mStepCount'", PedometerScrollTxt.class);
    target.mTextStepCount = Utils.findRequiredViewAsType(source, R.id.step_count, "field 'mTextStepCount'", TextView.class);
    target.mTvGoal = Utils.findRequiredViewAsType(source, R.id.tv_goal, "field 'mTvGoal'", TextView.class);
    target.mLowVersionView = Utils.findRequiredView(source, R.id.ll_low_version, "field 'mLowVersionView'");
    target.mTargetLayout = Utils.findRequiredView(source, R.id.target_layout, "field 'mTargetLayout'");
    target.txtResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'txtResult'", TextView.class);
    target.mSdvRedPackage = Utils.findRequiredViewAsType(source, R.id.sdv_red_package, "field 'mSdvRedPackage'", SimpleDraweeView.class);
    // back, setting_btn and round_layout are click targets only and fill no fields.
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_btn, "method 'stepSetting'");
    settingBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.stepSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.round_layout, "method 'onPauseClick'");
    roundLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPauseClick();
      }
    });
  }

  /**
   * The clicked views are kept only so their listeners can be detached here; clearing target last
   * makes a second call throw.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.histogramView = null;
    target.tvHint = null;
    target.iconShare = null;
    target.pedometerProgress = null;
    target.mStepCount = null;
    target.mTextStepCount = null;
    target.mTvGoal = null;
    target.mLowVersionView = null;
    target.mTargetLayout = null;
    target.txtResult = null;
    target.mSdvRedPackage = null;

    hintView.setOnClickListener(null);
    hintView = null;
    backView.setOnClickListener(null);
    backView = null;
    settingBtnView.setOnClickListener(null);
    settingBtnView = null;
    roundLayoutView.setOnClickListener(null);
    roundLayoutView = null;

    this.target = null;
  }
}
