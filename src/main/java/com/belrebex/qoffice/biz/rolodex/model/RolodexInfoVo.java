package com.belrebex.qoffice.biz.rolodex.model;

import com.belrebex.component.AppContext;
import com.belrebex.core.db.generator.RolodexInfo;
import com.belrebex.qoffice.biz.rolodex.data.RolodexNetVo;
import com.belrebex.qoffice.biz.rolodex.util.RolodexMapper;

import java.io.Serializable;
import java.util.List;

/**
 * Card data handed between screens; Serializable so it can travel in a Bundle or Intent. The six
 * item lists are parsed out of the content string, not stored on their own.
 */
public class RolodexInfoVo implements Serializable {
    /**
     * id
     */
    private long id;
    /**
     * 用户id
     */
    private String userId;
    /**
     * 显示名字
     */
    private String name;
    /**
     * 所属组织
     */
    private String org;
    /**
     * 管理人员
     */
    private long managerPerson;
    /**
     * 企业id
     */
    private String ecid;
    /**
     * 名片信息
     */
    private String content;
    /**
     * 名片id
     */
    private String cardId;
    /**
     * 电话
     */
    private String phoneNum;
    /**
     * 地址
     */
    private String address;
    /**
     * 类型
     */
    private int type;
    /**
     * 账号
     */
    private String account;
    /**
     * 头像地址
     */
    private String headAddress;
    /**
     * 创建时间
     */
    private String createDate;
    /**
     * 更新时间
     */
    private String updateDate;
    /**
     * 备注
     */
    private String remarks;
    /**
     * 名片状态是否有效
     */
    private Boolean isEffective;
    /**
     * 头像下载地址
     */
    private String headImagePath;

    /**
     * 电话
     */
    private List<RolodexItemVo> phoneList;
    /**
     * 地址
     */
    private List<RolodexItemVo> addressList;
    /**
     * 电子邮箱
     */
    private List<RolodexItemVo> emailList;
    /**
     * 社交账号
     */
    private List<RolodexItemVo> socialList;
    /**
     * 公司
     */
    private List<RolodexItemVo> companyList;
    /**
     * 官网
     */
    private List<RolodexItemVo> urlList;

    /** 分组id **/
    private long groupId;

    public RolodexInfoVo() {
    }

    public RolodexInfoVo(RolodexInfo rolodexInfo){
        setFromDb(rolodexInfo);
    }

    public void setFromDb(RolodexInfo rolodexInfo){
        // Every field below is read from the result of fromContent, not from the row passed in.
        // Values rebuilt from the content string therefore win over the plain row columns.
        RolodexInfo cardInfo = RolodexMapper.fromContent(rolodexInfo.getContent(), rolodexInfo);
        // Boxed nulls become 0 so they fit the primitive fields. After this, a stored 0 and a
        // missing value look the same.
        this.id = cardInfo.getId() == null ? 0 : cardInfo.getId();
        this.userId = cardInfo.getUserId();
        this.name = cardInfo.getName();
        this.org = cardInfo.getOrg();
        this.managerPerson = cardInfo.getManagerPerson() == null ? 0 : cardInfo.getManagerPerson();
        this.ecid = cardInfo.getEcid();
        this.content = cardInfo.getContent();
        this.cardId = cardInfo.getCardId();
        this.phoneNum = cardInfo.getPhoneNum();
        this.address = cardInfo.getAddress();
        this.type = cardInfo.getType() == null ? 0 : cardInfo.getType();
        this.account = cardInfo.getAccount();
        this.headAddress = cardInfo.getHeadAddress();
        this.createDate = cardInfo.getCreateDate();
        this.updateDate = cardInfo.getUpdateDate();
        this.remarks = cardInfo.getRemarks();
        // Kept boxed, so isEffective can still be null. Callers must check before unboxing.
        this.isEffective = cardInfo.getIsEffective();
        this.headImagePath = cardInfo.getHeadImagePath();
        this.groupId = (null == cardInfo.getGroupId()) ? 0 : cardInfo.getGroupId();

        // The codes 1 to 6 must stay in step with getListByType: 1 phone, 2 email, 3 company, 4
        // address, 5 url, 6 social. The lists are parsed from this.content, which was assigned
        // just above, so content must be set first.
        this.phoneList = RolodexMapper.parseItemList(AppContext.getContext(), 1, this.content);
        this.emailList = RolodexMapper.parseItemList(AppContext.getContext(), 2, this.content);
        this.companyList = RolodexMapper.parseItemList(AppContext.getContext(), 3, this.content);
        this.addressList = RolodexMapper.parseItemList(AppContext.getContext(), 4, this.content);
        this.urlList = RolodexMapper.parseItemList(AppContext.getContext(), 5, this.content);
        this.socialList = RolodexMapper.parseItemList(AppContext.getContext(), 6, this.content);
    }

