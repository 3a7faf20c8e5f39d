package com.belrebex.qoffice.biz.im.presenter;

public class ChatActionCallback implements com.belrebex.qoffice.biz.im.callback.ChatActionCallback {

    public interface ChatView {
    }
}
