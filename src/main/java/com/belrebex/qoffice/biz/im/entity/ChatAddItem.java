package com.belrebex.qoffice.biz.im.entity;

/**
 * One entry of the chat's add panel: its label, its icon (an icon-font string id, also the tag a
 * click hands back) and the icon's colour.
 */
public class ChatAddItem {
    public final String name;
    public final int icon;
    public final int color;

    public ChatAddItem(String name, int icon, int color) {
        this.name = name;
        this.icon = icon;
        this.color = color;
    }
}
