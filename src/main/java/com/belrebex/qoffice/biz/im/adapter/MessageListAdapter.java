/*
 * Renders a chat's messages. Each message is mapped to one of 48 view types from its message type
 * and from whether the current account sent it. Creating and binding each layout is handed to a
 * BaseMessageHolder built for that type. Display settings live on the adapter: showName, listeners
 * and memberCount reach a holder only when it is created, while backMask and selectMode are
 * applied on every bind. None of the setters refresh the list. Multi-select state is kept in
 * selectedMessages by the check listener, which posts an EventSelectSmile each time the selection
 * changes between empty and non-empty.
 */
package com.belrebex.qoffice.biz.im.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.widget.adapter.BaseListAdapter;
import com.belrebex.component.widget.popup.OperationPopup;
import com.belrebex.core.eventbus.EventSelectSmile;
import com.belrebex.qoffice.biz.im.bubble.BaseMessageHolder;
import com.belrebex.qoffice.biz.im.callback.ChatActionCallback;
import com.belrebex.qoffice.biz.im.data.Conversation;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.im.model.TextMessageVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

/**
 * 聊天详情适配器
 */
public class MessageListAdapter extends BaseListAdapter<MessageVo> {
    private ChatActionCallback clickHandler;
    private OperationPopup selectionCallback;
    private View.OnLongClickListener longClickListener;
    private View.OnLongClickListener secondaryLongClickListener;
    private boolean showSenderName;
    /**
     * This set is supplied by the caller and handed to each new holder. It is separate from
     * selectedMessages, which this adapter builds itself.
     */
    private Set<MessageVo> checkedMessages;
    private Conversation chatInfo;
    private int memberCount;
    /**
     * Decides whether the picture mask overlay gets the c_00_10 colour or no background.
     */
    private boolean backMask;
    private boolean showName;
    private boolean selectMode = false;
    /**
     * Created lazily by addSelectedMessage or the check listener, so it stays null until the first
     * selection and may reach callers as null.
     */
    private ArrayList<MessageVo> selectedMessages;
    /**
     * Read once in the constructor; getItemViewType compares every sendId against this value.
     */
    private String currentUserId = null;

    public MessageListAdapter(Context context, List<MessageVo> list, Conversation chatInfo,
                              boolean showSenderName, View.OnLongClickListener longClickListener,
                              View.OnLongClickListener secondaryLongClickListener, OperationPopup callback,
                              Set<MessageVo> checkedMessages, ChatActionCallback clickHandler) {
        super(context, list);
        this.longClickListener = longClickListener;
        this.secondaryLongClickListener = secondaryLongClickListener;
        this.selectionCallback = callback;
        this.chatInfo = chatInfo;
        this.showSenderName = showSenderName;
        this.checkedMessages = checkedMessages;
        this.clickHandler = clickHandler;
        this.currentUserId = AccountManager.getInstance().getUid();
    }

