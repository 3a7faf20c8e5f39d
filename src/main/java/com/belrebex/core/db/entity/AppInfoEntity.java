/*
 * Carries one app entry as plain fields, with a getter and a setter for each. It has an empty
 * constructor and one that fills all twenty-six fields in declaration order. Nothing here checks
 * or derives a value; each setter stores its argument as given.
 */
package com.belrebex.core.db.entity;

/**
 * An app entry of an org: a work shortcut (appType 1) or a service of the service tab (2, 3).
 */
public class AppInfoEntity {

    /**
     * The only boxed field, so it alone can be null. After the empty constructor runs, the
     * primitive fields start at 0 or false.
     */
    private Long id;
    private long orgId;
    /**
     * The codes in the class comment apply to appType; type is a separate field that the comment
     * does not cover.
     */
    private int appType;
    private int type;
    private int status;
    private String uniqueId;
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
    private long shortCutId;
    private String desc;
    /**
     * Named with an is prefix, so its accessors are getIsNew and setIsNew rather than isNew. isHot
     * follows the same pattern.
     */
    private boolean isNew;
    private boolean isHot;
    private long siteId;
    private long accountId;
    private int tokenType;
    private boolean needUpdateApp;
    private String pinYin;
    private String shortPinYin;

    /**
     * Leaves id and every String field null. Code that reads name or icon must allow for null
     * until a setter or the full constructor has run.
     */
    public AppInfoEntity() {
    }

    /**
     * Takes values strictly by position in field order. Several neighbouring parameters share a
     * type: orgId, parentId, shortCutId, siteId and accountId are all long, so swapping two of
     * them compiles and silently stores the wrong ids.
     */
    public AppInfoEntity(Long id, long orgId, int appType, int type, int status, String uniqueId, int sort, String name, String icon, String target, int targetType, long parentId, String sequence, String appId, String appSrc, String rGet, long shortCutId, String desc, boolean isNew, boolean isHot, long siteId, long accountId, int tokenType, boolean needUpdateApp, String pinYin, String shortPinYin) {
        this.id = id;
        this.orgId = orgId;
        this.appType = appType;
        this.type = type;
        this.status = status;
        this.uniqueId = uniqueId;
        this.sort = sort;
        this.name = name;
        this.icon = icon;
        this.target = target;
        this.targetType = targetType;
        this.parentId = parentId;
        this.sequence = sequence;
        this.appId = appId;
        this.appSrc = appSrc;
        this.rGet = rGet;
        this.shortCutId = shortCutId;
        this.desc = desc;
        this.isNew = isNew;
        this.isHot = isHot;
        this.siteId = siteId;
        this.accountId = accountId;
        this.tokenType = tokenType;
        this.needUpdateApp = needUpdateApp;
        this.pinYin = pinYin;
        this.shortPinYin = shortPinYin;
    }

    /**
     * May return null, and unboxing it into a long throws NullPointerException.
     */
    public Long getId() {
        return id;
    }

    /**
     * Accepts null, which puts this field back to the state the empty constructor leaves it in.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public long getOrgId() {
        return orgId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    public int getAppType() {
        return appType;
    }

    /**
     * Stores any int, including codes outside the ones named in the class comment.
     */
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

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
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

    /**
     * Stored as a plain String, with no check of its format.
     */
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

    public boolean getIsNew() {
        return isNew;
    }

    public void setIsNew(boolean isNew) {
        this.isNew = isNew;
    }

    public boolean getIsHot() {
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
     * A stored flag only; nothing here sets it from the other fields.
     */
    public boolean getNeedUpdateApp() {
        return needUpdateApp;
    }

    public void setNeedUpdateApp(boolean needUpdateApp) {
        this.needUpdateApp = needUpdateApp;
    }

    public String getPinYin() {
        return pinYin;
    }

    /**
     * pinYin and shortPinYin are stored as given; nothing here computes them from name.
     */
    public void setPinYin(String pinYin) {
        this.pinYin = pinYin;
    }

    public String getShortPinYin() {
        return shortPinYin;
    }

    public void setShortPinYin(String shortPinYin) {
        this.shortPinYin = shortPinYin;
    }
}
