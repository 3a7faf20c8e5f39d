package com.belrebex.qoffice.biz.im.picture;

import com.belrebex.qoffice.biz.im.model.MessageVo;

import java.util.List;

/**
 * The chat's pictures of one period (a day or a month), under its heading.
 */
public class PictureGroup {
    private final String time;
    private final List<MessageVo> messages;

    public PictureGroup(String time, List<MessageVo> messages) {
        this.time = time;
        this.messages = messages;
    }

    public String getTime() {
        return time;
    }

    public List<MessageVo> getMessages() {
        return messages;
    }
}
