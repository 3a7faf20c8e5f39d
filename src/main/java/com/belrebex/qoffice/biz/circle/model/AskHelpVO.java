/*
 * A feed body that adds a title to FeedBaseVO and reports feed type 4.
 */
package com.belrebex.qoffice.biz.circle.model;

public class AskHelpVO extends FeedBaseVO {
    private String title;

    @Override
    public int getFeedType() {
        return 4;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
