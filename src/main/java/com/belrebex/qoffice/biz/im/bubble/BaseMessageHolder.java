/*
 * Base holder for one chat message row, shared by every sender and receiver variant. The adapter
 * gets a subclass from create() using a view type code, and calls bind() for each row. bind() sets
 * the timestamp, history divider and selection checkbox, then hands the row to the subclass's
 * bindContent(). Clicks come back to onClick(), which reads the message from the clicked view's
 * tag and opens the matching screen or callback. That needs state from earlier calls: the message
 * list from the last bind(), the set given to setSelectedMessages(), and the double-tap timestamps
 * in clickTimes. Static helpers size pictures and load stickers and images through Fresco.
 */
package com.belrebex.qoffice.biz.im.bubble;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.StringUtils;
import com.belrebex.component.util.date.DateUtils;
import com.belrebex.component.widget.popup.OperationPopup;
import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.core.util.AppUtils;
import com.belrebex.core.util.SmileUtils;
import com.belrebex.core.util.SmileUtils.SmileResource;
import com.belrebex.core.util.TimeUtils;
import com.belrebex.core.widget.RichTextHelper;
import com.belrebex.qoffice.analytics.AnalyticsEvent;
import com.belrebex.qoffice.analytics.AnalyticsEvents;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.im.ChatMemberActivity;
import com.belrebex.qoffice.biz.im.ImLookDialog;
import com.belrebex.qoffice.biz.im.MultiMsgActivity;
import com.belrebex.qoffice.biz.im.ShowImageActivity;
import com.belrebex.qoffice.biz.im.SmileDetailActivity;
import com.belrebex.qoffice.biz.im.adapter.MessageListAdapter;
import com.belrebex.qoffice.biz.im.callback.ChatActionCallback;
import com.belrebex.qoffice.biz.im.data.Conversation;
import com.belrebex.qoffice.biz.im.model.AppMessageVo;
import com.belrebex.qoffice.biz.im.model.AppMsgVo;
import com.belrebex.qoffice.biz.im.model.ApproveMessageVo;
import com.belrebex.qoffice.biz.im.model.ApproveVo;
import com.belrebex.qoffice.biz.im.model.AssistantMessageVo;
import com.belrebex.qoffice.biz.im.model.AssistantVo;
import com.belrebex.qoffice.biz.im.model.AudioMessageVo;
import com.belrebex.qoffice.biz.im.model.BonusMessageVo;
import com.belrebex.qoffice.biz.im.model.CardMessageVo;
import com.belrebex.qoffice.biz.im.model.CustomSmileMessageVo;
import com.belrebex.qoffice.biz.im.model.CustomSmileVo;
import com.belrebex.qoffice.biz.im.model.DiskMessageVo;
import com.belrebex.qoffice.biz.im.model.ImageMessageVo;
import com.belrebex.qoffice.biz.im.model.LogMessageVo;
import com.belrebex.qoffice.biz.im.model.MailMessageVo;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.im.model.MultiMessageVo;
import com.belrebex.qoffice.biz.im.model.NewSystemMessageVo;
import com.belrebex.qoffice.biz.im.model.OpenMessageVo;
import com.belrebex.qoffice.biz.im.model.PictureVo;
import com.belrebex.qoffice.biz.im.model.PositionMessageVo;
import com.belrebex.qoffice.biz.im.model.PraiseMessageVo;
import com.belrebex.qoffice.biz.im.model.PraiseVo;
import com.belrebex.qoffice.biz.im.model.ReplyVo;
import com.belrebex.qoffice.biz.im.model.ScheduleMessageVo;
import com.belrebex.qoffice.biz.im.model.SmileMessageVo;
import com.belrebex.qoffice.biz.im.model.SmileVo;
import com.belrebex.qoffice.biz.im.model.StepMessageVo;
import com.belrebex.qoffice.biz.im.model.TextMessageVo;
import com.belrebex.qoffice.biz.im.model.TrailMessageVo;
import com.belrebex.qoffice.biz.im.model.VoteMessageVo;
import com.belrebex.qoffice.biz.navigation.PositionLookActivity;
import com.belrebex.qoffice.biz.openaccount.OpenAccountDetailActivity;
import com.belrebex.qoffice.biz.rolodex.RolodexInfoActivity;
import com.belrebex.qoffice.biz.schedule.ScheduleSimpleDetailActivity;
import com.belrebex.qoffice.biz.trail.presenter.recorddetail.RecordDetailActivity;
import com.belrebex.qoffice.biz.vote.ActVoteDetail;
import com.belrebex.qoffice.file.EventTracker;
import com.belrebex.uban.AppUrls;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Each holder is the click listener for its own row views, and onClick casts each view's tag to a
 * type that depends on the view id, so the tag must hold that type.
 */
