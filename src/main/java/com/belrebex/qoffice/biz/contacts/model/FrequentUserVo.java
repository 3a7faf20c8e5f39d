package com.belrebex.qoffice.biz.contacts.model;

/**
 * A frequent contact: uid as text, the name and job title shown in the list.
 */
public class FrequentUserVo {
    public String uid;
    public String name;
    public String title;
    public String mobile;

    public UserVo getUserVo() {
        UserVo userVo = new UserVo(Long.parseLong(uid), name);
        userVo.title = title;
        userVo.mobile = mobile;
        return userVo;
    }
}
