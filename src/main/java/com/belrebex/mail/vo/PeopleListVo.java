/*
 * A serializable row for a participant list. The one-argument constructor makes a section title
 * row, while the empty constructor plus setters makes a person row with email, name, type and
 * contact record.
 */
package com.belrebex.mail.vo;

import com.belrebex.qoffice.biz.contacts.model.UserVo;

import java.io.Serializable;

/**
 * A row of a mail's participants: a section title, or a person of type 4 (from), 2 (to) or 3 (cc).
 */
public class PeopleListVo implements Serializable {
    private String title;
    private String email;
    private String name;
    private int type;
    private UserVo userVo;

    public PeopleListVo() {
    }

    /**
     * Title rows leave email, name, type and userVo unset, so their type reads 0.
     */
    public PeopleListVo(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public UserVo getUserVo() {
        return userVo;
    }

    public void setUserVo(UserVo userVo) {
        this.userVo = userVo;
    }
}
