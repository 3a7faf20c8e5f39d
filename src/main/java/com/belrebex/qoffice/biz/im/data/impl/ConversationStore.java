package com.belrebex.qoffice.biz.im.data.impl;

import com.belrebex.core.eventbus.EventConversationChange;

/**
 * Where a conversation that starts to hold messages is added to the list; a non-null event is
 * posted once it is in.
 */
public interface ConversationStore {

    void putConversation(ChatConversation conversation, EventConversationChange event);
}
