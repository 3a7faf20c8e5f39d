/*
 * Holds one department of an organization and copies it between network objects, the two database
 * entity types and Android Parcels. The setFromNet overloads take the organization id and name
 * from the organization object and every other field from a DepartmentVo. setFromDb fills this
 * object from a DeptParentInfo or a ShareDepartment; getFromDb and getShareDeptFromDb build those
 * entities from it. Identity is only the pair orgId and departmentId, which equals, hashCode and
 * getTag all share. parentIds is a comma-separated id string that getParents and getParentIdList
 * split.
 */
package com.belrebex.qoffice.biz.contacts.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.belrebex.core.db.entity.ShareDepartment;
import com.belrebex.core.db.generator.DeptParentInfo;
import com.belrebex.protocol.contacts.DepartmentVo;
import com.belrebex.protocol.contacts.OrgBaseInfo;
import com.belrebex.protocol.contacts.OrgVo;

import java.util.ArrayList;
import java.util.List;

public class BranchVo implements Parcelable {
    @Expose
    public long orgId;
    @Expose
    public long departmentId;
    public String description;
    @Expose
    public String name;
    @Expose
    public long parentId;
    public int sequence;
    @Expose
    public String parentIds;
    public long userCounts;
    public String orgName;
    public long version;
    public String icon;//部门头像

    public BranchVo() {

    }

