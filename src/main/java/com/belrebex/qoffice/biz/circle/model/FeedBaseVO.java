/*
 * Holds the typed body of a feed: text, department id and name, a title name and the attached
 * pictures. Each subclass adds its own fields and fixes the type number that getFeedType reports.
 */
package com.belrebex.qoffice.biz.circle.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/** The content of a feed: 1 speak freely, 2 hobby, 3 work, 4 ask for help. */
public abstract class FeedBaseVO implements Serializable {
    private String content;
    private long departmentId;
    private String departmentName;
    private String titleName;
    private List<ImageVO> images;

    /**
     * Each subclass returns a constant: SpeakFreeVO 1, DiscussHobbyVO 2, DiscussWorkVO 3. FeedVO
     * keeps its own settable feedType beside this.
     */
    public abstract int getFeedType();

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(long departmentId) {
        this.departmentId = departmentId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public List<ImageVO> getImages() {
        return images;
    }

    public void setImages(List<ImageVO> images) {
        this.images = images;
    }

    /** No text and no pictures. */
    public boolean isEmpty() {
        // TextUtils.isEmpty treats null and "" alike, and a null image list counts as no pictures,
        // so a freshly built instance with nothing set reports empty.
        return TextUtils.isEmpty(content) && (images == null || images.isEmpty());
    }
}