public abstract class BaseMessageHolder implements View.OnClickListener {
    /**
     * Replaced on every bind(); the picture click case scans it to build the gallery, so it holds
     * the list given to the most recent bind().
     */
    protected List<MessageVo> messages;//刷数据的集合
    protected int chatMode;//消息界面模式
    /**
     * 默认在哪个session（单聊或者群聊）中
     */
    protected String chatId;
    /**
     * 树状显示分割线
     */
    protected View historyDivider;
    protected View.OnLongClickListener longClickListener;
    protected View.OnLongClickListener secondLongClickListener;
    /**
     * Picks the timestamp background color in bindViews(), and is passed on to the image gallery
     * and sticker detail screens.
     */
    protected boolean isMine;
    protected boolean isGroupChat;
    protected Context context;
    protected TextView timestampView;
    /**
     * Only used when a bonus view is tapped; it must be set through setConfig() before then,
     * because onClick calls it without a null check.
     */
    protected ChatActionCallback bonusReceiver;
    protected MessageListAdapter adapter;
    /**
     * Shared set owned by the caller; addToPendingRead() adds received messages that still need a
     * read confirmation.
     */
    protected Set<MessageVo> selectedMessages;
    protected CheckBox checkBox;
    /**
     * When true, bind() shows the checkbox and onClick ignores every tap.
     */
    protected boolean selectMode = false;
    protected int chatType;
    protected OperationPopup actionMenu;

    public BaseMessageHolder(Context context) {
        this.context = context;
    }

    public void setActionMenu(OperationPopup actionMenu) {
        this.actionMenu = actionMenu;
    }

