/*
 * A person as the contacts screens carry them between lists and pages. It is built directly or by
 * the setFrom methods from a phone contact, matched contact, friend or business card. It travels
 * through Intents and Bundles as a Parcelable whose write and read orders must stay in step.
 * Identity is the uid, falling back to the mobile number when both uids are 0. The name's pinyin
 * units are computed lazily and dropped by setName.
 */
package com.belrebex.qoffice.biz.contacts.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.belrebex.component.util.pinyin.PinYinUtils;
import com.belrebex.component.util.pinyin.PinyinUnit;
import com.belrebex.qoffice.biz.friends.model.ContactsMatchedVo;
import com.belrebex.qoffice.biz.friends.model.FriendVo;
import com.belrebex.qoffice.biz.rolodex.model.RolodexInfoVo;
import com.belrebex.qoffice.biz.rolodex.model.SearchRolodexInfo;

import java.util.List;

/**
 * A person as the contacts screens show and pick them: an org member (uid, org and department),
 * or a phone contact, friend or business card turned into one (uid 0 when not a user).
 */
public class UserVo implements Parcelable {

    /**
     * Which source a search hit came from: NULL by default, User set by the member search, CARD by
     * setFromRolodex.
     */
    public enum SearchType {
        NULL, User, CARD
    }

    public long uid;
    public String name;
    public String pinyin;
    public String mobile;
    public long orgId;
    public String orgName;
    public long departmentId;
    public String departName;
    public String title;
    public String email;
    public String remark;
    public String customField;
    public String shortNum;
    public String shortNum2;
    public String workPhone;
    public String workPhone2;
    public String homePhone;
    public String virtualCellPhone;
    public String virtualCode;
    public boolean isLogin;
    public boolean isSelectByBranch;
    /**
     * Crosses a Parcel as its ordinal, so reordering or inserting constants changes what a parcel
     * decodes to.
     */
    private SearchType searchType = SearchType.NULL;
    /**
     * transient keeps this cache out of Java serialization. It is also left out of the Parcel and
     * rebuilt on demand.
     */
    private transient List<PinyinUnit> namePinyinUnits;

    public UserVo() {
    }

    public UserVo(long uid, String name) {
        this.uid = uid;
        this.name = name;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a new field must take the same
     * position in both methods.
     */
    protected UserVo(Parcel in) {
        uid = in.readLong();
        name = in.readString();
        pinyin = in.readString();
        mobile = in.readString();
        orgId = in.readLong();
        orgName = in.readString();
        departmentId = in.readLong();
        departName = in.readString();
        title = in.readString();
        email = in.readString();
        remark = in.readString();
        customField = in.readString();
        shortNum = in.readString();
        shortNum2 = in.readString();
        workPhone = in.readString();
        workPhone2 = in.readString();
        homePhone = in.readString();
        virtualCellPhone = in.readString();
        virtualCode = in.readString();
        isLogin = in.readByte() != 0;
        isSelectByBranch = in.readByte() != 0;
        // The ordinal is mapped back to its constant; an ordinal outside the enum would throw
        // ArrayIndexOutOfBoundsException.
        searchType = SearchType.values()[in.readInt()];
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(uid);
        dest.writeString(name);
        dest.writeString(pinyin);
        dest.writeString(mobile);
        dest.writeLong(orgId);
        dest.writeString(orgName);
        dest.writeLong(departmentId);
        dest.writeString(departName);
        dest.writeString(title);
        dest.writeString(email);
        dest.writeString(remark);
        dest.writeString(customField);
        dest.writeString(shortNum);
        dest.writeString(shortNum2);
        dest.writeString(workPhone);
        dest.writeString(workPhone2);
        dest.writeString(homePhone);
        dest.writeString(virtualCellPhone);
        dest.writeString(virtualCode);
        dest.writeByte((byte) (isLogin ? 1 : 0));
        dest.writeByte((byte) (isSelectByBranch ? 1 : 0));
        dest.writeInt(searchType.ordinal());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The platform looks up this static CREATOR when unparcelling a UserVo, for example in
     * getParcelableArrayList.
     */
    public static final Creator<UserVo> CREATOR = new Creator<UserVo>() {
        @Override
        public UserVo createFromParcel(Parcel in) {
            return new UserVo(in);
        }

        @Override
        public UserVo[] newArray(int size) {
            return new UserVo[size];
        }
    };

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    /**
     * Clears the cached units so the next getNamePinyinUnits recomputes them. Writing the public
     * name field directly skips this and leaves stale units.
     */
    public void setName(String name) {
        this.name = name;
        this.namePinyinUnits = null;
    }

    public SearchType getSearchType() {
        return searchType;
    }

    public void setSearchType(SearchType searchType) {
        this.searchType = searchType;
    }

    /**
     * Computed on the first call and cached; a null name is treated as the empty string.
     */
    public List<PinyinUnit> getNamePinyinUnits() {
        if (namePinyinUnits == null) {
            namePinyinUnits = PinYinUtils.getPinyinUnits(name == null ? "" : name);
        }
        return namePinyinUnits;
    }

    /**
     * uid is not touched, so a fresh UserVo keeps uid 0 and its equality falls back to the mobile
     * number. Pinyin is computed here from the name.
     */
    public UserVo setFromContacts(Contacts contacts) {
        name = contacts.getName();
        mobile = contacts.getPhoneNumber();
        email = contacts.getEmail();
        pinyin = PinYinUtils.getPinYin(name == null ? "" : name);
        return this;
    }

    public UserVo setFromMatch(ContactsMatchedVo vo) {
        // A non-numeric uid makes parseLong throw before any field is set.
        uid = Long.parseLong(vo.getUid());
        name = vo.getName();
        mobile = vo.getMobile();
        pinyin = vo.getPinyin();
        return this;
    }

    public UserVo setFromFriend(FriendVo friend) {
        uid = Long.parseLong(friend.getUid());
        name = friend.getName();
        mobile = friend.getMobile();
        pinyin = PinYinUtils.getPinYin(name == null ? "" : name);
        return this;
    }

    /**
     * Takes the card's first number and first email and puts its organization into remark. uid is
     * left unchanged.
     */
    public UserVo setFromRolodex(SearchRolodexInfo info) {
        RolodexInfoVo card = new RolodexInfoVo(info.getRolodexInfo());
        name = card.getName();
        mobile = card.getFirstNumber();
        email = card.getFirstEmail();
        remark = card.getOrg();
        searchType = SearchType.CARD;
        return this;
    }

    /**
     * Builds a new AdminInfo from the uid as text, the name and the mobile; this object is not
     * changed.
     */
    public AdminInfo setAdminInfo() {
        return new AdminInfo(String.valueOf(uid), name, mobile);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof UserVo)) {
            return false;
        }
        UserVo other = (UserVo) o;
        // A nonzero uid on either side decides. For example, uid 5 and uid 0 with the same mobile
        // are not equal. Only when both uids are 0 does the mobile decide, and a null mobile
        // matches no other entry.
        if (uid != 0 || other.uid != 0) {
            return uid == other.uid;
        }
        return mobile != null && mobile.equals(other.mobile);
    }

    @Override
    public int hashCode() {
        // Follows equals: a nonzero uid hashes the uid, otherwise the mobile (0 when null), so
        // equal objects share a hash.
        return uid != 0 ? Long.valueOf(uid).hashCode() : (mobile == null ? 0 : mobile.hashCode());
    }
}