    /**
     * Returns "" when there is no phone list or it is empty. Otherwise it returns the first item's
     * value as stored.
     */
    public String getFirstNumber(){
        List<RolodexItemVo> phoneList = getListByType(1);
        return phoneList != null && phoneList.size()>0?phoneList.get(0).getValue():"";
    }

    /**
     * Same rule as getFirstNumber, using the email list (code 2).
     */
    public String getFirstEmail(){
        List<RolodexItemVo> emailList = getListByType(2);
        return emailList != null && emailList.size()>0?emailList.get(0).getValue():"";
    }

    /**
     * Here the parameter is an item-kind code, not the card's type field, which it hides. Any code
     * outside 1 to 6 returns null, so callers must handle null.
     */
    public List<RolodexItemVo> getListByType(int type){
        switch (type){
            case 1:
                return phoneList;
            case 2:
                return emailList;
            case 3:
                return companyList;
            case 4:
                return addressList;
            case 5:
                return urlList;
            case 6:
                return socialList;
            default:
                return null;
        }
    }

    /**
     * Converts this object back into a database row through RolodexMapper.
     */
    public RolodexInfo RolodexInfoFromDb(){
        return RolodexMapper.toRolodexInfo(this);
    }

    /**
     * Only the name, the remarks and the six item lists are passed along. id, cardId, groupId,
     * content and the other fields are not set here. The lists are handed over as the same
     * references this object holds.
     */
    public RolodexNetVo getRolodexForNet(){
        RolodexNetVo cardVoForNet = new RolodexNetVo();
        cardVoForNet.setName(this.name);
        cardVoForNet.setRemarks(this.remarks);
        cardVoForNet.setPhoneList(this.phoneList);
        cardVoForNet.setAddressList(this.addressList);
        cardVoForNet.setCompanyList(this.companyList);
        cardVoForNet.setEmailList(this.emailList);
        cardVoForNet.setSocialList(this.socialList);
        cardVoForNet.setUrlList(this.urlList);
        return cardVoForNet;
    }

    /**
     * getter method
     * @return the userId
     */
    public String getUserId() {
        return userId;
    }

    /**
     *  setter method
     * @param userId the userId to set
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * getter method
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     *  setter method
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * getter method
     * @return the org
     */
    public String getOrg() {
        return org;
    }

    /**
     *  setter method
     * @param org the org to set
     */
    public void setOrg(String org) {
        this.org = org;
    }

    /**
     * getter method
     * @return the ecid
     */
    public String getEcid() {
        return ecid;
    }

    /**
     *  setter method
     * @param ecid the ecid to set
     */
    public void setEcid(String ecid) {
        this.ecid = ecid;
    }

    /**
     * getter method
     * @return the content
     */
    public String getContent() {
        return content;
    }

    /**
     *  setter method
     * @param content the content to set
     */
    public void setContent(String content) {
        this.content = content;
    }

    /**
     * getter method
     * @return the cardId
     */
    public String getCardId() {
        return cardId;
    }

    /**
     *  setter method
     * @param cardId the cardId to set
     */
    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    /**
     * getter method
     * @return the phoneNum
     */
    public String getPhoneNum() {
        return phoneNum;
    }

    /**
     *  setter method
     * @param phoneNum the phoneNum to set
     */
    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    /**
     * getter method
     * @return the address
     */
    public String getAddress() {
        return address;
    }

    /**
     *  setter method
     * @param address the address to set
     */
    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * getter method
     * @return the account
     */
    public String getAccount() {
        return account;
    }

    /**
     *  setter method
     * @param account the account to set
     */
    public void setAccount(String account) {
        this.account = account;
    }

    /**
     * getter method
     * @return the headAddress
     */
    public String getHeadAddress() {
        return headAddress;
    }