    public void setLongClickListener(View.OnLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public void setSecondLongClickListener(View.OnLongClickListener longClickListener) {
        this.secondLongClickListener = longClickListener;
    }

    /**
     * Call this before bindViews(), which reads isMine to choose the timestamp color.
     */
    public void setConfig(boolean isMine, boolean isGroupChat, ChatActionCallback bonusReceiver, MessageListAdapter adapter) {
        this.isMine = isMine;
        this.isGroupChat = isGroupChat;
        this.bonusReceiver = bonusReceiver;
        this.adapter = adapter;
    }

    public void setChatMode(int chatMode) {
        this.chatMode = chatMode;
    }

    public void setSelectedMessages(Set<MessageVo> selectedMessages) {
        this.selectedMessages = selectedMessages;
    }

    /**
     * 绑定公共的view，并按isMine设置时间戳背景色
     *
     * @param view
     */
    protected void bindViews(View view) {
        // The layout must have a timestamp view whose background is a GradientDrawable, because
        // the cast below assumes it.
        timestampView = view.findViewById(R.id.timestamp);
        historyDivider = view.findViewById(R.id.chat_history_devide);
        checkBox = view.findViewById(com.belrebex.base.R.id.check_box);
        // Own messages get the c_ff_10 color behind the timestamp and other messages get c_00_10.
        if (isMine) {
            ((GradientDrawable) timestampView.getBackground()).setColor(context.getResources().getColor(R.color.c_ff_10));
        } else {
            ((GradientDrawable) timestampView.getBackground()).setColor(context.getResources().getColor(R.color.c_00_10));
        }
    }

    /**
     * 刷adapter的时候会调用，先bind基本的view，然后调用子类bindContent进行绑定
     *
     * @param position
     * @param messages
     */
    public void bind(int position, List<MessageVo> messages, int chatType, boolean selectMode, CompoundButton.OnCheckedChangeListener listener, ArrayList<MessageVo> selectedItems) {
        // These fields are stored before the null check below, so onClick sees the current list
        // and mode even when this row's message is null.
        this.messages = messages;
        this.chatType = chatType;
        this.selectMode = selectMode;
        // position must be a valid index into messages; a null entry leaves every view of the row
        // as it was from its last use.
        MessageVo message = messages.get(position);
        if (message == null) {
            return;
        }

        // The first row always shows its time. A later row shows its time only when it is not
        // close to the previous message's time, as judged by DateUtils.isCloseInTime. So a burst
        // of messages shows a single timestamp above the first one.
        if (timestampView != null) {
            if (position == 0) {
                timestampView.setText(TimeUtils.formatTime(messages.get(0).sendTime));
                timestampView.setVisibility(View.VISIBLE);
            } else {
                if (DateUtils.isCloseInTime(messages.get(position).sendTime, messages.get(position - 1).sendTime)) {
                    timestampView.setVisibility(View.GONE);
                } else {
                    timestampView.setText(TimeUtils.formatTime(messages.get(position).sendTime));
                    timestampView.setVisibility(View.VISIBLE);
                }
            }
        }
        if (historyDivider != null) {
            if (message.isShowHistory) {
                historyDivider.setVisibility(View.VISIBLE);
            } else {
                historyDivider.setVisibility(View.GONE);
            }
        }
        // The checkbox tag holds the message so the shared listener can tell which row was
        // toggled. The listener is attached before setChecked, so a programmatic change of state
        // on a reused row also reaches it.
        if (checkBox != null) {
            if (selectMode) {
                checkBox.setTag(message);
                checkBox.setVisibility(View.VISIBLE);
                checkBox.setOnCheckedChangeListener(listener);
                // A null or empty selectedItems leaves the box unchecked; otherwise contains()
                // decides whether the box is checked.
                if (!(CollectionUtils.isEmpty(selectedItems)) && selectedItems.contains(message)) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
            } else {
                checkBox.setVisibility(View.GONE);
            }
        }

        // Runs last, so a subclass can rely on the shared views already being set for this
        // message.
        bindContent(position, message);
    }

    protected abstract void bindContent(int position, MessageVo vo);

    /**
     * 根据类型返回view holder
     *
     * @param type
     * @return
     */
    public static BaseMessageHolder create(Context context, int type) {
        // Maps an adapter view type to its holder, so the codes must match the ones the adapter
        // produces. 8/18 and 9/19 share the sticker holders. 22 and any other unlisted code fall to
        // ReceiveUnknownHolder.
        switch (type) {
            case 0:
                return new TextSendHolder(context);
            case 1:
                return new TextReceiveHolder(context);
            case 2:
                return new SentImageHolder(context);
            case 3:
                return new ReceivedImageHolder(context);
            case 4:
                return new SentVoiceHolder(context);
            case 5:
                return new ReceivedVoiceHolder(context);
            case 6:
                return new SentDiskHolder(context);
            case 7:
                return new ReceivedDiskHolder(context);
            case 8:
            case 18:
                return new SentSmileHolder(context);
            case 9:
            case 19:
                return new ReceivedSmileHolder(context);
            case 10:
                return new SentVoteHolder(context);
            case 11:
                return new ReceivedVoteHolder(context);
            case 12:
                return new SentCardHolder(context);
            case 13:
                return new ReceivedCardHolder(context);
            case 14:
                return new NoticeHolder(context);
            case 15:
                return new ReceivedBonusHolder(context);
            case 16:
                return new SentLinkHolder(context);
            case 17:
                return new ReceivedLinkHolder(context);
            case 20:
                return new SentLogHolder(context);
            case 21:
                return new ReceivedLogHolder(context);
            case 23:
                return new ReceivedMailHolder(context);
            case 24:
                return new SentMailHolder(context);
            case 25:
                return new ReceivedScheduleHolder(context);
            case 26:
                return new SentScheduleHolder(context);
            case 27:
                return new ReceivedAppHolder(context);
            case 28:
                return new ImageTxtHolder(context);
            case 29:
                return new SentOpenHolder(context);
            case 30:
                return new ReceivedOpenHolder(context);
            case 31:
                return new ReceivedPraiseHolder(context);
            case 32:
                return new ReceivedSystemHolder(context);
            case 33:
                return new SentStepHolder(context);
            case 34:
                return new ReceivedStepHolder(context);
            case 35:
                return new SentBidaHolder(context);
            case 36:
                return new ReceivedBidaHolder(context);
            case 37:
                return new SentPositionHolder(context);
            case 38:
                return new ReceivedPositionHolder(context);
            // 39 and 40 reuse the plain text holders, like 0 and 1.
            case 39:
                return new TextSendHolder(context);
            case 40:
                return new TextReceiveHolder(context);
            case 41:
                return new SendTrailHolder(context);
            case 42:
                return new ReceiveTrailHolder(context);
            case 43:
                return new SentCustomSmileHolder(context);
            case 44:
                return new ReceivedCustomSmileHolder(context);
            case 45:
                return new AssistantHolder(context);
            case 46:
                return new SentMultiHolder(context);
            case 47:
                return new ReceivedMultiHolder(context);
            default:
                return new ReceiveUnknownHolder(context);
        }

    }

    @Override
    public void onClick(final View v) {
        // In select mode, taps only reach the checkbox; every action here is skipped.
        if (selectMode) {
            return;
        }
        switch (v.getId()) {
            // Both roots go through the static dispatcher, which first marks the message read and
            // then routes it by its message class.
            case R.id.message_mail_root:
            case R.id.chat_assistant_root:
                dispatchMessageAction(context, v.getTag());
                break;
            // Only an assistant message tag does anything here. A non-empty action is redirected;
            // otherwise a non-empty url opens in the web view. If both are empty, nothing opens.
            case R.id.message_link_root:
                Object obj = v.getTag();
                if (obj instanceof AssistantMessageVo) {
                    AssistantMessageVo assistantMessageVo = (AssistantMessageVo) obj;
                    if (assistantMessageVo != null && assistantMessageVo.assistantVo != null) {
                        String url = assistantMessageVo.assistantVo.getUrl();
                        if (!TextUtils.isEmpty(assistantMessageVo.assistantVo.getAction())) {
                            CommonRedirectActivity.startActivity(context, assistantMessageVo.assistantVo.getAction());
                        } else {
                            if (!TextUtils.isEmpty(url)) {
                                CommonWebViewActivity.startActivity(context, url);
                            }
                        }
                    }
                }
                break;
            // This view's tag is a redirect path string, not a message.
            case R.id.action_button:
                if (v.getTag() != null) {
                    String taskPath = (String) v.getTag();
                    if (!StringUtils.isEmpty(taskPath)) {
                        CommonRedirectActivity.startActivity(context, taskPath);
                    }
                }
                break;
            // The tag must be a non-null MultiMessageVo; its content and list are passed to the
            // forwarded-messages screen.
            case R.id.chat_multi_layout:
                MultiMessageVo multiMessageVo = (MultiMessageVo) v.getTag();
                MultiMsgActivity.startActivity(context, multiMessageVo.content, multiMessageVo.list);
                break;
            case R.id.chat_position_layout:
                EventTracker.onEvent(AnalyticsEvents.CLICK_POSITION);
                PositionMessageVo positionVo = (PositionMessageVo) v.getTag();
                if (positionVo != null) {
                    PositionLookActivity.startActivity(context, positionVo);
                }
                break;
            case R.id.chat_praise_root:
                EventTracker.onEvent(AnalyticsEvents.CLICK_PRAISE);
                PraiseMessageVo praiseMessage;
                Object praiseTag = v.getTag();
                if (praiseTag != null) {
                    praiseMessage = (PraiseMessageVo) praiseTag;
                    if (praiseMessage.mPraiseVo != null) {
                        PraiseVo praiseVo = praiseMessage.mPraiseVo;
                        CommonRedirectActivity.startActivity(context, praiseVo.getAction());
                    }
                }
                break;
            // Hands the bonus detail id to the callback from setConfig(); the callback does the
            // actual receiving.
            case R.id.message_receive_bonus:
                BonusMessageVo bonusMessageVo = (BonusMessageVo) v.getTag();
                if (bonusMessageVo != null && bonusMessageVo.bonus != null) {
                    bonusReceiver.onReceiveBonus(bonusMessageVo.bonus.getGiveDetailId());
                }
                break;
            // Only the received variant queues the message for a read confirmation; both variants
            // open the record detail when trail data is present.
            case R.id.message_send_trail:
            case R.id.message_receive_trail:
                TrailMessageVo imTrailMessageVo = (TrailMessageVo) v.getTag();
                if (v.getId() == R.id.message_receive_trail) {
                    addToPendingRead(imTrailMessageVo);
                }
                if (imTrailMessageVo.mImTrailVo != null) {
                    RecordDetailActivity.startActivity(context, imTrailMessageVo.mImTrailVo.getRecordId(), 0);
                }
                break;
            // Double tap check. clickTimes keeps the last two tap times, oldest first: shift left,
            // store now, then see if the older tap was within 250 ms. With taps at uptime 1000 and
            // 1200 the array is {1000, 1200} and 1000 >= 1200 - 250, so the full text dialog
            // opens. With taps at 1000 and 1400, 1000 < 1150 and nothing happens. Messages of type
            // 999 never open the dialog.
            case R.id.message_receive_content:
            case R.id.message_send_content:
                MessageVo message = (MessageVo) v.getTag();
                if (message != null) {
                    System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
                    clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();
                    if (clickTimes[0] >= SystemClock.uptimeMillis() - 250) {
                        if (message.type != 999) {
                            ImLookDialog.showDialog(context, message.content);
                        }
                    }
                }
                break;
            // The received vote is queued for a read confirmation before the vote detail opens.
            case R.id.message_receive_vote:
            case R.id.message_send_vote:
                VoteMessageVo imVoteMessageVo = (VoteMessageVo) v.getTag();
                if (v.getId() == R.id.message_receive_vote) {
                    addToPendingRead(imVoteMessageVo);
                }
                if (imVoteMessageVo.imVoteVo != null) {
                    ActVoteDetail.startActivity(context, Long.valueOf(imVoteMessageVo.imVoteVo.getVoteId()));
                }
                break;
            // The file is opened for both directions; only the received one is queued for a read
            // confirmation.
            case R.id.message_receive_disk:
            case R.id.message_send_disk:
                DiskMessageVo diskMessageVo = (DiskMessageVo) v.getTag();
                if (v.getId() == R.id.message_receive_disk) {
                    addToPendingRead(diskMessageVo);
                }
                AppUtils.openDiskFile(context, diskMessageVo);
                break;
            case R.id.message_receive_openaccount:
            case R.id.message_send_openaccount:
                OpenMessageVo openMessageVo = (OpenMessageVo) v.getTag();
                if (openMessageVo.openVo != null) {
                    OpenAccountDetailActivity.startActivity(context, openMessageVo.openVo.getOpenId());
                }
                break;
            // For an image, the gallery shows every type 2 image message in the current list that
            // has a url or local path. current is the tapped message's index within that filtered
            // list, found by identity. Example: messages [A image, text, B image without url or
            // path, C image], tapping C gives picList [A, C] and current 1. A tapped image that
            // was filtered out leaves current at 0.
            case R.id.picture_send_image:
            case R.id.picture_receive_image:
                MessageVo pictureMessage = (MessageVo) v.getTag();
                if (pictureMessage instanceof ImageMessageVo) {

                    if (((ImageMessageVo) pictureMessage).picture == null) {
                        return;
                    }

                    ArrayList<ImageMessageVo> picList = new ArrayList<>();

                    int current = 0;
                    int index = 0;
                    for (MessageVo messageVo : messages) {
                        if (messageVo.getType() == 2 && messageVo instanceof ImageMessageVo) {
                            ImageMessageVo imageMessageVo = (ImageMessageVo) messageVo;
                            PictureVo picture = imageMessageVo.picture;
                            if (picture != null && (!TextUtils.isEmpty(picture.getUrl()) || !TextUtils.isEmpty(picture.getPath()))) {
                                picList.add(imageMessageVo);
                                if (pictureMessage == messageVo) {
                                    current = index;
                                }
                                index++;
                            }
                        }
                    }

                    // The fourth argument is true for own messages or in any group chat.
                    ShowImageActivity.startActivityFromChat(context, picList, current, isMine || isGroupChat, true);
                    return;
                }
                // Custom stickers open their detail screen instead of the gallery.
                if (pictureMessage instanceof CustomSmileMessageVo) {
                    CustomSmileMessageVo customSmileMessageVo = (CustomSmileMessageVo) pictureMessage;
                    CustomSmileVo customSmileVo = customSmileMessageVo.customSmileVo;
                    if (customSmileVo == null) {
                        return;
                    }
                    SmileDetailActivity.startActivity(context, customSmileVo, isMine);
                }
                break;
            case R.id.message_receive_step_share:
            case R.id.message_send_step_share:
                // The tag type is checked first, so a tag of another type is ignored.
                if (v.getTag() instanceof StepMessageVo) {
                    StepMessageVo stepVo = (StepMessageVo) v.getTag();
                    if (stepVo != null && stepVo.mStepVo != null) {
                        CommonWebViewActivity.startActivity(context, stepVo.mStepVo.getUrl(), false, false);
                    }
                }
                break;
            case R.id.message_send_card:
            case R.id.message_receive_card:
                CardMessageVo cardMessageVo = (CardMessageVo) v.getTag();
                if (v.getId() == R.id.message_receive_card) {
                    addToPendingRead(cardMessageVo);
                }
                if (cardMessageVo.cardVo != null) {
                    RolodexInfoActivity.startActivityWithSingle(context, cardMessageVo.cardVo.getCardId());
                }
                break;
            // Type 17 opens the simple schedule detail with the whole message; type 27 redirects
            // through the schedule's action path; any other type does nothing.
            case R.id.message_schedule_root:
                ScheduleMessageVo scheduleVo = (ScheduleMessageVo) v.getTag();
                if (scheduleVo.type == 17) {
                    ScheduleSimpleDetailActivity.startActivity(context, scheduleVo);
                } else if (scheduleVo.type == 27) {
                    if (scheduleVo.scheduleVo != null) {
                        String path = scheduleVo.scheduleVo.getAction();
                        if (!TextUtils.isEmpty(path)) {
                            CommonRedirectActivity.startActivity(context, path);
                        }
                    }
                }
                break;
            // cid is turned into a Long here, so it must hold a number or Long.valueOf throws.
            case R.id.unread_count:
                MessageVo messageVo = (MessageVo) v.getTag();
                if (messageVo != null) {
                    EventTracker.onEvent(AnalyticsEvents.CLICK_UNREAD_COUNT);
                    ChatMemberActivity.startActivity(context, Long.valueOf(messageVo.cid), messageVo.messageId);
                }
                break;
            // A single tap opens the member read list after 300 ms; a second tap within 250 ms
            // cancels that and shows the full text instead. Example: taps at uptime 0 and 200. The
            // first finds clickTimes[0] too old and posts message 0 for time 300. The second finds
            // 0 >= 200 - 250, removes the pending message, and shows the dialog. clickTimes is
            // shared with the content case above.
            case R.id.chat_bida_item:
                if (v.getTag() != null && v.getTag() instanceof MessageVo) {
                    MessageVo messageVoSend = (MessageVo) v.getTag();
                    if (messageVoSend != null) {
                        //双击查看内容，单击延时打开已读未读
                        System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
                        clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();
                        if (clickTimes[0] >= SystemClock.uptimeMillis() - 250) {

                            clickHandler.removeMessages(0);

                            // Audio messages and empty content get no dialog on a double tap, but
                            // the pending open is still cancelled.
                            if (!(messageVoSend instanceof AudioMessageVo)) {
                                if (!StringUtils.isEmpty(messageVoSend.content)) {
                                    ImLookDialog.showDialog(context, messageVoSend.content);
                                }
                            }

                        } else {
                            Message msg = clickHandler.obtainMessage(0);
                            msg.obj = messageVoSend;
                            clickHandler.sendMessageDelayed(msg, 300);  // 延时300毫秒，期间再次点击则取消
                        }
                    }
                }
                break;

            default:
                break;
        }
    }


    /**
     * Tap times from SystemClock.uptimeMillis, oldest in slot 0 and newest in slot 1.
     */
    private long[] clickTimes = new long[2];

    /**
     * Created with no Looper argument, so it posts to the looper of the thread that builds the
     * holder. Message 0 carries the tapped MessageVo in obj and opens its read member list unless
     * a second tap removed it first.
     */
    private Handler clickHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (msg.obj != null) {
                        if (msg.obj != null) {
                            MessageVo messageVoSend = (MessageVo) msg.obj;
                            if (messageVoSend != null) {
                                EventTracker.onEvent(AnalyticsEvents.CLICK_BIDA_MEMBERS);
                                ChatMemberActivity.startActivity(context, Long.valueOf(messageVoSend.cid), messageVoSend.messageId);
                            }
                        }

                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }

    };

