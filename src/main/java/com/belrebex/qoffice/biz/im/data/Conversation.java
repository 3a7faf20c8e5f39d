package com.belrebex.qoffice.biz.im.data;

import com.belrebex.qoffice.biz.im.model.MessageVo;

public interface Conversation {
}
