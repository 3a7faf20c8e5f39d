/*
 * Binds MailReceiveSetting's views from the given source view. It also attaches debounced click
 * handlers to the received-content and image-loading rows, which call goContenSetting and
 * goLoadImgSetting. The two clickable views are kept so unbind can remove their listeners. unbind
 * also nulls every bound field and throws if it runs twice.
 */
package com.belrebex.mail.activity.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.uban.R;

public class MailReceiveSetting_ViewBinding<T extends MailReceiveSetting> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can detach their click listeners.
   */
  private View receiveContenClickView;
  private View loadImgClickView;

  public MailReceiveSetting_ViewBinding(final T target, View source) {
    this.target = target;

    // back and title use the com.belrebex.uban R class and the rest use com.belrebex.base. Each id
    // must come from the same R class as the activity's matching @BindView.
    target.back = Utils.findRequiredView(source, R.id.back, "field 'back'");
    // Unqualified R here is com.belrebex.uban.R because of the import, which is why every other id
    // is written with the full com.belrebex.base.R name.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.topBar = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.topBar, "field 'topBar'", RelativeLayout.class);
    target.replyingSwbt = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.replying_swbt, "field 'replyingSwbt'", SwitchButton.class);
    target.autoModeSettingLayout = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.auto_mode_setting_layout, "field 'autoModeSettingLayout'", LinearLayout.class);
    View view;
    // A missing view throws, and the message names both the field and the click method.
    view = Utils.findRequiredView(source, com.belrebex.base.R.id.receive_conten_layout, "field 'receiveContenLayout' and method 'goContenSetting'");
    target.receiveContenLayout = Utils.castView(view, com.belrebex.base.R.id.receive_conten_layout, "field 'receiveContenLayout'", LinearLayout.class);
    receiveContenClickView = view;
    // Debounced, so a fast second tap is ignored until the first has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goContenSetting();
      }
    });
    view = Utils.findRequiredView(source, com.belrebex.base.R.id.load_img_setting_layout, "field 'loadImgSettingLayout' and method 'goLoadImgSetting'");
    target.loadImgSettingLayout = Utils.castView(view, com.belrebex.base.R.id.load_img_setting_layout, "field 'loadImgSettingLayout'", LinearLayout.class);
    loadImgClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goLoadImgSetting();
      }
    });
    // These three are plain fields with no click handler.
    target.footLayout = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.foot_layout, "field 'footLayout'", LinearLayout.class);
    target.receiveImgView = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.receive_img, "field 'receiveImgView'", TextView.class);
    target.receiveContenView = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.receive_conten, "field 'receiveContenView'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field set in the constructor is cleared here, including back, which the activity holds
    // only through @BindView.
    target.back = null;
    target.title = null;
    target.topBar = null;
    target.replyingSwbt = null;
    target.autoModeSettingLayout = null;
    target.receiveContenLayout = null;
    target.loadImgSettingLayout = null;
    target.footLayout = null;
    target.receiveImgView = null;
    target.receiveContenView = null;

    // Listeners are removed before the references are dropped, so these views stop calling into
    // the released activity.
    receiveContenClickView.setOnClickListener(null);
    receiveContenClickView = null;
    loadImgClickView.setOnClickListener(null);
    loadImgClickView = null;

    this.target = null;
  }
}
