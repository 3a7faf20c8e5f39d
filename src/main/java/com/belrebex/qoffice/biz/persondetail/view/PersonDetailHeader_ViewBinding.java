/*
 * Finds the views of a PersonDetailHeader layout, stores them in the target's fields, and sends
 * clicks on ten of them to the target's single onViewClicked method. The constructor does every
 * lookup and listener install in one pass. unbind undoes this in order: it clears the target's
 * view fields, then detaches and drops the ten listener-holding views, then clears the target
 * reference. Each binding can be unbound only once; a second unbind finds target null and throws.
 */
package com.belrebex.qoffice.biz.persondetail.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.R;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.core.widget.fonticon.FontIcon;

/**
 * The type parameter lets a subclass of PersonDetailHeader reuse this binding, since every field
 * and method is reached through T.
 */
public class PersonDetailHeader_ViewBinding<T extends PersonDetailHeader> implements Unbinder {
  /**
   * Set in the constructor and nulled only at the end of unbind, so a null value is the "already
   * cleared" marker that unbind checks.
   */
  protected T target;

  /**
   * This field and the nine like it keep the clicked views after the target's own fields are
   * nulled, so unbind can still reach them to remove their listeners.
   */
  private View viewImgAvatar;

  private View viewPhoneNumber;

  private View viewPhoneLayout;

  private View viewImgMsn;

  private View viewImgMobile;

  private View viewShowPhoneBtn;

  private View viewChatLayout;

  private View viewBidaLayout;

  private View viewCallLayout;

  private View viewEditLayout;

