/*
 * Member entry of a chat group that travels between components as a Parcelable. Its public fields
 * are written to a Parcel as one JSON string and parsed back by CREATOR, so adding a field needs
 * no change to the parcel code.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.belrebex.component.util.JsonUtils;

public class GroupMemberVo implements Parcelable {
    public String uid;
    public String name;
    public String phone;
    public String pinyin;
    public boolean isActive;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(JsonUtils.toJson(this));
    }

    public static final Parcelable.Creator<GroupMemberVo> CREATOR = new Parcelable.Creator<GroupMemberVo>() {
        @Override
        public GroupMemberVo createFromParcel(Parcel source) {
            return JsonUtils.fromJson(source.readString(), GroupMemberVo.class);
        }

        @Override
        public GroupMemberVo[] newArray(int size) {
            return new GroupMemberVo[size];
        }
    };
}