    /**
     * Static so it can be called without a holder. Any MessageVo is first marked read in its
     * conversation. Then each message class is tested in its own if, not else-if, so an object
     * matching more than one test runs each matching branch; only the approve branch returns
     * early.
     */
    public static void dispatchMessageAction(Context context, Object object) {
        if (object instanceof MessageVo) {
            MessageVo messageVo = (MessageVo) object;
            // The conversation is looked up by cid; when none is found, the message is not marked
            // read and routing still goes on.
            Conversation conversation = AppContext.getInstance().getConversationManager().getConversation(messageVo.cid);
            if (conversation != null) {
                conversation.markStateRead(messageVo);
            }
        }
        if (object instanceof AssistantMessageVo) {
            AssistantMessageVo assistantMessageVo = (AssistantMessageVo) (object);

            AssistantVo assistantVo = assistantMessageVo.assistantVo;
            if (assistantVo != null) {

                // For cids starting with "oa", an analytics event is logged with the cid as its
                // first two values, "1" as the third, and the message id as extra.
                if (assistantMessageVo.getCid().startsWith("oa")) {

                    AnalyticsEvent event = new AnalyticsEvent(assistantMessageVo.getCid(), assistantMessageVo.getCid(), "1");
                    event.setExtra(String.valueOf(assistantMessageVo.messageId));
                    EventTracker.onEvent(event);
                }

                // A non-empty action wins over the url. For cid "10108" a callback parameter is
                // appended, so the action "x?a=1" becomes "x?a=1&callback=notifyworkanno".
                if (!TextUtils.isEmpty(assistantVo.getAction())) {
                    String action = assistantVo.getAction();
                    if (assistantMessageVo.getCid().equals("10108")) {
                        action += "&callback=notifyworkanno";
                    }
                    CommonRedirectActivity.startActivity(context, action);
                } else {
                    String url = assistantVo.getUrl();
                    if (!TextUtils.isEmpty(url)) {
                        // The last flag is true only when getIsShare() returns 0.
                        CommonWebViewActivity.startActivity(context, url, true, assistantVo.getIsShare() == 0);
                    }
                }
            }
        }
        // An approval with an action returns right after the redirect, so none of the later checks
        // run for it.
        if (object instanceof ApproveMessageVo) {
            //移动审批
            ApproveMessageVo approveMessageVo = (ApproveMessageVo) (object);
            ApproveVo approveVo = approveMessageVo.approveVo;
            if (approveVo != null && !TextUtils.isEmpty(approveVo.getAction())) {
                CommonRedirectActivity.startActivity(context, approveVo.getAction());
                return;
            }
        }
        // Mail opens its url in the web view with both flags false; an empty url does nothing.
        if (object instanceof MailMessageVo) {
            //邮件
            MailMessageVo mailMessageVo = (MailMessageVo) (object);
            if (mailMessageVo != null && mailMessageVo.mMailVo != null) {
                String url = mailMessageVo.mMailVo.getUrl();
                if (!TextUtils.isEmpty(url)) {
                    CommonWebViewActivity.startActivity(context, url, false, false);
                }
            }
        }
        if (object instanceof LogMessageVo) {
            //日志
            LogMessageVo logMessageVo = (LogMessageVo) (object);
            if (logMessageVo.logVo != null && !TextUtils.isEmpty(logMessageVo.logVo.getAction())) {
                CommonRedirectActivity.startActivity(context, logMessageVo.logVo.getAction());
            }
        }
        // The click event is logged before the action is checked, so it is counted even when
        // nothing opens.
        if (object instanceof NewSystemMessageVo) {
            EventTracker.onEvent(AnalyticsEvents.CLICK_SYSTEM_MESSAGE);
            NewSystemMessageVo newSystemMessageVo = (NewSystemMessageVo) object;
            if (newSystemMessageVo.systemVo != null && !TextUtils.isEmpty(newSystemMessageVo.systemVo.getAction())) {
                CommonRedirectActivity.startActivity(context, newSystemMessageVo.systemVo.getAction());
            }
        }
        // Same "10108" callback rule as assistant messages, and that cid also logs the work notice
        // click event.
        if (object instanceof AppMessageVo) {
            AppMessageVo appMessageVo = (AppMessageVo) object;
            AppMsgVo appMessage = appMessageVo.appMsgVo;
            if (appMessage != null && !TextUtils.isEmpty(appMessage.getAction())) {
                String action = appMessage.getAction();
                if (appMessageVo.getCid().equals("10108")) {
                    action += "&callback=notifyworkanno";
                    EventTracker.onEvent(AnalyticsEvents.CLICK_WORK_NOTICE);
                }
                CommonRedirectActivity.startActivity(context, action);
            }
        }
    }

