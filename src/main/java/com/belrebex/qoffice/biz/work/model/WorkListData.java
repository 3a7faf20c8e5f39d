/*
 * Work-page payload: a version, card lists and the list of shortcut groups, plus helpers that work
 * over those groups. getCommonTools and setCommonTools both look for the first group whose type is
 * TYPE_TOOL. The first returns that group, and the second swaps a replacement into its slot.
 * getAllShortcuts flattens the shortcuts of every group into one new list.
 */
package com.belrebex.qoffice.biz.work.model;

import com.belrebex.component.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class WorkListData {

    private long version;
    private ArrayList<WorkData> data;
    private ArrayList<ShortcutGroup> shortCuts;
    private String name;
    private int type;
    private int commonUtilSize;
    private ArrayList<WorkData> dataCards;
    private String homepageV;
    private int isAbTest;
    /**
     * Values for type.
     */
    public static final int TYPE_LOCAL = 1;
    public static final int TYPE_SERVER = 2;
    public static final int TYPE_CACHED = 3;

    public ArrayList<ShortcutGroup> getShortCuts() {
        return shortCuts;
    }

    public void setShortCuts(ArrayList<ShortcutGroup> shortCuts) {
        this.shortCuts = shortCuts;
    }

    public ArrayList<WorkData> getData() {
        return data;
    }

    public void setData(ArrayList<WorkData> data) {
        this.data = data;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCommonUtilSize() {
        return commonUtilSize;
    }

    public void setCommonUtilSize(int commonUtilSize) {
        this.commonUtilSize = commonUtilSize;
    }

    public ArrayList<WorkData> getDataCards() {
        return dataCards;
    }

    public void setDataCards(ArrayList<WorkData> dataCards) {
        this.dataCards = dataCards;
    }

    public String getHomepageV() {
        return homepageV;
    }

    public void setHomepageV(String homepageV) {
        this.homepageV = homepageV;
    }

    public int getIsAbTest() {
        return isAbTest;
    }

    public void setIsAbTest(int isAbTest) {
        this.isAbTest = isAbTest;
    }

    /**
     * Returns the first TYPE_TOOL group, or null if shortCuts is null or holds no such group.
     */
    public ShortcutGroup getCommonTools() {
        if (shortCuts != null) {
            for (ShortcutGroup group : shortCuts) {
                if (group.getType() == ShortcutGroup.TYPE_TOOL) {
                    return group;
                }
            }
        }
        return null;
    }

    /**
     * Replaces the first TYPE_TOOL group in place and keeps its position; for groups [OP, TOOL,
     * NORMAL], index 1 is swapped. With no such group, or a null list, nothing changes and the
     * group is not appended.
     */
    public void setCommonTools(ShortcutGroup group) {
        int i = -1;
        if (shortCuts != null) {
            int index = 0;
            for (ShortcutGroup item : shortCuts) {
                if (item.getType() == ShortcutGroup.TYPE_TOOL) {
                    i = index;
                    break;
                }
                index++;
            }
        }
        // A value of -1 means no tool group was found.
        if (i != -1) {
            shortCuts.set(i, group);
        }
    }

    /**
     * Builds a new list in group order and skips groups whose list is null or empty; a shortcut
     * held by two groups appears twice.
     */
    public List<Shortcut> getAllShortcuts() {
        List<Shortcut> list = new ArrayList<>();
        if (shortCuts != null) {
            for (ShortcutGroup group : shortCuts) {
                if (!CollectionUtils.isEmpty(group.getShortCuts())) {
                    list.addAll(group.getShortCuts());
                }
            }
        }
        return list;
    }
}
