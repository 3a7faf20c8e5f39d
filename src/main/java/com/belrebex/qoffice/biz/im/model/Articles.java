/*
 * Data of one article: title, description, picture url and link url. The class has only getters,
 * and nothing in it sets its fields.
 */
package com.belrebex.qoffice.biz.im.model;

public class Articles {
    private String title;
    private String description;
    private String picUrl;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getUrl() {
        return url;
    }
}
