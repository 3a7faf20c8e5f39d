/*
 * Serializable shortcut group holding its shortcuts, int permission flags and local display state.
 * The can methods turn each flag into a boolean that is true only for 1. Identity rests solely on
 * shortCutGroupId, so groups with the same id count as equal in lists and hash sets even when
 * their names or contents differ.
 */
package com.belrebex.qoffice.biz.work.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 快捷方式分组
 */

public class ShortcutGroup implements Serializable {
    private long shortCutGroupId;
    private String name;
    private ArrayList<Shortcut> shortCuts;
    private int isEdit;
    private int isRename;
    private int isDelete;
    private int sequence;

    private int isWhitePanel;
    /**
     * Groups start expanded unless set otherwise.
     */
    private boolean isExpand = true;
    private int type;

    /**
     * Values for type; WorkListData finds the common-tools group by matching TYPE_TOOL here.
     */
    public static final int TYPE_ALL = 0;
    public static final int TYPE_OP = 1;
    public static final int TYPE_TOOL = 2;
    public static final int TYPE_NORMAL = 3;


    /**
     * Values 0, 2 or anything other than 1 give false; canDelete and canRename follow the same
     * rule.
     */
    public boolean canEdit() {
        return isEdit == 1;
    }

    public boolean canDelete() {
        return isDelete == 1;
    }

    public boolean canRename() {
        return isRename == 1;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIsRename() {
        return isRename;
    }

    public void setIsRename(int isRename) {
        this.isRename = isRename;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public int getIsEdit() {
        return isEdit;
    }

    public void setIsEdit(int isEdit) {
        this.isEdit = isEdit;
    }

    public ArrayList<Shortcut> getShortCuts() {
        return shortCuts;
    }

    public void setShortCuts(ArrayList<Shortcut> shortCuts) {
        this.shortCuts = shortCuts;
    }

    public long getShortCutGroupId() {
        return shortCutGroupId;
    }

    public void setShortCutGroupId(long shortCutGroupId) {
        this.shortCutGroupId = shortCutGroupId;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public int getIsWhitePanel() {
        return isWhitePanel;
    }

    public void setIsWhitePanel(int isWhitePanel) {
        this.isWhitePanel = isWhitePanel;
    }

    public boolean getIsExpand() {
        return isExpand;
    }

    public void setIsExpand(boolean isExpand) {
        this.isExpand = isExpand;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ShortcutGroup that = (ShortcutGroup) o;

        // Only the id is compared, so a renamed copy still equals the original.
        return shortCutGroupId == that.shortCutGroupId;

    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int by XOR of its two halves, consistent with equals. Id 5
        // gives 5, and id 4294967297 (high half 1, low half 1) gives 0.
        return (int) (shortCutGroupId ^ (shortCutGroupId >>> 32));
    }
}
