package com.belrebex.qoffice.biz.im.data;

public interface ConversationManager {
}
