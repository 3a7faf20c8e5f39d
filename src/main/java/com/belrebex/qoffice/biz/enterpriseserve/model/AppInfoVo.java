/*
 * Carries one app or shortcut entry as plain fields with getters and setters. Two getters do more
 * than return a field. getUniqueId builds a fallback id from appId and shortCutId when none is
 * stored. getPinyinUnits computes the name's pinyin units on first use and caches them in a
 * transient field, so Java serialization skips the cache and it is rebuilt on first use
 * afterwards.
 */
package com.belrebex.qoffice.biz.enterpriseserve.model;

import com.belrebex.component.util.pinyin.PinYinUtils;
import com.belrebex.component.util.pinyin.PinyinUnit;
import java.io.Serializable;
import java.util.List;

/**
 * Serializable, so an instance can travel inside a serialized ViewItem list or intent extra; only
 * the non-transient fields go along.
 */
public class AppInfoVo implements Serializable {
    private String uniqueId;
    private int appType;
    private int type;
    private int status;
    private int sort;
    private String name;
    private String icon;
    private String target;
    private int targetType;
    private long parentId;
    private String sequence;
    private String appId;
    private String appSrc;
    private String rGet;
    /**
     * Part of the fallback unique id, together with appId.
     */
    private long shortCutId;
    private String desc;
    private boolean isNew;
    private boolean isHot;
    private long siteId;
    private long accountId;
    private int tokenType;
    private boolean needUpdateApp;
    /**
     * Cache for getPinyinUnits; it stays null until the first call and after deserialization.
     */
    private transient List<PinyinUnit> pinyinUnits;

    /**
     * The stored id, else the one a Shortcut of the same app has, so both share their new/hot tags.
     */
    public String getUniqueId() {
        // Example: with no stored id, appId "a1" and shortCutId 7 give "a1_7". A null appId gives
        // "null_7", so the result is never null, and the entity mapper that reads through this
        // getter never stores a null id.
        return uniqueId != null ? uniqueId : appId + "_" + shortCutId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public int getTargetType() {
        return targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public String getSequence() {
        return sequence;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppSrc() {
        return appSrc;
    }

    public void setAppSrc(String appSrc) {
        this.appSrc = appSrc;
    }

    public String getRGet() {
        return rGet;
    }

    public void setRGet(String rGet) {
        this.rGet = rGet;
    }

    public long getShortCutId() {
        return shortCutId;
    }

    public void setShortCutId(long shortCutId) {
        this.shortCutId = shortCutId;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isNew() {
        return isNew;
    }

    /**
     * The boolean accessors use the isNew/setIsNew and isHot/setIsHot names, and the mapper calls
     * them by those names.
     */
    public void setIsNew(boolean isNew) {
        this.isNew = isNew;
    }

    public boolean isHot() {
        return isHot;
    }

    public void setIsHot(boolean isHot) {
        this.isHot = isHot;
    }

    public long getSiteId() {
        return siteId;
    }

    public void setSiteId(long siteId) {
        this.siteId = siteId;
    }

    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public int getTokenType() {
        return tokenType;
    }

    public void setTokenType(int tokenType) {
        this.tokenType = tokenType;
    }

    /**
     * Uses a get prefix rather than is; the mapper calls this name.
     */
    public boolean getNeedUpdateApp() {
        return needUpdateApp;
    }

    public void setNeedUpdateApp(boolean needUpdateApp) {
        this.needUpdateApp = needUpdateApp;
    }

    public List<PinyinUnit> getPinyinUnits() {
        if (pinyinUnits == null) {
            // Built once from the name as it was at the first call; a null name counts as empty,
            // and a later setName does not rebuild the cache.
            pinyinUnits = PinYinUtils.getPinyinUnits(name == null ? "" : name);
        }
        return pinyinUnits;
    }
}