    /**
     * Sizes the image and its mask to the picture's aspect ratio. The long side becomes
     * chat_picture_size, and the short side is scaled to match but never below
     * chat_picture_min_size. Example with large 300 and small 100: 1200x300 gives a height of
     * 300*300/1200 = 75, raised to 100, and a width of 300. 400x1600 gives a width of 75, raised
     * to 100, and a height of 300. A square goes to the else branch and becomes 300x300. Integer
     * division truncates.
     */
    protected void resizePicture(final PictureVo picture, final ImageView imageView, final View maskLayout) {
        if (picture == null) {
            return;
        }

        final int width = picture.getWidth();
        final int height = picture.getHeight();

        // A zero dimension returns early, so the division below never divides by zero and the
        // views keep their current size.
        if (width == 0 || height == 0) {
            return;
        }

        final int largeSize = context.getResources().getDimensionPixelSize(com.belrebex.base.R.dimen.chat_picture_size);
        final int smallSize = context.getResources().getDimensionPixelSize(com.belrebex.base.R.dimen.chat_picture_min_size);

        int realHeight;
        int realWidth;

        ViewGroup.LayoutParams imageParams = imageView.getLayoutParams();

        if (width > height) {
            realHeight = height * largeSize / width;
            if (realHeight < smallSize) {
                realHeight = smallSize;
                realWidth = largeSize;
            } else {
                realWidth = largeSize;
            }
        } else {
            realWidth = width * largeSize / height;
            realHeight = largeSize;
            if (realWidth < smallSize) {
                realWidth = smallSize;
            }
        }
        imageParams.width = realWidth;
        imageParams.height = realHeight;
        imageView.setLayoutParams(imageParams);

        // The mask gets the same size, so any overlay lines up exactly with the image.
        ViewGroup.LayoutParams maskParams = maskLayout.getLayoutParams();
        maskParams.width = realWidth;
        maskParams.height = realHeight;
        maskLayout.setLayoutParams(maskParams);
    }

