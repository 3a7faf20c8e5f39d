/*
 * Looks up each view ChatDetailActivity uses under the given root, stores it in the activity's
 * fields, and wires ten click targets to the activity's handlers through ButterKnife's
 * DebouncingOnClickListener. Every lookup is required, so the constructor throws if an id is
 * missing or a view has the wrong type, and the layout must be in place before it runs. unbind
 * reverses all of it, nulling the fields, removing the listeners and dropping the target, and may
 * run only once.
 */
package com.belrebex.qoffice.biz.im;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;
import com.belrebex.base.R;
import com.belrebex.component.widget.viewpager.ImageDotView;
import com.belrebex.core.widget.ChatBgView;
import com.belrebex.core.widget.emptyview.StandardEmptyView;
import com.belrebex.core.widget.fonticon.FontIconWidget;
import com.belrebex.core.widget.inputbar.AudioView;
import com.belrebex.core.widget.inputbar.SmileBar;
import com.belrebex.core.widget.refreshlist.PullToRefreshListView;
import com.facebook.drawee.view.SimpleDraweeView;

/** Binds the views and click handlers of ChatDetailActivity; unbind clears them. */
public class ChatDetailActivity_ViewBinding<T extends ChatDetailActivity> implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * Each clickable view is kept in its own field so unbind can remove its listener after the
   * target's fields are cleared. For sendMail, cancleShareMail and clickUnActive, that field is
   * the only reference.
   */
  private View backView;

  private View chatDetailRightView;

  private View replyCloseView;

  private View chatDetailPhoneView;

  private View chatDetailSecurityView;

  private View unreadSelectView;

  private View btnGoRankView;

  private View tvSendMailView;

  private View tvShareCancelView;

  private View chatUnactiveView;

  public ChatDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for every clickable lookup, holding the plain View until it is cast and given a
    // listener.
    View view;
    // The description names the field and method, and it appears in the exception thrown when the
    // id is absent.
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.back, "field 'mBack' and method 'onBackClick'");
    target.mBack = view;
    backView = view;
    // DebouncingOnClickListener shares one enabled flag across all its instances and re-enables it
    // on the next main-thread pass. So a second tap on any bound view before then is ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    // Views without clicks are found and cast in one call, and a wrong type throws with the
    // field's name.
    target.mTitleView = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.chat_detail_title, "field 'mTitleView'", TextView.class);
    target.memberStatus = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.member_status_tv, "field 'memberStatus'", TextView.class);
    target.titleRelativeLayout = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.chat_detail_title_layout, "field 'titleRelativeLayout'", RelativeLayout.class);
    // Clickable typed views are found as View first and cast after, so the uncast View can be kept
    // for unbind.
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.chat_detail_right, "field 'mDetailView' and method 'clickRight'");
    target.mDetailView = Utils.castView(view, com.belrebex.uban.R.id.chat_detail_right, "field 'mDetailView'", TextView.class);
    chatDetailRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRight();
      }
    });
    // mReplyLayout, mReplyDivide, mChatRefer, mailLayout, mAddLayout and mFaceLayout are stored as
    // plain View, with no cast.
    target.mReplyLayout = Utils.findRequiredView(source, com.belrebex.uban.R.id.reply_layout, "field 'mReplyLayout'");
    target.mReplyText = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.reply_text, "field 'mReplyText'", TextView.class);
    // The layout must hold a FontIconWidget at reply_close, or the cast throws.
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.reply_close, "field 'mReplyClose' and method 'replyClose'");
    target.mReplyClose = Utils.castView(view, com.belrebex.uban.R.id.reply_close, "field 'mReplyClose'", FontIconWidget.class);
    replyCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.replyClose();
      }
    });
    target.mReplyDivide = Utils.findRequiredView(source, com.belrebex.uban.R.id.reply_divide, "field 'mReplyDivide'");
    // The phone and security views follow the same find, cast, keep and listen steps, calling
    // clickPhone and clickSecurity.
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.chat_detail_phone, "field 'mPhoneView' and method 'clickPhone'");
    target.mPhoneView = Utils.castView(view, com.belrebex.uban.R.id.chat_detail_phone, "field 'mPhoneView'", TextView.class);
    chatDetailPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPhone();
      }
    });
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.chat_detail_security, "field 'mSecurityView' and method 'clickSecurity'");
    target.mSecurityView = Utils.castView(view, com.belrebex.uban.R.id.chat_detail_security, "field 'mSecurityView'", TextView.class);
    chatDetailSecurityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSecurity();
      }
    });
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.unread_select, "field 'mNewChatTextView' and method 'clickUnread'");
    target.mNewChatTextView = Utils.castView(view, com.belrebex.uban.R.id.unread_select, "field 'mNewChatTextView'", TextView.class);
    unreadSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickUnread();
      }
    });
    target.mChatRefer = Utils.findRequiredView(source, com.belrebex.uban.R.id.chat_refer, "field 'mChatRefer'");
    target.mPullRefreshListView = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.chat_list, "field 'mPullRefreshListView'", PullToRefreshListView.class);
    target.mailLayout = Utils.findRequiredView(source, com.belrebex.uban.R.id.mail_layout, "field 'mailLayout'");
    target.mailSubjectTV = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.tv_mail_subject, "field 'mailSubjectTV'", TextView.class);
    target.mailContentTV = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.tv_mail_content, "field 'mailContentTV'", TextView.class);
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.btn_go_rank, "field 'mBtnGoRank' and method 'goRank'");
    target.mBtnGoRank = Utils.castView(view, com.belrebex.uban.R.id.btn_go_rank, "field 'mBtnGoRank'", Button.class);
    btnGoRankView = view;
    // Taps reach goRank only through this listener, and mBtnGoRank is the same view cast to
    // Button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goRank();
      }
    });
    target.audioView = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.audio, "field 'audioView'", AudioView.class);
    target.mPanelLy = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.cd_switchlayout, "field 'mPanelLy'", KPSwitchPanelLinearLayout.class);
    target.mSmileBar = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.smileBar, "field 'mSmileBar'", SmileBar.class);
    // Ids from com.belrebex.uban.R are written in full. The plain R here is com.belrebex.base.R,
    // so chat_smile_layout, chat_smile_dot, chat_smile_viewpage, water and empty_view are base
    // module ids.
    target.mFaceLayout = Utils.findRequiredView(source, R.id.chat_smile_layout, "field 'mFaceLayout'");
    target.mFaceDotView = Utils.findRequiredViewAsType(source, R.id.chat_smile_dot, "field 'mFaceDotView'", ImageDotView.class);
    target.mAddViewPage = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.chat_add_viewpage, "field 'mAddViewPage'", ViewPager.class);
    target.mAddDotView = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.chat_add_dot, "field 'mAddDotView'", ImageDotView.class);
    target.mAddLayout = Utils.findRequiredView(source, com.belrebex.uban.R.id.chat_detail_gridview, "field 'mAddLayout'");
    target.mFaceViewPage = Utils.findRequiredViewAsType(source, R.id.chat_smile_viewpage, "field 'mFaceViewPage'", ViewPager.class);
    target.mMaskView = Utils.findRequiredViewAsType(source, R.id.water, "field 'mMaskView'", ChatBgView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", StandardEmptyView.class);
    target.im_pic_shortcut = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.im_chat_detail_pic_shortcut, "field 'im_pic_shortcut'", SimpleDraweeView.class);
    target.ll_pic_shortcut = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.ll_chat_detail_pic_shortcut, "field 'll_pic_shortcut'", LinearLayout.class);
    // A click-only binding: the activity gets no field for this view, and tvSendMailView is the
    // only field holding it.
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.tv_send_mail, "method 'sendMail'");
    tvSendMailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendMail();
      }
    });
    // Click-only, like the send-mail view, calling cancleShareMail.
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.tv_share_cancel, "method 'cancleShareMail'");
    tvShareCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancleShareMail();
      }
    });
    // Also click-only, calling clickUnActive.
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.chat_unactive, "method 'clickUnActive'");
    chatUnactiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickUnActive();
      }
    });
  }

  @Override
  public void unbind() {
    // Read once into a local for both the check and the clearing.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls every view field the constructor set, so the activity holds no views after unbinding.
    target.mBack = null;
    target.mTitleView = null;
    target.memberStatus = null;
    target.titleRelativeLayout = null;
    target.mDetailView = null;
    target.mReplyLayout = null;
    target.mReplyText = null;
    target.mReplyClose = null;
    target.mReplyDivide = null;
    target.mPhoneView = null;
    target.mSecurityView = null;
    target.mNewChatTextView = null;
    target.mChatRefer = null;
    target.mPullRefreshListView = null;
    target.mailLayout = null;
    target.mailSubjectTV = null;
    target.mailContentTV = null;
    target.mBtnGoRank = null;
    target.audioView = null;
    target.mPanelLy = null;
    target.mSmileBar = null;
    target.mFaceLayout = null;
    target.mFaceDotView = null;
    target.mAddViewPage = null;
    target.mAddDotView = null;
    target.mAddLayout = null;
    target.mFaceViewPage = null;
    target.mMaskView = null;
    target.mEmptyView = null;
    target.im_pic_shortcut = null;
    target.ll_pic_shortcut = null;

    // Each listener holds the target, so removing them stops any view that outlives the activity
    // from keeping it reachable.
    backView.setOnClickListener(null);
    backView = null;
    chatDetailRightView.setOnClickListener(null);
    chatDetailRightView = null;
    replyCloseView.setOnClickListener(null);
    replyCloseView = null;
    chatDetailPhoneView.setOnClickListener(null);
    chatDetailPhoneView = null;
    chatDetailSecurityView.setOnClickListener(null);
    chatDetailSecurityView = null;
    unreadSelectView.setOnClickListener(null);
    unreadSelectView = null;
    btnGoRankView.setOnClickListener(null);
    btnGoRankView = null;
    tvSendMailView.setOnClickListener(null);
    tvSendMailView = null;
    tvShareCancelView.setOnClickListener(null);
    tvShareCancelView = null;
    chatUnactiveView.setOnClickListener(null);
    chatUnactiveView = null;

    // Cleared last, and any later unbind throws.
    this.target = null;
  }
}
