package com.belrebex.qoffice.biz.im.callback;

/**
 * What a chat bubble asks of its screen: a tap on a received traffic bonus.
 */
public interface ChatActionCallback {

    void onReceiveBonus(long giveDetailId);
}
