/*
 * Binds the four SettingHolder views by id from the inflated row into the holder's fields,
 * throwing if any is absent or of the wrong type, and nulls them on unbind. unbind works once; a
 * second call throws because target is already cleared.
 */
package com.belrebex.qoffice.biz.work.adapter.newversion;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.uban.R;

public class SettingHolder_ViewBinding<T extends SettingHolder> implements Unbinder {
  protected T target;

  public SettingHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvGoOld = Utils.findRequiredViewAsType(source, R.id.tv_go_old, "field 'mTvGoOld'", TextView.class);
    target.mLlGoOld = Utils.findRequiredViewAsType(source, R.id.ll_go_old, "field 'mLlGoOld'", LinearLayout.class);
    target.mFiSetting = Utils.findRequiredViewAsType(source, R.id.fi_setting, "field 'mFiSetting'", FontIcon.class);
    target.mTvSetting = Utils.findRequiredViewAsType(source, R.id.tv_setting, "field 'mTvSetting'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvGoOld = null;
    target.mLlGoOld = null;
    target.mFiSetting = null;
    target.mTvSetting = null;

    // Clearing target drops the reference to the holder and marks this binding as used up.
    this.target = null;
  }
}