    /**
     * Same sizing rule as resizePicture, but for custom sticker sizes; a change to one should be
     * made to both.
     */
    protected void resizeSmile(final CustomSmileVo picture, final ImageView imageView, final View maskLayout) {
        if (picture == null) {
            return;
        }

        final int width = picture.getWidth();
        final int height = picture.getHeight();

        if (width == 0 || height == 0) {
            return;
        }

        final int largeSize = context.getResources().getDimensionPixelSize(com.belrebex.base.R.dimen.chat_picture_size);
        final int smallSize = context.getResources().getDimensionPixelSize(com.belrebex.base.R.dimen.chat_picture_min_size);

        int realHeight;
        int realWidth;

        ViewGroup.LayoutParams imageParams = imageView.getLayoutParams();

        if (width > height) {
            realHeight = height * largeSize / width;
            if (realHeight < smallSize) {
                realHeight = smallSize;
                realWidth = largeSize;
            } else {
                realWidth = largeSize;
            }
        } else {
            realWidth = width * largeSize / height;
            realHeight = largeSize;
            if (realWidth < smallSize) {
                realWidth = smallSize;
            }
        }
        imageParams.width = realWidth;
        imageParams.height = realHeight;
        imageView.setLayoutParams(imageParams);

        ViewGroup.LayoutParams maskParams = maskLayout.getLayoutParams();
        maskParams.width = realWidth;
        maskParams.height = realHeight;
        maskLayout.setLayoutParams(maskParams);
    }

