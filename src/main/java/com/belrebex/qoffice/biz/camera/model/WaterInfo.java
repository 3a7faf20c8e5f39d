package com.belrebex.qoffice.biz.camera.model;

import java.util.List;

/**
 * The watermark laid over photos: its lines (an icon and a text each) and whether it sits at the
 * top (0) or the bottom of the picture.
 */
public class WaterInfo {
    private int position;
    private List<Info> list;

    public int getPosition() {
        return position;
    }

    public List<Info> getList() {
        return list;
    }

    public static class Info {
        private String icon;
        private String data;

        public String getIcon() {
            return icon;
        }

        public String getData() {
            return data;
        }
    }
}