  /**
   * Every lookup is required, so a layout missing any of these ids fails here, at construction,
   * rather than later as a null field. Ids come from two R classes, com.belrebex.base and
   * com.belrebex.uban, so moving an id between modules means changing which R is referenced.
   */
  public PersonDetailHeader_ViewBinding(final T target, View source) {
    this.target = target;

    // One local is reused for each clickable view: findRequiredView fetches it, castView checks
    // its type for the target field, and the same instance is also kept in the matching private
    // field.
    View view;
    view = Utils.findRequiredView(source, R.id.img_avatar, "field 'imgAvatar' and method 'onViewClicked'");
    target.imgAvatar = Utils.castView(view, R.id.img_avatar, "field 'imgAvatar'", AvatarImageView.class);
    viewImgAvatar = view;
    // ButterKnife's DebouncingOnClickListener uses one enable flag for all its instances, so a tap
    // on any bound view briefly blocks taps on the others.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable view calls the same target method, so the target must tell them apart by
        // the id of v.
        target.onViewClicked(v);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    // tvEspecially and several later ids come from the uban R class, not the base R imported at
    // the top, so each id must stay in the module named here.
    target.tvEspecially = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.tv_especially, "field 'tvEspecially'", FontIcon.class);
    target.tvNameBadge = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.tv_name_badge, "field 'tvNameBadge'", ImageView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.tv_phone, "field 'tvPhone'", TextView.class);
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.phone_number, "field 'phoneNumber' and method 'onViewClicked'");
    target.phoneNumber = Utils.castView(view, com.belrebex.uban.R.id.phone_number, "field 'phoneNumber'", TextView.class);
    viewPhoneNumber = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.phone_layout, "field 'phoneLayout' and method 'onViewClicked'");
    // No castView here, so the layout may use any View type for phone_layout.
    target.phoneLayout = view;
    viewPhoneLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.img_msn, "field 'imgMsn' and method 'onViewClicked'");
    target.imgMsn = Utils.castView(view, com.belrebex.uban.R.id.img_msn, "field 'imgMsn'", FontIcon.class);
    viewImgMsn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_mobile, "field 'imgMobile' and method 'onViewClicked'");
    target.imgMobile = Utils.castView(view, R.id.img_mobile, "field 'imgMobile'", FontIcon.class);
    viewImgMobile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // statusLayout is bound as a plain View and gets no listener, so unbind only nulls the target
    // field.
    target.statusLayout = Utils.findRequiredView(source, com.belrebex.uban.R.id.status_layout, "field 'statusLayout'");
    target.tvStatus = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.tv_status, "field 'tvStatus'", TextView.class);
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.btn_show_phone, "field 'showPhoneBtn' and method 'onViewClicked'");
    // Like phoneLayout, the show-phone button is stored uncast, so any View type satisfies the
    // layout.
    target.showPhoneBtn = view;
    viewShowPhoneBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Display-only views such as this one are not kept in a private field because they have no
    // listener to remove later.
    target.operaterLayout = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.operater_layout, "field 'operaterLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.chat_layout, "field 'chatLayout' and method 'onViewClicked'");
    target.chatLayout = Utils.castView(view, R.id.chat_layout, "field 'chatLayout'", LinearLayout.class);
    viewChatLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.bidaIcon = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.bida_icon, "field 'bidaIcon'", FontIcon.class);
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.bida_layout, "field 'bidaLayout' and method 'onViewClicked'");
    target.bidaLayout = Utils.castView(view, com.belrebex.uban.R.id.bida_layout, "field 'bidaLayout'", LinearLayout.class);
    viewBidaLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.callIcon = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.call_icon, "field 'callIcon'", FontIcon.class);
    target.chatIcon = Utils.findRequiredViewAsType(source, R.id.chat_icon, "field 'chatIcon'", FontIcon.class);
    view = Utils.findRequiredView(source, R.id.call_layout, "field 'callLayout' and method 'onViewClicked'");
    target.callLayout = Utils.castView(view, R.id.call_layout, "field 'callLayout'", LinearLayout.class);
    viewCallLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_layout, "field 'editLayout' and method 'onViewClicked'");
    target.editLayout = Utils.castView(view, R.id.edit_layout, "field 'editLayout'", LinearLayout.class);
    viewEditLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.callTv = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.call_tv, "field 'callTv'", TextView.class);
    target.bidaTv = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.bida_tv, "field 'bidaTv'", TextView.class);
    target.chatTv = Utils.findRequiredViewAsType(source, R.id.chat_tv, "field 'chatTv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Reading target into a local first means the null check and all later writes use the same
    // reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the target's fields drops its references to views that may outlive it, such as when
    // a detached header is kept.
    target.imgAvatar = null;
    target.tvName = null;
    target.tvEspecially = null;
    target.tvNameBadge = null;
    target.tvPhone = null;
    target.phoneNumber = null;
    target.phoneLayout = null;
    target.imgMsn = null;
    target.imgMobile = null;
    target.statusLayout = null;
    target.tvStatus = null;
    target.showPhoneBtn = null;
    target.operaterLayout = null;
    target.chatLayout = null;
    target.bidaIcon = null;
    target.bidaLayout = null;
    target.callIcon = null;
    target.chatIcon = null;
    target.callLayout = null;
    target.editLayout = null;
    target.callTv = null;
    target.bidaTv = null;
    target.chatTv = null;

    // Each listener is an anonymous class that holds the target, so detaching it removes the
    // view's path back to the target before the local reference is dropped.
    viewImgAvatar.setOnClickListener(null);
    viewImgAvatar = null;
    viewPhoneNumber.setOnClickListener(null);
    viewPhoneNumber = null;
    viewPhoneLayout.setOnClickListener(null);
    viewPhoneLayout = null;
    viewImgMsn.setOnClickListener(null);
    viewImgMsn = null;
    viewImgMobile.setOnClickListener(null);
    viewImgMobile = null;
    viewShowPhoneBtn.setOnClickListener(null);
    viewShowPhoneBtn = null;
    viewChatLayout.setOnClickListener(null);
    viewChatLayout = null;
    viewBidaLayout.setOnClickListener(null);
    viewBidaLayout = null;
    viewCallLayout.setOnClickListener(null);
    viewCallLayout = null;
    viewEditLayout.setOnClickListener(null);
    viewEditLayout = null;

    // Cleared last, so a failure in the steps above leaves target set and the binding not marked
    // as cleared.
    this.target = null;
  }
}
