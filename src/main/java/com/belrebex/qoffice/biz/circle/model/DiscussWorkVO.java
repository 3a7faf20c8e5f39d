/*
 * Feed content of type 3. It adds a title and a list of named users to the shared base fields; the
 * setter stores the list reference it is given.
 */
package com.belrebex.qoffice.biz.circle.model;

import java.util.List;

public class DiscussWorkVO extends FeedBaseVO {
    private String title;
    private List<SimpleUser> specialUsers;

    @Override
    public int getFeedType() {
        return 3;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<SimpleUser> getSpecialUsers() {
        return specialUsers;
    }

    public void setSpecialUsers(List<SimpleUser> specialUsers) {
        this.specialUsers = specialUsers;
    }
}
