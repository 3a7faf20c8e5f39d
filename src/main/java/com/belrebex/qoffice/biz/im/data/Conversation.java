/*
 * Declares the operations of one chat that the chat screen and the sync code call: paging stored
 * and server history, sending each kind of content, removing, recalling and marking messages read,
 * and reading the chat's list state. The implementations shown treat chat type 2 as a group and
 * key each chat by a string id, which group code parses as a number. Most send methods take
 * isNeedBack, the same flag the parser copies from each received record onto its message. History
 * loads return an Observable or take a DataCallback, so their results arrive later rather than
 * from the call.
 */
package com.belrebex.qoffice.biz.im.data;

import com.belrebex.core.db.entity.CustomSmileEntity;
import com.belrebex.core.util.DataCallback;
import com.belrebex.protocol.groupstruct.GroupUser;
import com.belrebex.qoffice.biz.im.model.AudioVo;
import com.belrebex.qoffice.biz.im.model.CardVo;
import com.belrebex.qoffice.biz.im.model.DiskVo;
import com.belrebex.qoffice.biz.im.model.ForwardMessageVo;
import com.belrebex.qoffice.biz.im.model.ImVoteVo;
import com.belrebex.qoffice.biz.im.model.MailVo;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.im.model.PictureVo;
import com.belrebex.qoffice.biz.im.model.PositionVo;
import com.belrebex.qoffice.biz.im.model.ReplyVo;
import com.belrebex.qoffice.biz.im.model.SmileVo;

import io.reactivex.Observable;

import java.util.List;

/**
 * One chat (single, group or service account): its messages, what is sent into it and its state.
 */
public interface Conversation {
    Observable<List<MessageVo>> loadHistory(long msgId);

    /**
     * The assistant sync calls this with an empty list and msgId 0 to have a system chat fetch its
     * newest page.
     */
    void refreshMessages(List<MessageVo> messages, long msgId);

    void loadMessagesByType(long msgId, int idx, DataCallback<List<MessageVo>> callback);

    void loadMessagesBefore(MessageVo msg, DataCallback<Void> callback);

    void updateMessage(MessageVo msg);

    void sendTextMessage(String content, boolean atAll, List<String> idList, ReplyVo replyVo, boolean isNeedBack, boolean isBida);

    void sendFlashMessage(String content, boolean isNeedBack);

    void sendDiskMessage(String content, DiskVo disk, boolean isNeedBack);

    void sendMailMessage(String content, MailVo mMailVo, boolean isNeedBack);

    void sendWelcomeMessage(String content);

    void sendVoteMessage(String content, ImVoteVo imVoteVo, boolean isNeedBack);

    void sendCardMessage(String content, CardVo cardVo, boolean isNeedBack);

    void sendSmileMessage(String content, SmileVo smileVo, boolean isNeedBack);

    void forwardMessage(ForwardMessageVo forwardMessageVo, boolean isNeedBack, boolean isBida);

    void forwardMessages(List<ForwardMessageVo> forwadMsgs);

    void resendMessage(MessageVo msg);

    boolean isEncryptedGroup();

    void removeMessage(long msgId);

    void removeMessages(List<MessageVo> messages);

    void sendPicture(PictureVo picture, boolean needAck);

    void sendPictures(List<PictureVo> picture, boolean needAck);

    void sendFiles(String[] files, boolean needAck);

    void sendUrlImage(String picUrl, int width, int height, boolean needAck);

    void markStateRead(MessageVo msg);

    void sendPosition(PositionVo positionVo, boolean isNeedBack);

    void sendCustomSmile(CustomSmileEntity smileBean, boolean isNeedBack);

    void sendAudio(AudioVo audioVo, boolean isNeedBack, boolean isBida);

    void revokeMessage(long messageId, DataCallback<Void> callback);

    String getName();

    List<GroupUser> getMembers();

    /**
     * Push handling raises this by one for each message from another user; group sync adds the
     * number of newly fetched messages sent by others.
     */
    int getUnreadCount();

    MessageVo getLastMessage();

    long getSortTime();

    /**
     * Group sync and push handling treat 2 as a group chat; push handling passes the sender's name
     * for a new chat only when the type is 1.
     */
    int getChatType();

    /**
     * For a group this string holds the numeric group id, which group sync parses with
     * Long.valueOf.
     */
    String getConversationId();

    boolean isNotification();

    boolean isLoading();

    /**
     * Push handling reads bit 4 of these flags to set the event's reply mark.
     */
    int getFlags();

    boolean isSecure();

    /**
     * Group sync stores only fetched messages whose id is greater than this, and stops paging once
     * its cursor reaches it.
     */
    long getMaxMessageId();

    String getExtraInfo();

    Extra getExtra();

    class Extra {
        private int unreadCount;

        public int getUnreadCount() {
            return unreadCount;
        }
    }

    boolean isPinned();

    String getToken();

    String getChatBackground();

    int getGroupType();

    void markRead(List<MessageVo> messages);
}