    public BranchVo(long orgId, long departmentId, String name) {
        this.orgId = orgId;
        this.departmentId = departmentId;
        this.name = name;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A field added or moved in only
     * one of the two methods shifts every later value into the wrong field.
     */
    protected BranchVo(Parcel in) {
        orgId = in.readLong();
        departmentId = in.readLong();
        name = in.readString();
        description = in.readString();
        parentId = in.readLong();
        sequence = in.readInt();
        parentIds = in.readString();
        userCounts = in.readLong();
        orgName = in.readString();
        version = in.readLong();
        icon = in.readString();
    }

    /**
     * Returns null, not an empty array, for a null or empty parentIds. String.split drops trailing
     * empty pieces, so "1,2," gives ["1","2"], but ",1" gives ["","1"].
     */
    public String[] getParents() {
        if (TextUtils.isEmpty(parentIds)) {
            return null;
        }
        return parentIds.split(",");
    }

    /**
     * Never returns null and skips empty pieces: "3,,7" gives [3, 7]. Long.valueOf throws
     * NumberFormatException on a piece that is not a plain number, such as " 7" with a space.
     */
    public List<Long> getParentIdList(){
        List<Long> list=new ArrayList<>();
        String[] strs= getParents();
        if (strs!=null && strs.length>0){
            for (String str:strs){
                if (!TextUtils.isEmpty(str)){
                    list.add(Long.valueOf(str));
                }
            }
        }
        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(orgId);
        dest.writeLong(departmentId);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeLong(parentId);
        dest.writeInt(sequence);
        dest.writeString(parentIds);
        dest.writeLong(userCounts);
        dest.writeString(orgName);
        dest.writeLong(version);
        dest.writeString(icon);
    }


    /**
     * Android uses this to rebuild a BranchVo from a Parcel, through the protected Parcel
     * constructor.
     */
    public static final Creator<BranchVo> CREATOR = new Creator<BranchVo>() {
        @Override
        public BranchVo createFromParcel(Parcel in) {
            return new BranchVo(in);
        }

        @Override
        public BranchVo[] newArray(int size) {
            return new BranchVo[size];
        }
    };


    public BranchVo setFromDb(DeptParentInfo deptParentInfo) {
        name = deptParentInfo.getName();
        orgId = deptParentInfo.getOrgId();
        departmentId = deptParentInfo.getDepartmentId();
        description = deptParentInfo.getDescription();
        parentId = deptParentInfo.getParentId();
        sequence = deptParentInfo.getSequence();
        parentIds = deptParentInfo.getParentIds();
        userCounts = deptParentInfo.getUserCounts();
        orgName = deptParentInfo.getOrgName();
        version = deptParentInfo.getVersion();
        icon = deptParentInfo.getIcon();
        return this;
    }

    /**
     * Unlike the DeptParentInfo overload, this one does not set icon, so icon keeps whatever value
     * it had before.
     */
    public BranchVo setFromDb(ShareDepartment dept) {
        name = dept.getName();
        orgId = dept.getOrgId();
        departmentId = dept.getDepartmentId();
        description = dept.getDescription();
        parentId = dept.getParentId();
        sequence = dept.getSequence();
        parentIds = dept.getParentIds();
        userCounts = dept.getUserCounts();
        orgName = dept.getOrgName();
        version = dept.getVersion();
        return this;
    }

    public DeptParentInfo getFromDb() {
        DeptParentInfo deptParentInfo = new DeptParentInfo();
        deptParentInfo.setName(name);
        deptParentInfo.setDescription(description);
        deptParentInfo.setOrgId(orgId);
        deptParentInfo.setDepartmentId(departmentId);
        deptParentInfo.setParentId(parentId);
        deptParentInfo.setParentIds(parentIds);
        deptParentInfo.setSequence(sequence);
        deptParentInfo.setUserCounts(userCounts);
        deptParentInfo.setOrgName(orgName);
        deptParentInfo.setVersion(version);
        deptParentInfo.setIcon(icon);
        return deptParentInfo;
    }

    /**
     * icon is not copied to the ShareDepartment; only getFromDb carries it.
     */
    public ShareDepartment getShareDeptFromDb() {
        ShareDepartment shareDepartment = new ShareDepartment();
        shareDepartment.setName(name);
        shareDepartment.setDescription(description);
        shareDepartment.setOrgId(orgId);
        shareDepartment.setDepartmentId(departmentId);
        shareDepartment.setParentId(parentId);
        shareDepartment.setParentIds(parentIds);
        shareDepartment.setSequence(sequence);
        shareDepartment.setUserCounts(userCounts);
        shareDepartment.setOrgName(orgName);
        shareDepartment.setVersion(version);
        return shareDepartment;
    }

    /**
     * description comes from getDescript and icon from getAvatar.
     */
    public void setFromNet(OrgVo orgVo, DepartmentVo item) {
        this.orgId = orgVo.getId();
        this.orgName = orgVo.getName();
        this.departmentId = item.getId();
        this.description = item.getDescript();
        this.name = item.getName();
        this.parentId = item.getParentId();
        this.parentIds = item.getParentIds();
        this.sequence = item.getSequence();
        this.userCounts = item.getUserCounts();
        this.version = item.getVersion();
        this.icon = item.getAvatar();
    }


    /**
     * Same copy as the OrgVo overload, for an OrgBaseInfo source.
     */
    public void setFromNet(OrgBaseInfo orgVo, DepartmentVo item) {
        this.orgId = orgVo.getId();
        this.orgName = orgVo.getName();
        this.departmentId = item.getId();
        this.description = item.getDescript();
        this.name = item.getName();
        this.parentId = item.getParentId();
        this.parentIds = item.getParentIds();
        this.sequence = item.getSequence();
        this.userCounts = item.getUserCounts();
        this.version = item.getVersion();
        this.icon = item.getAvatar();
    }


    /**
     * Name, version and the other fields are ignored. Two objects with the same orgId and
     * departmentId are equal, so collections treat them as one department.
     */
    @Override
    public boolean equals(Object o) {

        if (o instanceof BranchVo){
            BranchVo vo = (BranchVo) o;
            return vo.orgId==orgId && vo.departmentId==departmentId;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Folds each long's high and low 32 bits together, as Long.hashCode does, then combines
        // them with 31. For example, orgId 1 and departmentId 2 give 1*31+2 = 33. It matches
        // equals by using only the same two fields.
        int result = (int) (orgId ^ (orgId >>> 32));
        result = 31 * result + (int) (departmentId ^ (departmentId >>> 32));
        return result;
    }

    /**
     * Builds a key from the same pair equals uses: orgId 5 and departmentId 12 give "5-12".
     */
    public String getTag() {
        return orgId+"-"+departmentId;
    }

}
