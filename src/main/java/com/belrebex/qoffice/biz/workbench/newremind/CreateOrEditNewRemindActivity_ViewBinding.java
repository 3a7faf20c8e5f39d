/*
 * Binds CreateOrEditNewRemindActivity to its layout. The constructor finds each @BindView id in
 * source and assigns it to the matching activity field. unbind sets those fields back to null, so
 * the activity no longer holds its views, and it can run only once.
 */
package com.belrebex.qoffice.biz.workbench.newremind;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.component.widget.scrollview.CustomScrollView;
import com.belrebex.core.widget.SmileEditText;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.qoffice.biz.workbench.widget.SelectMemberView;
import com.belrebex.qoffice.widget.CommonItemView;
import com.belrebex.qoffice.widget.NotifyWayItemView;
import com.belrebex.uban.R;

public class CreateOrEditNewRemindActivity_ViewBinding<T extends CreateOrEditNewRemindActivity> implements Unbinder {
  protected T target;

  /**
   * findRequiredViewAsType fails if an id is missing or its view is not the stated class. The
   * quoted field name is used in that failure's message. All 14 fields are bound here.
   */
  public CreateOrEditNewRemindActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.backFi = Utils.findRequiredViewAsType(source, R.id.back_fi, "field 'backFi'", FontIcon.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.rightTv = Utils.findRequiredViewAsType(source, R.id.right_tv, "field 'rightTv'", TextView.class);
    target.moreFi = Utils.findRequiredViewAsType(source, R.id.more_fi, "field 'moreFi'", FontIcon.class);
    // headTitleLine is declared as a plain View, so it needs no type check.
    target.headTitleLine = Utils.findRequiredView(source, R.id.head_title_line, "field 'headTitleLine'");
    target.contentEt = Utils.findRequiredViewAsType(source, R.id.content_et, "field 'contentEt'", SmileEditText.class);
    target.textLimitTv = Utils.findRequiredViewAsType(source, R.id.text_limit_tv, "field 'textLimitTv'", TextView.class);
    target.remindTimeLayout = Utils.findRequiredViewAsType(source, R.id.remind_time_layout, "field 'remindTimeLayout'", CommonItemView.class);
    target.remindTypeLayout = Utils.findRequiredViewAsType(source, R.id.remind_type_layout, "field 'remindTypeLayout'", NotifyWayItemView.class);
    target.hideTv = Utils.findRequiredViewAsType(source, R.id.hide_tv, "field 'hideTv'", TextView.class);
    target.repeatLayout = Utils.findRequiredViewAsType(source, R.id.repeat_layout, "field 'repeatLayout'", CommonItemView.class);
    target.membersLayout = Utils.findRequiredViewAsType(source, R.id.members_layout, "field 'membersLayout'", SelectMemberView.class);
    target.showMoreLayout = Utils.findRequiredViewAsType(source, R.id.show_more_layout, "field 'showMoreLayout'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", CustomScrollView.class);
  }

  /**
   * Every field assigned in the constructor is cleared here. A field added to the activity has to
   * be added to both lists.
   */
  @Override
  public void unbind() {
    T target = this.target;
    // Clearing target at the end means a second call finds null here and throws instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backFi = null;
    target.titleTv = null;
    target.rightTv = null;
    target.moreFi = null;
    target.headTitleLine = null;
    target.contentEt = null;
    target.textLimitTv = null;
    target.remindTimeLayout = null;
    target.remindTypeLayout = null;
    target.hideTv = null;
    target.repeatLayout = null;
    target.membersLayout = null;
    target.showMoreLayout = null;
    target.scrollView = null;

    this.target = null;
  }
}
