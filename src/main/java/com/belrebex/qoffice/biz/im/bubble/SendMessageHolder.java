/*
 * Base class for outgoing message bubbles. Subclasses inflate their own layout and call initViews,
 * which caches the avatar, send progress, status icon and read-receipt label. bindContent sets
 * those views from the message status. Status 0 may show read receipts, 1 shows progress, and 2
 * shows the status icon. Tapping the status icon opens a confirm dialog. Confirming marks the
 * message as sending, refreshes the adapter, and asks the message's conversation to resend it.
 */
package com.belrebex.qoffice.biz.im.bubble;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.qoffice.biz.im.data.Conversation;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.persondetail.activity.MySelfDetailActivity;
import com.belrebex.uban.R;

public abstract class SendMessageHolder extends BaseMessageHolder {

    protected ProgressBar progressBar;
    protected ImageView statusView;
    protected TextView unreadCountView;
    protected AvatarImageView avatarView;
    /**
     * A new dialog is created on each tap of the status icon and replaces the previous reference.
     */
    protected ConfirmDialog resendDialog;

    public SendMessageHolder(Context context) {
        super(context);
    }

    /**
     * Subclasses call this from getContentView. The progress bar, status icon and unread label are
     * used without null checks, so every subclass layout must contain them. The avatar is
     * optional.
     */
    protected void initViews(View v) {
        bindViews(v);
        progressBar = (ProgressBar) v.findViewById(R.id.send_progress);
        progressBar.setIndeterminateDrawable(context.getResources().getDrawable(com.belrebex.base.R.drawable.progress_image));
        statusView = (ImageView) v.findViewById(R.id.send_status);
        unreadCountView = (TextView) v.findViewById(R.id.unread_count);
        avatarView = (AvatarImageView) v.findViewById(R.id.send_avatar);
    }

    @Override
    public void onClick(View v) {
        // The base click handling runs first, and then the id switch adds avatar and resend
        // handling.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.send_avatar:
                MySelfDetailActivity.startActivity(context);
                break;
            case R.id.send_status:
                // bindContent stores the message as this view's tag.
                final MessageVo message = (MessageVo) v.getTag();
                resendDialog = new ConfirmDialog(context, new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // A null message, or a cid with no loaded conversation, makes the confirm
                        // do nothing.
                        if (null != message) {
                            Conversation conversation = AppContext.getInstance().getConversationManager().getConversation(message.cid);
                            if (null != conversation) {
                                // The status is set to 1 and the list refreshed before the resend
                                // starts. The row then shows the progress bar instead of the
                                // status icon while resending.
                                message.status = 1;
                                adapter.notifyDataSetChanged();
                                conversation.resendMessage(message);
                            }
                        }
                    }
                });
                resendDialog.setContent(context.getString(com.belrebex.base.R.string.if_resend));
                resendDialog.show();
                break;
        }
    }

    @Override
    protected void bindContent(int position, MessageVo message) {
        //发件箱头像
        if (avatarView != null) {
            avatarView.setOnClickListener(this);
            avatarView.setAvatar(message.name, message.sendId);
        }
        // The tag lets onClick find which message to resend.
        statusView.setTag(message);
        statusView.setOnClickListener(this);
        // The label is hidden by default. Only a sent message that needs a report and is not
        // isBida turns it back on.
        unreadCountView.setVisibility(View.GONE);
        // Status values other than 0, 1 and 2 change neither the progress bar nor the status icon.
        switch (message.status) {
            case 0:
                progressBar.setVisibility(View.GONE);
                statusView.setVisibility(View.GONE);
                if (message.isNeedBack && !message.isBida) { //需要汇报 要显示阅读未度比例
                    unreadCountView.setVisibility(View.VISIBLE);

                    // && binds tighter than ||, so this reads chatType == 1 or (isMine and
                    // chatMode <= 2).
                    if (chatType == 1 || isMine && chatMode <= 2) {// only the read state, without a count
                        // Any positive unreadCount shows the unreaded text, and zero or less shows
                        // readed. No count is shown in this form.
                        if (message.unreadCount > 0) {
                            unreadCountView.setText(context.getString(com.belrebex.base.R.string.unreaded));
                        } else {
                            unreadCountView.setText(context.getString(com.belrebex.base.R.string.readed));
                        }
                    } else {
                        // For example, an unreadCount of 3 is formatted into unread_count as "3".
                        // Zero or less shows all_readed.
                        if (message.unreadCount > 0) {
                            unreadCountView.setText(context.getString(com.belrebex.base.R.string.unread_count, String.valueOf(message.unreadCount)));
                        } else {
                            unreadCountView.setText(context.getString(com.belrebex.base.R.string.all_readed));
                        }
                        // Only this count form becomes clickable, with the message as its tag.
                        unreadCountView.setTag(message);
                        unreadCountView.setOnClickListener(this);
                    }
                }
                break;
            // Status 1 means the message is in flight, so the status icon is hidden and the
            // spinner shown.
            case 1:
                statusView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                break;
            // Status 2 shows the status icon, which the resend flow in onClick listens on.
            case 2:
                progressBar.setVisibility(View.GONE);
                statusView.setVisibility(View.VISIBLE);
                break;
        }
    }
}
