/*
 * Binds the activity's annotated view fields and its two click handlers to the views of an
 * inflated layout, and clears them again. The constructor looks up each required id in the source
 * view and assigns the cast view to the matching field of the target. back_fi and subject_et also
 * get listeners that forward to target.onClick. unbind reverses all of this by nulling every
 * field, removing both listeners and dropping the target, so a second call throws.
 */
package com.belrebex.qoffice.biz.orderphonemeeting;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.component.widget.scrollview.CustomScrollView;
import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.core.widget.SmileEditText;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.uban.R;

public class CreateOrEditOrderPhoneActivity_ViewBinding<T extends CreateOrEditOrderPhoneActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View backFiView;

  private View subjectEtView;

  public CreateOrEditOrderPhoneActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method for the error ButterKnife raises when the
    // id is missing or the view has the wrong type.
    view = Utils.findRequiredView(source, R.id.back_fi, "field 'backFi' and method 'onClick'");
    target.backFi = Utils.castView(view, R.id.back_fi, "field 'backFi'", FontIcon.class);
    backFiView = view;
    // The debouncing listener collapses rapid repeat clicks into one onClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.rightTv = Utils.findRequiredViewAsType(source, R.id.right_tv, "field 'rightTv'", TextView.class);
    target.moreFi = Utils.findRequiredViewAsType(source, R.id.more_fi, "field 'moreFi'", FontIcon.class);
    target.memberStatueTv = Utils.findRequiredViewAsType(source, R.id.member_statue_tv, "field 'memberStatueTv'", TextView.class);
    target.memberLayout = Utils.findRequiredViewAsType(source, R.id.member_layout, "field 'memberLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.subject_et, "field 'subjectEt' and method 'onClick'");
    target.subjectEt = Utils.castView(view, R.id.subject_et, "field 'subjectEt'", SmileEditText.class);
    subjectEtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.orderTimeTv = Utils.findRequiredViewAsType(source, R.id.order_time_tv, "field 'orderTimeTv'", TextView.class);
    target.orderTimeLayout = Utils.findRequiredViewAsType(source, R.id.order_time_layout, "field 'orderTimeLayout'", RelativeLayout.class);
    target.remindTimeTv = Utils.findRequiredViewAsType(source, R.id.remind_time_tv, "field 'remindTimeTv'", TextView.class);
    target.remindTimeLayout = Utils.findRequiredViewAsType(source, R.id.remind_time_layout, "field 'remindTimeLayout'", RelativeLayout.class);
    target.msgSbtn = Utils.findRequiredViewAsType(source, R.id.msg_sbtn, "field 'msgSbtn'", SwitchButton.class);
    target.msgLayout = Utils.findRequiredViewAsType(source, R.id.msg_layout, "field 'msgLayout'", RelativeLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", CustomScrollView.class);
    target.confirmTv = Utils.findRequiredViewAsType(source, R.id.confirm_tv, "field 'confirmTv'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice, since target is nulled at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backFi = null;
    target.titleTv = null;
    target.rightTv = null;
    target.moreFi = null;
    target.memberStatueTv = null;
    target.memberLayout = null;
    target.subjectEt = null;
    target.orderTimeTv = null;
    target.orderTimeLayout = null;
    target.remindTimeTv = null;
    target.remindTimeLayout = null;
    target.msgSbtn = null;
    target.msgLayout = null;
    target.scrollView = null;
    target.confirmTv = null;
    target.recyclerView = null;

    // Removing the listeners stops the views from keeping a reference to the target after unbind.
    backFiView.setOnClickListener(null);
    backFiView = null;
    subjectEtView.setOnClickListener(null);
    subjectEtView = null;

    this.target = null;
  }
}
