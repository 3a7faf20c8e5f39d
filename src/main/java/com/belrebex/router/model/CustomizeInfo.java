/*
 * An image url and action pair that CustomizeProvider returns; set once by the constructor, with
 * getters only.
 */
package com.belrebex.router.model;

public class CustomizeInfo {

    private String img_url;
    private String action;

    public CustomizeInfo(String img_url, String action) {
        this.img_url = img_url;
        this.action = action;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getAction() {
        return action;
    }
}
