/*
 * The constructor finds each view of the detail layout by id inside the given root view and stores
 * it in the matching field of the target activity. unbind later sets every one of those fields
 * back to null and drops the target reference. So the order of calls is fixed: construct once
 * after the layout exists, then unbind at most once. A second unbind throws, because the target is
 * already gone.
 */
package com.belrebex.mail.activity.detail;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.component.widget.scrollview.ScrollListView;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.mail.MailWebView;
import com.belrebex.core.widget.mail.NonLockingScrollView;
import com.belrebex.uban.R;

/** Binds the views of MailDetailActivity; unbind clears them. */
public class MailDetailActivity_ViewBinding<T extends MailDetailActivity> implements Unbinder {
  /**
   * Kept so unbind can reach the activity's fields; it becomes null after unbind, which is how a
   * repeated unbind is detected.
   */
  protected T target;

  /**
   * source is the root view searched for each id. target is the activity whose fields are written
   * directly, so those fields must be reachable from this package.
   */
  public MailDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The message string names the field and appears in the error raised when the id is absent
    // from source. The AsType variant also casts the view to the given class.
    target.llAttachment = Utils.findRequiredViewAsType(source, R.id.ll_attachment, "field 'llAttachment'", LinearLayout.class);
    target.etMailDetailRestore = Utils.findRequiredViewAsType(source, R.id.et_mail_detail_restore, "field 'etMailDetailRestore'", EditText.class);
    // These fields take a plain View with no cast, so any widget type in the layout satisfies
    // them.
    target.actionPhone = Utils.findRequiredView(source, R.id.action_phone, "field 'actionPhone'");
    target.actionChat = Utils.findRequiredView(source, R.id.action_chat, "field 'actionChat'");
    target.actionYouban = Utils.findRequiredView(source, R.id.action_youban, "field 'actionYouban'");
    target.bottomLine = Utils.findRequiredView(source, R.id.bottom_line, "field 'bottomLine'");
    target.quickSend = Utils.findRequiredViewAsType(source, R.id.quick_send, "field 'quickSend'", Button.class);
    target.tvMailDetailTime = Utils.findRequiredViewAsType(source, R.id.tv_mail_detail_time, "field 'tvMailDetailTime'", TextView.class);
    target.fontMail = Utils.findRequiredViewAsType(source, R.id.fontMail, "field 'fontMail'", FontIcon.class);
    target.barReplyQuick = Utils.findRequiredView(source, R.id.reply_quick, "field 'barReplyQuick'");
    target.barSetUnread = Utils.findRequiredView(source, R.id.set_unread, "field 'barSetUnread'");
    target.barReplyOrForward = Utils.findRequiredView(source, R.id.reply_or_forward, "field 'barReplyOrForward'");
    target.barDeleteMail = Utils.findRequiredView(source, R.id.delete_mail, "field 'barDeleteMail'");
    target.tvMailDetailSubject = Utils.findRequiredViewAsType(source, R.id.tv_mail_detail_subject, "field 'tvMailDetailSubject'", TextView.class);
    target.progressMail = Utils.findRequiredViewAsType(source, R.id.progressMail, "field 'progressMail'", ProgressBar.class);
    target.schedule_mail = Utils.findRequiredView(source, R.id.schedule_mail, "field 'schedule_mail'");
    target.rlMailDetailLoadPic = Utils.findRequiredViewAsType(source, R.id.rl_mail_detail_load_pic, "field 'rlMailDetailLoadPic'", RelativeLayout.class);
    target.webViewDivider = Utils.findRequiredView(source, R.id.webview_divider, "field 'webViewDivider'");
    target.tvMailDetailShowPic = Utils.findRequiredViewAsType(source, R.id.tv_mail_detail_show_pic, "field 'tvMailDetailShowPic'", TextView.class);
    target.lvMailDetailAttachment = Utils.findRequiredViewAsType(source, R.id.lv_mail_detail_attachment, "field 'lvMailDetailAttachment'", ScrollListView.class);
    target.tvMailDetailAttachmentTop = Utils.findRequiredViewAsType(source, R.id.tv_mail_detail_attachment_top, "field 'tvMailDetailAttachmentTop'", TextView.class);
    target.tvMailDetailAttachmentBottom = Utils.findRequiredViewAsType(source, R.id.tv_mail_detail_attachment_bottom, "field 'tvMailDetailAttachmentBottom'", TextView.class);
    target.tvMailDetailAttachmentTopFont = Utils.findRequiredViewAsType(source, R.id.tv_mail_detail_attachment_top_font, "field 'tvMailDetailAttachmentTopFont'", FontIcon.class);
    target.tvMailDetailSend = Utils.findRequiredViewAsType(source, R.id.tv_mail_detail_send, "field 'tvMailDetailSend'", TextView.class);
    target.tvMailDetailAllPeople = Utils.findRequiredViewAsType(source, R.id.tv_mail_detail_all_people, "field 'tvMailDetailAllPeople'", TextView.class);
    // This id comes from the base module's R class rather than this module's, so the layout must
    // contain a view with that base id.
    target.topBar = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.topBar, "field 'topBar'", RelativeLayout.class);
    target.detailScrollview = Utils.findRequiredViewAsType(source, R.id.detail_scrollview, "field 'detailScrollview'", NonLockingScrollView.class);
    target.mailDetailWebview = Utils.findRequiredViewAsType(source, R.id.mail_detail_webview, "field 'mailDetailWebview'", MailWebView.class);
    target.tv_mail_detail_star = Utils.findRequiredViewAsType(source, R.id.tv_mail_detail_star, "field 'tv_mail_detail_star'", ImageView.class);
    target.nextMail = Utils.findRequiredViewAsType(source, R.id.nextMail, "field 'nextMail'", FontIcon.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice; the first call set target to null below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field means the activity no longer holds its views after unbind.
    target.llAttachment = null;
    target.etMailDetailRestore = null;
    target.actionPhone = null;
    target.actionChat = null;
    target.actionYouban = null;
    target.bottomLine = null;
    target.quickSend = null;
    target.tvMailDetailTime = null;
    target.fontMail = null;
    target.barReplyQuick = null;
    target.barSetUnread = null;
    target.barReplyOrForward = null;
    target.barDeleteMail = null;
    target.tvMailDetailSubject = null;
    target.progressMail = null;
    target.schedule_mail = null;
    target.rlMailDetailLoadPic = null;
    target.webViewDivider = null;
    target.tvMailDetailShowPic = null;
    target.lvMailDetailAttachment = null;
    target.tvMailDetailAttachmentTop = null;
    target.tvMailDetailAttachmentBottom = null;
    target.tvMailDetailAttachmentTopFont = null;
    target.tvMailDetailSend = null;
    target.tvMailDetailAllPeople = null;
    target.topBar = null;
    target.detailScrollview = null;
    target.mailDetailWebview = null;
    target.tv_mail_detail_star = null;
    target.nextMail = null;

    // Cleared only after all fields are nulled, since the guard above relies on this reference.
    this.target = null;
  }
}
