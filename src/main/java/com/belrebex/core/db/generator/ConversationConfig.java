/*
 * Holds per-conversation display and notification settings as two background strings and four
 * Boolean flags.
 */
package com.belrebex.core.db.generator;

public class ConversationConfig {

    private String background;
    private String chatBackground;
    /**
     * The flags are boxed Booleans, so each has three states: true, false, or null while never
     * set.
     */
    private Boolean notification;
    private Boolean notNotify;
    private Boolean receive;
    private Boolean muted;

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getChatBackground() {
        return chatBackground;
    }

    public void setChatBackground(String chatBackground) {
        this.chatBackground = chatBackground;
    }

    public Boolean getNotification() {
        return notification;
    }

    public void setNotification(Boolean notification) {
        this.notification = notification;
    }

    public Boolean getNotNotify() {
        return notNotify;
    }

    public void setNotNotify(Boolean notNotify) {
        this.notNotify = notNotify;
    }

    public Boolean getReceive() {
        return receive;
    }

    public void setReceive(Boolean receive) {
        this.receive = receive;
    }

    /**
     * Returns Boolean, not boolean, so unboxing the result in a condition throws
     * NullPointerException while muted is still null.
     */
    public Boolean isMuted() {
        return muted;
    }

    public void setMuted(Boolean muted) {
        this.muted = muted;
    }
}
