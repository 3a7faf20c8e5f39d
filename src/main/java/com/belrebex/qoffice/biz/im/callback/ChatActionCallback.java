package com.belrebex.qoffice.biz.im.callback;

public interface ChatActionCallback {
}
