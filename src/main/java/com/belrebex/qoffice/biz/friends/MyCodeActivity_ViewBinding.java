/*
 * At construction, stores the avatar, group avatar grid, name, code image, title and four share
 * icons on the activity, and sends clicks on img_share to its saveClick. The clicked view is kept
 * in this binding so unbind can detach the listener, because that view never reaches a field of
 * the activity. unbind nulls every bound field, removes the listener, and drops the target, so it
 * can run only once.
 */
package com.belrebex.qoffice.biz.friends;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.core.widget.avatar.GroupAvatarListView;
import com.belrebex.core.widget.imageview.IconView;
import com.belrebex.uban.R;

/** Binds the views and click handlers of MyCodeActivity; unbind clears them. */
public class MyCodeActivity_ViewBinding<T extends MyCodeActivity> implements Unbinder {
  protected T target;

  /**
   * The only handle on the share view, kept so unbind can remove its listener.
   */
  private View imgShareView;

  /**
   * target is final so the click listener below can capture it.
   */
  public MyCodeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // This id comes from the base module's resources, not the app's, so the head image must exist
    // in the included base layout.
    target.mAvatarView = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.head_image, "field 'mAvatarView'", AvatarImageView.class);
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.code_group_avatar, "field 'mGridView'", GroupAvatarListView.class);
    target.mNameView = Utils.findRequiredViewAsType(source, R.id.heand_name, "field 'mNameView'", TextView.class);
    target.mCodeView = Utils.findRequiredViewAsType(source, R.id.my_code_image, "field 'mCodeView'", ImageView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);
    target.ivUban = Utils.findRequiredViewAsType(source, R.id.share_uban, "field 'ivUban'", IconView.class);
    target.ivQQ = Utils.findRequiredViewAsType(source, R.id.share_qq, "field 'ivQQ'", IconView.class);
    target.ivWeChat = Utils.findRequiredViewAsType(source, R.id.share_wechat, "field 'ivWeChat'", IconView.class);
    target.ivMoment = Utils.findRequiredViewAsType(source, R.id.share_moment, "field 'ivMoment'", IconView.class);
    // The description appears in the exception thrown when img_share is missing, naming the
    // handler that needed it.
    view = Utils.findRequiredView(source, R.id.img_share, "method 'saveClick'");
    imgShareView = view;
    // ButterKnife's debouncing listener ignores a click that comes before it re-enables itself on
    // the main thread, so a double tap does not run saveClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAvatarView = null;
    target.mGridView = null;
    target.mNameView = null;
    target.mCodeView = null;
    target.mTitleView = null;
    target.ivUban = null;
    target.ivQQ = null;
    target.ivWeChat = null;
    target.ivMoment = null;

    // The listener is removed before the reference is dropped, so a click after unbind cannot
    // reach the released activity through the captured target.
    imgShareView.setOnClickListener(null);
    imgShareView = null;

    // From here on, the guard at the top of unbind rejects a second call.
    this.target = null;
  }
}
