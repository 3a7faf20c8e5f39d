package com.xiaomi.mipush.sdk;

/** Stand-in for Xiaomi MiPush's MiPushMessage (not on Maven Central). */
public class MiPushMessage {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
