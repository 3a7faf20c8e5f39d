/*
 * Holds one organization and copies it between the OrganizationInfo and ShareOrganization entities
 * and the OrgVo and OrgBaseInfo network objects. Both setFromDb overloads fill this object and
 * return it for chaining, and getFromDb builds an OrganizationInfo back from it. setFromNet fills
 * this object from an OrgVo. setFromNetForOrgBaseInfo instead returns a new ShareOrganization and
 * leaves this object untouched. Both network paths compute pinyin locally from the name.
 * branchList and userlist are not touched by any of these methods.
 */
package com.belrebex.qoffice.biz.contacts.model;

import com.belrebex.component.util.pinyin.PinYinUtils;
import com.belrebex.core.db.entity.ShareOrganization;
import com.belrebex.core.db.generator.OrganizationInfo;
import com.belrebex.protocol.contacts.OrgBaseInfo;
import com.belrebex.protocol.contacts.OrgVo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrganizationVo implements Serializable{
    public long id;
    public String name;
    public String pinyin;
    public String avatar;
    /**
     * userType, customName, isAuth and address start with defaults that stay until a copy method
     * overwrites them.
     */
    public int userType = 0;
    public String customName = "";
    public List<BranchVo> branchList;
    public ArrayList<UserVo> userlist;
    public String customerManager;//商务专员
    public String customerManagerPhone;//商务专员电话
    /**
     * Only the OrganizationInfo and OrgVo paths carry this value; the ShareOrganization overload
     * leaves it as it was.
     */
    public long userVersion;//人员同步的version
    public boolean isAuth = true;
    public String address = "";

    public OrganizationVo() {
    }

    public OrganizationVo setFromDb(OrganizationInfo info) {
        this.id = info.getId();
        this.name = info.getName();
        this.pinyin = info.getPinyin();
        this.avatar = info.getAvatar();
        this.userType = info.getUserType();
        this.customName = info.getCustomName();
        this.customerManager = info.getCustomerManager();
        this.customerManagerPhone = info.getCustomerManagerPhone();
        this.userVersion = info.getUserVersion();
        this.isAuth = info.getIsAuth();
        this.address = info.getAddress();
        return this;
    }

    /**
     * pinyin comes from the entity's short pinyin, and userVersion is not read, so it keeps its
     * previous value.
     */
    public OrganizationVo setFromDb(com.belrebex.core.db.entity.ShareOrganization info) {
        this.id = info.getId();
        this.name = info.getName();
        this.pinyin = info.getShortPinyin();
        this.avatar = info.getAvatar();
        this.userType = info.getUserType();
        this.customName = info.getCustomName();
        this.customerManager = info.getCustomerManager();
        this.customerManagerPhone = info.getCustomerManagerPhone();
        this.isAuth = info.getIsAuth();
        this.address = info.getAddress();
        return this;
    }

    /**
     * Copies every scalar field, including userVersion; branchList and userlist are not stored.
     */
    public OrganizationInfo getFromDb() {
        OrganizationInfo organizationInfo = new OrganizationInfo();
        organizationInfo.setId(this.id);
        organizationInfo.setName(name);
        organizationInfo.setPinyin(pinyin);
        organizationInfo.setAvatar(avatar);
        organizationInfo.setUserType(userType);
        organizationInfo.setCustomName(customName);
        organizationInfo.setCustomerManager(customerManager);
        organizationInfo.setCustomerManagerPhone(customerManagerPhone);
        organizationInfo.setUserVersion(userVersion);
        organizationInfo.setIsAuth(isAuth);
        organizationInfo.setAddress(address);
        return organizationInfo;
    }


    /**
     * customName is not set here and keeps its earlier value. pinyin is derived with PinYinUtils
     * from the name rather than taken from the server, and avatar comes from getAvatarPrefix.
     */
    public void setFromNet(OrgVo orgVo) {

        this.id = orgVo.getId();
        this.name = orgVo.getName();
        this.pinyin = PinYinUtils.getPinyin(orgVo.getName());
        this.avatar = orgVo.getAvatarPrefix();
        this.userType = (int) orgVo.getUserType();
        this.customerManager = orgVo.getCustomerManager();
        this.customerManagerPhone = orgVo.getCustomerManagerPhone();
        this.userVersion = orgVo.getUserVersion();
        this.isAuth = orgVo.getIsAuth();
        this.address = orgVo.getAddress();
    }

    /**
     * Nothing is written to this object. The returned entity gets no customName or userVersion,
     * and its short pinyin is computed from the name the same way setFromNet computes pinyin.
     */
    public com.belrebex.core.db.entity.ShareOrganization setFromNetForOrgBaseInfo(OrgBaseInfo orgBaseInfo) {

        com.belrebex.core.db.entity.ShareOrganization shareOrganization = new com.belrebex.core.db.entity.ShareOrganization();
        shareOrganization.setId(orgBaseInfo.getId());
        shareOrganization.setName(orgBaseInfo.getName());
        shareOrganization.setShortPinyin(PinYinUtils.getPinyin(orgBaseInfo.getName()));
        shareOrganization.setAvatar(orgBaseInfo.getAvatarPrefix());
        shareOrganization.setUserType((int) orgBaseInfo.getUserType());
        shareOrganization.setCustomerManager(orgBaseInfo.getCustomerManager());
        shareOrganization.setCustomerManagerPhone(orgBaseInfo.getCustomerManagerPhone());
        shareOrganization.setIsAuth(orgBaseInfo.getIsAuth());
        shareOrganization.setAddress(orgBaseInfo.getAddress());
        return shareOrganization;
    }

}
