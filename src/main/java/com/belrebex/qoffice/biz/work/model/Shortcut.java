/*
 * Holds one shortcut as a serializable record with a getter and setter for each field. equals and
 * hashCode rest on shortCutId alone, while getUniqueId joins appId and shortCutId. Two shortcuts
 * with the same id but different appId are therefore equal, yet they give different unique ids.
 */
package com.belrebex.qoffice.biz.work.model;

import java.io.Serializable;

public class Shortcut implements Serializable {
    /**
     * The only field equals and hashCode use; because setShortCutId can change it, changing it
     * while the object is in a HashSet or is a HashMap key leaves it stored under the old hash.
     */
    private long shortCutId;
    private int type;
    private int targetType;
    private String target;
    private String name;
    private String icon;
    private long parentId;
    private String sequence;
    private String appId;
    private String appSrc;
    private String rGet;
    private String desc;
    private boolean isNew;
    private boolean isHot;
    private long siteId;
    private long accountId;
    private VisiableVo visibleSetting;
    private int isVisibleModified;
    private int tokenType;
    private long gId;
    private boolean needUpdateApp;

    public long getShortCutId() {
        return shortCutId;
    }

    public void setShortCutId(long shortCutId) {
        this.shortCutId = shortCutId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTargetType() {
        return targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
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

    public VisiableVo getVisibleSetting() {
        return visibleSetting;
    }

    public void setVisibleSetting(VisiableVo visibleSetting) {
        this.visibleSetting = visibleSetting;
    }

    public int getIsVisibleModified() {
        return isVisibleModified;
    }

    public void setIsVisibleModified(int isVisibleModified) {
        this.isVisibleModified = isVisibleModified;
    }

    public int getTokenType() {
        return tokenType;
    }

    public void setTokenType(int tokenType) {
        this.tokenType = tokenType;
    }

    public long getGId() {
        return gId;
    }

    public void setGId(long gId) {
        this.gId = gId;
    }

    public boolean getNeedUpdateApp() {
        return needUpdateApp;
    }

    public void setNeedUpdateApp(boolean needUpdateApp) {
        this.needUpdateApp = needUpdateApp;
    }

    /**
     * Example: appId "abc" and shortCutId 12 give "abc_12"; a null appId gives "null_12", since
     * string concatenation writes null as "null".
     */
    public String getUniqueId() {
        return appId + "_" + shortCutId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing classes rather than using instanceof means an instance of a subclass is never
        // equal to a plain Shortcut with the same id.
        if (o == null || getClass() != o.getClass()) return false;
        // Name, appId, visibility and every other field are ignored, so lookups in sets and lists
        // treat edited copies of the same shortcut as one entry.
        return shortCutId == ((Shortcut) o).shortCutId;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits the way Long.hashCode does, so equal ids always give
        // equal hashes; for example, id 5 gives 5.
        return (int) (shortCutId ^ (shortCutId >>> 32));
    }
}
