/*
 * Row model for a sortable home-page list in which each entry is a title, a set of work cards or a
 * shortcut group. The type field says which of the three payload fields is in use. Each payload
 * constructor fills one field and sets the matching type. Equality covers all four fields, so two
 * rows match only if both kind and content agree.
 */
package com.belrebex.qoffice.biz.work.model;

import java.util.List;

/**
 * 首页数据排序适配器数据
 */
public class ManagerTypeVo {
    public static final int ITEM_TITLE = 1;
    public static final int ITEM_WORKDATE = 2;
    public static final int ITEM_SHORTCAT = 3;
    /**
     * 类型
     */
    private int type;
    /**
     * 分组
     */
    private ShortcutGroup shortcutGroup;

    /**
     * 卡片信息
     */
    private List<WorkData> workDataList;

    /**
     * 如果type为1  使用name属性为标题名称
     */
    private String name;

    /**
     * Leaves type at 0, which matches none of the ITEM_ constants, until setType is called.
     */
    public ManagerTypeVo() {
    }

    public ManagerTypeVo(String name) {
        this.name = name;
        this.type = ITEM_TITLE;
    }

    public ManagerTypeVo(List<WorkData> workDataList) {
        this.workDataList = workDataList;
        this.type = ITEM_WORKDATE;
    }

    public ManagerTypeVo(ShortcutGroup shortcutGroup) {
        this.shortcutGroup = shortcutGroup;
        this.type = ITEM_SHORTCAT;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ShortcutGroup getShortcutGroup() {
        return shortcutGroup;
    }

    public void setShortcutGroup(ShortcutGroup shortcutGroup) {
        this.shortcutGroup = shortcutGroup;
    }

    public List<WorkData> getWorkDataList() {
        return workDataList;
    }

    public void setWorkDataList(List<WorkData> workDataList) {
        this.workDataList = workDataList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Shortcut groups compare by their id only and the card list compares element by element, so
     * rows built from equal payloads are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ManagerTypeVo that = (ManagerTypeVo) o;

        if (type != that.type) return false;
        if (shortcutGroup != null ? !shortcutGroup.equals(that.shortcutGroup) : that.shortcutGroup != null)
            return false;
        if (workDataList != null ? !workDataList.equals(that.workDataList) : that.workDataList != null)
            return false;
        return name != null ? name.equals(that.name) : that.name == null;

    }

    @Override
    public int hashCode() {
        // Combines the same four fields as equals with the usual 31 multiplier; a row with type 1
        // and all other fields null hashes to ((1*31)*31)*31 = 29791.
        int result = type;
        result = 31 * result + (shortcutGroup != null ? shortcutGroup.hashCode() : 0);
        result = 31 * result + (workDataList != null ? workDataList.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }
}