    /**
     * Takes effect only for holders created afterwards, because it is passed through setConfig at
     * creation time.
     */
    public void setShowName(boolean showName) {
        this.showName = showName;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public void setBackMask(boolean backMask) {
        this.backMask = backMask;
    }

    /**
     * Does not refresh the list; visible rows change only after the caller calls
     * notifyDataSetChanged, because selectMode is passed on the next bind.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public boolean getSelectMode() {
        return selectMode;
    }

    /**
     * Sorts the live list in place by ascending sendTime and returns that same list, not a copy.
     * It returns null if nothing was ever selected. Collections.sort is stable, so messages with
     * equal times keep their selection order.
     */
    public ArrayList<MessageVo> getSelectedMessages() {
        if (selectedMessages != null) {
            Collections.sort(selectedMessages, new Comparator() {

                // The raw Comparator's compare(Object, Object) casts both arguments and delegates
                // to the typed overload below.
                public int compare(Object lhs, Object rhs) {
                    return compare((MessageVo) lhs, (MessageVo) rhs);
                }

                public int compare(MessageVo lhs, MessageVo rhs) {
                    // A three-way comparison rather than a subtraction, returning -1, 0 or 1.
                    return lhs.sendTime < rhs.sendTime ? -1
                            : (lhs.sendTime == rhs.sendTime ? 0 : 1);
                }
            });
        }

        return selectedMessages;
    }

    /**
     * Unlike the check listener, this adds without a duplicate check.
     */
    public void addSelectedMessage(MessageVo messageVo) {
        if (selectedMessages == null) {
            selectedMessages = new ArrayList<MessageVo>();
        }
        selectedMessages.add(messageVo);
    }

    /**
     * The list instance is kept, so a list obtained earlier from getSelectedMessages becomes empty
     * as well.
     */
    public void clearSelected() {
        if (selectedMessages != null) {
            selectedMessages.clear();
        }
    }

    @Override
    public int getViewTypeCount() {
        // The view types returned below run from 0 to 47, and ListView requires each type to be
        // lower than this count. Adding a new type above 47 means raising this number.
        return 48;
    }

    public int getItemViewType(int position) {

        // A position outside the list falls back to 22, the same type used for unknown messages.
        if (position < 0 || position >= mList.size()) {
            return 22;
        }
        MessageVo message = mList.get(position);
        // Text messages: isBida comes first (35 own, 36 received). A TextMessageVo with a reply
        // gets 39 own or 40 received. Everything else, including a type-1 message that is not a
        // TextMessageVo, gets the plain types 0 and 1.
        if (message.type == 1) {
            TextMessageVo tm = null;
            if (message instanceof TextMessageVo) {
                tm = (TextMessageVo) message;
            }
            // sendId must be non-null throughout this method, since equals is always called on it.
            if (!message.sendId.equals(currentUserId)) {
                if (message.isBida) {
                    return 36;
                }
                if (tm == null || tm.textVo == null || tm.textVo.getReply() == null) {
                    return 1;
                }
                return 40;
            } else {
                if (message.isBida) {
                    return 35;
                }
                if (tm == null || tm.textVo == null || tm.textVo.getReply() == null) {
                    return 0;
                }
                return 39;
            }
        }
        // Type 999 reuses the plain text types, 0 for own messages and 1 for received.
        if (message.type == 999){
            if (!message.sendId.equals(currentUserId)) {
                return 1;
            }
            return 0;
        }
        if (message.type == 2) {
            if (message.sendId.equals(currentUserId)) {
                return 2;
            }
            return 3;
        } else if (message.type == 3) {
            if (message.sendId.equals(currentUserId)) {
                // Type 3 shares the isBida types 35 and 36 with text messages, so both render
                // through the same holders.
                if (message.isBida) {
                    return 35;
                }
                return 4;
            } else {
                if (message.isBida) {
                    return 36;
                }
                return 5;
            }
        } else if (message.type == 9) {
            // Several message types map to a single view type whatever the sender: 9 to 14, 8 to
            // 45, 18 and 14001 to 27, 19 to 28, 23 to 31, 25 to 32, and 28 to 15.
            return 14;
        } else if (message.type == 5) {
            if (message.sendId.equals(currentUserId)) {
                return 6;
            }
            return 7;
        } else if (message.type == 4) {
            if (message.sendId.equals(currentUserId)) {
                return 8;
            } else {
                return 9;
            }
        } else if (message.type == 6) {
            if (message.sendId.equals(currentUserId)) {
                return 10;
            } else {
                return 11;
            }
        } else if (message.type == 7) {
            if (message.sendId.equals(currentUserId)) {
                return 12;
            } else {
                return 13;
            }
        } else if (message.type == 10) {

            if (message.sendId.equals(currentUserId)) {
                return 16;
            } else {
                return 17;
            }

        } else if (message.type == 12) {
            if (message.sendId.equals(currentUserId)) {
                return 18;
            } else {
                return 19;
            }
        } else if (message.type == 16) {
            // The own/received order is not the same for every pair: here own is 24 and received
            // is 23, while type 10 gives 16 own and 17 received.
            if (message.sendId.equals(currentUserId)) {
                return 24;
            } else {
                return 23;
            }
        } else if (message.type == 17 || message.type == 27) {
            if (message.sendId.equals(currentUserId)) {
                return 26;
            } else {
                return 25;
            }
        } else if (message.type == 8) {
            return 45;
        } else if (message.type == 18 || message.type == 14001) {
            return 27;
        } else if (message.type == 19) {
            return 28;
        } else if (message.type == 21) {
            if (message.sendId.equals(currentUserId)) {
                return 29;
            } else {
                return 30;
            }
        } else if (message.type == 22) {
            if (message.sendId.equals(currentUserId)) {
                return 20;
            } else {
                return 21;
            }
        } else if (message.type == 23) {
            return 31;
        } else if (message.type == 25) {
            return 32;
        } else if (message.type == 24) {
            if (message.sendId.equals(currentUserId)) {
                return 33;
            } else {
                return 34;
            }
        } else if (message.type == 26) {
            if (message.sendId.equals(currentUserId)) {
                return 37;
            } else {
                return 38;
            }
        } else if (message.type == 28) {
            return 15;
        } else if (message.type == 29) {
            if (message.sendId.equals(currentUserId)) {
                return 41;
            } else {
                return 42;
            }
        } else if (message.type == 30) {
            if (message.sendId.equals(currentUserId)) {
                return 43;
            } else {
                return 44;
            }
        } else if(message.type == 31) {
            if (message.sendId.equals(currentUserId)) {
                return 46;
            } else {
                return 47;
            }
        } else {
            // Any unlisted message type falls back to 22.
            return 22;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseMessageHolder holder;

        // The type is computed first so a recycled view is reused only when it was built for the
        // same type.
        int type = this.getItemViewType(position);

        // The type stored under R.id.type at creation is unboxed and compared. On a mismatch a new
        // holder is created instead of binding this message into a layout built for another type.
        if (convertView == null || (Integer) convertView.getTag(R.id.type) != type) {
            // All holder settings below are applied only here, at creation. Later changes to the
            // listeners, showName or memberCount do not reach holders that already exist.
            holder = BaseMessageHolder.create(mContext, type);
            holder.setLongClickListener(longClickListener);
            holder.setSecondLongClickListener(secondaryLongClickListener);
            holder.setActionMenu(selectionCallback);
            holder.setConfig(showSenderName, showName, clickHandler, this);
            holder.setSelectedMessages(checkedMessages);
            // Only chat type 3 hands the conversation id to the holder as its session id.
            if (chatInfo != null && chatInfo.getChatType() == 3) {
                holder.setSessionId(chatInfo.getConversationId());
            }

            // A member count of 0 (not a group) leaves the holder's default chat mode.
            if (memberCount != 0) {
                holder.setChatMode(memberCount);
            }

            convertView = holder.getContentView();
            // The holder and the type are stored under separate tag keys, so both survive
            // recycling and the check above can read the type back.
            convertView.setTag(com.belrebex.base.R.id.item, holder);
            convertView.setTag(R.id.type, type);
        } else {
            holder = (BaseMessageHolder) convertView.getTag(com.belrebex.base.R.id.item);
        }
        // Unlike the creation-time settings, the mask colour is reapplied on every bind, so a
        // backMask change shows after the next redraw. A value of 0 clears the background.
        View pictureMask = convertView.findViewById(R.id.im_bubble_mask);
        if (pictureMask != null) {
            pictureMask.setBackgroundResource(backMask ? R.color.c_00_10 : 0);
        }

        // Without chatInfo the row is returned unbound. The bounds check covers a list that
        // changed after getItemViewType ran.
        if (chatInfo != null) {
            if (!CollectionUtils.isEmpty(mList) && position >= 0 && position < mList.size()) {
                // selectedMessages may still be null here when nothing has been selected yet.
                holder.bind(position, mList, chatInfo.getChatType(), selectMode, checkListener, selectedMessages);
            }
        }

        return convertView;
    }

    /**
     * Handles each checkbox change. The box's tag must hold its MessageVo: checking adds the
     * message once, and unchecking removes it. The size before and after decides the event. For
     * example, checking a first message (0 to 1) posts enable=true, checking a second (1 to 2)
     * posts nothing, and unchecking both ends at 1 to 0, which posts enable=false.
     */
    CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Created here as well, so the listener works even before addSelectedMessage has ever
            // run.
            if (selectedMessages == null) {
                selectedMessages = new ArrayList<MessageVo>();
            }
            int oldLen = selectedMessages.size();
            // A box without a MessageVo tag leaves the list unchanged, so neither event condition
            // below can fire.
            if (buttonView.getTag() != null && buttonView.getTag() instanceof MessageVo) {
                MessageVo message = (MessageVo) buttonView.getTag();
                if (isChecked) {
                    if (!selectedMessages.contains(message)) {
                        selectedMessages.add(message);
                    }
                } else {
                    if (selectedMessages.contains(message)) {
                        selectedMessages.remove(message);
                    }
                }
            }

            if (CollectionUtils.isEmpty(selectedMessages) && oldLen > 0) {
                EventSelectSmile sel = new EventSelectSmile();
                sel.enable = false;
                EventBus.getDefault().post(sel);
            }

            if (!CollectionUtils.isEmpty(selectedMessages) && oldLen == 0) {
                EventSelectSmile sel = new EventSelectSmile();
                sel.enable = true;
                EventBus.getDefault().post(sel);
            }

        }
    };
}
