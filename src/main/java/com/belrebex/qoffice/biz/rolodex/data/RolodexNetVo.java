/*
 * Card data bound for the server: the name, the remarks and a list of RolodexItemVo entries for
 * each of six kinds. It has setters only.
 */
package com.belrebex.qoffice.biz.rolodex.data;

import com.belrebex.qoffice.biz.rolodex.model.RolodexItemVo;

import java.util.List;

/** A card as it is sent to the server: name, remarks and its six kinds of entries. */
public class RolodexNetVo {
    private String name;
    private String remarks;
    /**
     * Each list holds the entries of one kind. A list that is never set stays null rather than
     * empty.
     */
    private List<RolodexItemVo> phoneList;
    private List<RolodexItemVo> addressList;
    private List<RolodexItemVo> companyList;
    private List<RolodexItemVo> emailList;
    private List<RolodexItemVo> socialList;
    private List<RolodexItemVo> urlList;

    public void setName(String name) {
        this.name = name;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setPhoneList(List<RolodexItemVo> phoneList) {
        this.phoneList = phoneList;
    }

    public void setAddressList(List<RolodexItemVo> addressList) {
        this.addressList = addressList;
    }

    public void setCompanyList(List<RolodexItemVo> companyList) {
        this.companyList = companyList;
    }

    public void setEmailList(List<RolodexItemVo> emailList) {
        this.emailList = emailList;
    }

    public void setSocialList(List<RolodexItemVo> socialList) {
        this.socialList = socialList;
    }

    public void setUrlList(List<RolodexItemVo> urlList) {
        this.urlList = urlList;
    }
}
