/*
 * Holds one service account in three forms: the server's OpenAccount, the stored OpenAccountEntity
 * and this object. setFromNet and setFromDb fill this object, and getEntity turns it back into an
 * entity. The function bits and the menu list are stored as text, so each direction converts them.
 */
package com.belrebex.qoffice.biz.openaccount.model;

import android.text.TextUtils;

import com.belrebex.component.util.JsonUtils;
import com.belrebex.core.db.generator.OpenAccountEntity;
import com.belrebex.protocol.openaccount.OpenAccount;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

/**
 * A subscribed service account. function is a bit set: 1 shows the input bar, 0x40 hides delete.
 * The menus travel and are stored as JSON.
 */
public class OpenAccountVo implements Serializable {
    public String openId;
    public String name;
    public String pinyin;
    public String logoUrl;
    public boolean isMute;
    public int status;
    public long updateTime;
    public int function;
    public List<AccountMenu> menus;

    /**
     * isMute is left untouched here, so a fresh object keeps false and a reused one keeps its
     * earlier value.
     */
    public void setFromNet(OpenAccount account) {
        openId = account.getOpenId();
        name = account.getName();
        pinyin = account.getPinyin();
        logoUrl = account.getLogoUrl();
        status = account.getStatus();
        updateTime = account.getUpdateTime();
        function = account.getFunction();
        menus = parseMenus(account.getMenus());
    }

    public void setFromDb(OpenAccountEntity entity) {
        openId = entity.getOpenId();
        name = entity.getName();
        pinyin = entity.getPinyin();
        logoUrl = entity.getLogoUrl();
        isMute = entity.getIsMute();
        status = entity.getStatus();
        updateTime = entity.getUpdateTime();
        // The entity keeps function as a decimal string; empty or null reads as 0, and getEntity
        // writes it back the same way, e.g. 65 as "65".
        function = TextUtils.isEmpty(entity.getFunction()) ? 0 : Integer.parseInt(entity.getFunction());
        menus = parseMenus(entity.getMenus());
    }

    public OpenAccountEntity getEntity() {
        return new OpenAccountEntity(openId, name, pinyin, logoUrl, isMute, status, updateTime,
                String.valueOf(function), menus != null ? JsonUtils.toJson(menus) : null);
    }

    /**
     * Null or empty JSON gives null menus, which getEntity stores as null again.
     */
    private static List<AccountMenu> parseMenus(String json) {
        return TextUtils.isEmpty(json) ? null : JsonUtils.<List<AccountMenu>>fromJson(json, new TypeToken<List<AccountMenu>>() {
        });
    }
}