    /**
     * Returns false and leaves the view untouched when no built-in sticker matches the text, so
     * the caller can fall back to showing something else.
     */
    public static boolean loadSmileByName(String text, SimpleDraweeView imageView) {
        SmileResource smileResource = SmileUtils.getSmileByName(text);
        if (smileResource == null) {
            return false;
        }

        loadSmileResource(smileResource, imageView);
        return true;
    }

    public static void loadSmileResource(SmileResource smileResource, SimpleDraweeView imageView) {
        //系统表情
        Uri uri = Uri.parse("res://com.belrebex.djh.zjfl/" + smileResource.animResId);
        imageView.getHierarchy().setPlaceholderImage(smileResource.placeholderResId);
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setAutoPlayAnimations(true)
                .build();
        imageView.setController(controller);
    }

    /**
     * Prefers a built-in sticker matched by md5. Otherwise it loads from the file server by
     * gifMd5, falling back to md5. If both are empty, setController is never called and the view
     * keeps whatever controller it had.
     */
    public static void loadSmileMessage(SmileMessageVo messageVo, SimpleDraweeView imageView) {
        SmileVo smileVo = messageVo.smileVo;
        if (smileVo == null) {
            return;
        }

        SmileResource smileResource = SmileUtils.getSmileByMd5(smileVo.getMd5());
        if (smileResource != null) {
            loadSmileResource(smileResource, imageView);
        } else {
            String url = smileVo.getGifMd5();
            if (TextUtils.isEmpty(url)) {
                url = smileVo.getMd5();
            }
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(AppUrls.filesystemUrl + "sfs/expression?digest=" + url);
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).build();
                DraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(request)
                        .setAutoPlayAnimations(true)
                        .build();
                imageView.setController(controller);

            }
        }
    }

    /**
     * Empty urls load nothing. For urls containing "qiniucdn.com" that have no query yet, a sizing
     * query is appended from the view's layout size. A width or height of zero or less, such as
     * MATCH_PARENT (-1) or WRAP_CONTENT (-2), falls back to the screen width minus 20dp or to
     * 150dp. Example: a 1080px wide screen where dip2px gives 60 and 450 yields
     * "?imageView2/1/w/1020/h/450". Urls that already have a '?' are left as they are.
     */
    protected void loadImageUrl(String url, SimpleDraweeView imageView) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (url.contains("qiniucdn.com") && !url.contains("?")) {
            int requestWidth = imageView.getLayoutParams().width;
            if (requestWidth <= 0) {
                requestWidth = context.getResources().getDisplayMetrics().widthPixels - DensityUtil.dip2px(context, 20);
            }
            int requestHeight = imageView.getLayoutParams().height;
            if (requestHeight <= 0) {
                requestHeight = DensityUtil.dip2px(context, 150);
            }
            url = url + "?imageView2/1/w/" + requestWidth + "/h/" + requestHeight;
        }
        Uri uri = Uri.parse(url);
        imageView.getHierarchy().setPlaceholderImage(R.drawable.chat_picture_holder);
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setAutoPlayAnimations(true)
                .build();
        imageView.setController(controller);
    }

    public abstract View getContentView();

    /**
     * Adds only received messages that need a read confirmation (isNeedBack or isBida) and are not
     * yet read or confirmed. setSelectedMessages() must have been called first, because the set is
     * used without a null check; a set ignores repeats.
     */
    protected void addToPendingRead(MessageVo messageVo) {

        if ((!messageVo.isNeedBack && !messageVo.isBida) || messageVo.isRead || messageVo.isReadSuccess) {
            return;
        }

        selectedMessages.add(messageVo);
    }

    /** A reply shows the sender and text of the message it answers in the view, above its own text. */
    protected void bindReply(TextView replyView, MessageVo message) {
        // Only a text message with textVo can carry a reply; any other message gives null, which
        // hides the view.
        ReplyVo reply = message instanceof TextMessageVo && ((TextMessageVo) message).textVo != null ? ((TextMessageVo) message).textVo.getReply() : null;
        setTextOrHide(replyView, reply == null ? null : context.getString(R.string.chat_reply_text, reply.getName(), reply.getContent()));
    }

    /**
     * Null or empty content hides the view without clearing its old text; any other content shows
     * the view and sets the text.
     */
    public static void setTextOrHide(TextView textView, String content) {
        if (!TextUtils.isEmpty(content)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(content);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * The cast requires the holder to have been created with an Activity context, or it throws
     * ClassCastException.
     */
    public void applyTextStyle(TextView textView) {
        RichTextHelper.getInstance().linkify((Activity) context, textView);
    }

    /**
     * Stored as chatId, the session this holder belongs to.
     */
    public void setSessionId(String sessionId) {
        this.chatId = sessionId;
    }

    /**
     * isMine is a boxed Boolean, so passing null throws on unboxing; true picks the own red bubble
     * and false the white bubble.
     */
    protected void setMineBubbleBackground(View v, Boolean isMine) {
        v.setBackgroundResource(isMine ? com.belrebex.base.R.drawable.xx_qp_me_red_feedback : com.belrebex.base.R.drawable.xx_qp_other_white);

    }

    /**
     * Border variant of the bubble background, chosen the same way by isMine.
     */
    protected void setMineBorderBackground(View v, Boolean isMine) {
        v.setBackgroundResource(isMine ? com.belrebex.base.R.drawable.xx_qp_me_red_border : com.belrebex.base.R.drawable.xx_qp_other_white_border);
    }
}
