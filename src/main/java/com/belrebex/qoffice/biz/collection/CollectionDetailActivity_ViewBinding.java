/*
 * Connects CollectionDetailActivity to its layout. The constructor finds each annotated view in
 * source, casts it to its field type and stores it on the activity. It routes clicks on the back,
 * more and picture views to the activity's onClick through debouncing listeners. unbind reverses
 * all of this, and it may be called once per binding. The activity must not touch these fields
 * before binding or after unbinding.
 */
package com.belrebex.qoffice.biz.collection;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.progress.RecordProgressView;
import com.belrebex.uban.R;

public class CollectionDetailActivity_ViewBinding<T extends CollectionDetailActivity> implements Unbinder {
  protected T target;

  /**
   * The clickable views are kept here so unbind can detach their listeners.
   */
  private View viewBackFi;

  private View viewPicView;

  private View viewMoreFi;

  public CollectionDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent. The description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.back_fi, "field 'backFi' and method 'onClick'");
    target.backFi = Utils.castView(view, R.id.back_fi, "field 'backFi'", FontIcon.class);
    viewBackFi = view;
    // The debouncing listener filters rapid repeated taps before forwarding the click to the
    // activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.rightTv = Utils.findRequiredViewAsType(source, R.id.right_tv, "field 'rightTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.more_fi, "field 'moreFi' and method 'onClick'");
    target.moreFi = Utils.castView(view, R.id.more_fi, "field 'moreFi'", FontIcon.class);
    viewMoreFi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.avatarView = Utils.findRequiredViewAsType(source, R.id.avatar_view, "field 'avatarView'", AvatarImageView.class);
    // These ids come from the base module's R class, not the app's.
    target.nameTv = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.name_tv, "field 'nameTv'", TextView.class);
    target.textTv = Utils.findRequiredViewAsType(source, R.id.text_tv, "field 'textTv'", TextView.class);
    target.recordView = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.record_view, "field 'recordView'", RecordProgressView.class);
    view = Utils.findRequiredView(source, R.id.pic_view, "field 'picView' and method 'onClick'");
    target.picView = Utils.castView(view, R.id.pic_view, "field 'picView'", SimpleDraweeView.class);
    viewPicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.timeTv = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.time_tv, "field 'timeTv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is cleared first, so a second unbind fails with IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backFi = null;
    target.titleTv = null;
    target.rightTv = null;
    target.moreFi = null;
    target.avatarView = null;
    target.nameTv = null;
    target.textTv = null;
    target.recordView = null;
    target.picView = null;
    target.timeTv = null;

    // Removing the listeners drops the references they hold to the activity.
    viewBackFi.setOnClickListener(null);
    viewBackFi = null;
    viewMoreFi.setOnClickListener(null);
    viewMoreFi = null;
    viewPicView.setOnClickListener(null);
    viewPicView = null;
  }
}