    /**
     *  setter method
     * @param headAddress the headAddress to set
     */
    public void setHeadAddress(String headAddress) {
        this.headAddress = headAddress;
    }

    /**
     * getter method
     * @return the createDate
     */
    public String getCreateDate() {
        return createDate;
    }

    /**
     *  setter method
     * @param createDate the createDate to set
     */
    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    /**
     * getter method
     * @return the updateDate
     */
    public String getUpdateDate() {
        return updateDate;
    }

    /**
     *  setter method
     * @param updateDate the updateDate to set
     */
    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    /**
     * getter method
     * @return the remarks
     */
    public String getRemarks() {
        return remarks;
    }

    /**
     *  setter method
     * @param remarks the remarks to set
     */
    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    /**
     * getter method
     * @return the isEffective
     */
    public Boolean getIsEffective() {
        return isEffective;
    }

    /**
     *  setter method
     * @param isEffective the isEffective to set
     */
    public void setIsEffective(Boolean isEffective) {
        this.isEffective = isEffective;
    }

    public String getAvatarUrl() {
        return headImagePath;
    }

    /**
     * getter method
     * @return the headImagePath
     */
    public String getHeadImagePath() {
        return headImagePath;
    }

    /**
     *  setter method
     * @param headImagePath the headImagePath to set
     */
    public void setHeadImagePath(String headImagePath) {
        this.headImagePath = headImagePath;
    }

    /**
     * getter method
     * @return the phoneList
     */
    public List<RolodexItemVo> getPhoneList() {
        return phoneList;
    }

    /**
     *  setter method
     * @param phoneList the phoneList to set
     */
    public void setPhoneList(List<RolodexItemVo> phoneList) {
        this.phoneList = phoneList;
    }

    /**
     * getter method
     * @return the addressList
     */
    public List<RolodexItemVo> getAddressList() {
        return addressList;
    }

    /**
     *  setter method
     * @param addressList the addressList to set
     */
    public void setAddressList(List<RolodexItemVo> addressList) {
        this.addressList = addressList;
    }

    /**
     * getter method
     * @return the emailList
     */
    public List<RolodexItemVo> getEmailList() {
        return emailList;
    }

    /**
     *  setter method
     * @param emailList the emailList to set
     */
    public void setEmailList(List<RolodexItemVo> emailList) {
        this.emailList = emailList;
    }

    /**
     * getter method
     * @return the socialList
     */
    public List<RolodexItemVo> getSocialList() {
        return socialList;
    }

    /**
     *  setter method
     * @param socialList the socialList to set
     */
    public void setSocialList(List<RolodexItemVo> socialList) {
        this.socialList = socialList;
    }

    /**
     * getter method
     * @return the companyList
     */
    public List<RolodexItemVo> getCompanyList() {
        return companyList;
    }

    /**
     *  setter method
     * @param companyList the companyList to set
     */
    public void setCompanyList(List<RolodexItemVo> companyList) {
        this.companyList = companyList;
    }

    /**
     * getter method
     * @return the urlList
     */
    public List<RolodexItemVo> getUrlList() {
        return urlList;
    }

    /**
     *  setter method
     * @param urlList the urlList to set
     */
    public void setUrlList(List<RolodexItemVo> urlList) {
        this.urlList = urlList;
    }

    /**
     * getter method
     * @return the id
     */
    public long getId() {
        return id;
    }

    /**
     *  setter method
     * @param id the id to set
     */
    public void setId(long id) {
        this.id = id;
    }

    /**
     * getter method
     * @return the managerPerson
     */
    public long getManagerPerson() {
        return managerPerson;
    }

    /**
     *  setter method
     * @param managerPerson the managerPerson to set
     */
    public void setManagerPerson(long managerPerson) {
        this.managerPerson = managerPerson;
    }

    /**
     * getter method
     * @return the type
     */
    public int getType() {
        return type;
    }

    /**
     *  setter method
     * @param type the type to set
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * getter method
     * @return the isEffective
     */
    public Boolean getEffective() {
        return isEffective;
    }

    /**
     *  setter method
     * @param isEffective the isEffective to set
     */
    public void setEffective(Boolean isEffective) {
        this.isEffective = isEffective;
    }

    /**
     * getter method
     * @return the groupId
     */
    public long getGroupId() {
        return groupId;
    }

    /**
     *  setter method
     * @param groupId the groupId to set
     */
    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }
}
