/*
 * Feed content of type 2. It adds an int sub-type and a text tag to the text, department and
 * pictures kept by the base class.
 */
package com.belrebex.qoffice.biz.circle.model;

public class DiscussHobbyVO extends FeedBaseVO {
    private int subType;
    private String tag;

    @Override
    public int getFeedType() {
        return 2;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
