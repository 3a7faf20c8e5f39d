/*
 * Holds the banner entries of a response, each with an image path, a title and a link URL; only
 * getters exist, so the fields are filled from outside, and data may be null.
 */
package com.belrebex.qoffice.biz.work.model;

import java.util.List;

public class BannerResult {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String imgPath;
        private String title;
        private String url;

        public String getImgPath() {
            return imgPath;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
}
