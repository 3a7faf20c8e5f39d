/*
 * Wire struct for a group-creation message holding a user id and name, a group name, a list of
 * GroupUser members, and two optional trailing fields, a security flag and a group token. size,
 * packData and unpackData share one layout: a field-count byte, then each field as a type-tag byte
 * followed by its value. size and packData derive the count (4, 5 or 6) by the same rule and must
 * stay in step. unpackData accepts four or more fields and leaves any trailing field that is
 * absent at its current value.
 */
package com.belrebex.protocol.groupstruct;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.PackStruct;
import com.belrebex.component.aace.packer.Packer;

import java.util.ArrayList;

public class CreateGroupMsg implements PackStruct {

	protected String userId_;
	protected String userName_;
	protected String groupName_;
	protected java.util.ArrayList<GroupUser> memberList_;
	/**
	 * With these defaults, false and "", both trailing fields are left off the wire.
	 */
	protected boolean isSecurity_ = false;
	protected String groupToken_ = "";

	/**
	 * Field names in the order packData writes them.
	 */
	public static ArrayList<String> names()
	{
		ArrayList<String> fields = new ArrayList<String>(6);
		fields.add("userId");
		fields.add("userName");
		fields.add("groupName");
		fields.add("memberList");
		fields.add("isSecurity");
		fields.add("groupToken");
		return fields;
	}

	public String getUserId() {
		return userId_;
	}
	public void setUserId(String userId_) {
		this.userId_ = userId_;
	}

	public String getUserName() {
		return userName_;
	}
	public void setUserName(String userName_) {
		this.userName_ = userName_;
	}

	public String getGroupName() {
		return groupName_;
	}
	public void setGroupName(String groupName_) {
		this.groupName_ = groupName_;
	}

	public java.util.ArrayList<GroupUser> getMemberList() {
		return memberList_;
	}
	public void setMemberList(java.util.ArrayList<GroupUser> memberList_) {
		this.memberList_ = memberList_;
	}

	public boolean getIsSecurity() {
		return isSecurity_;
	}
	public void setIsSecurity(boolean isSecurity_) {
		this.isSecurity_ = isSecurity_;
	}

	public String getGroupToken() {
		return groupToken_;
	}
	public void setGroupToken(String groupToken_) {
		this.groupToken_ = groupToken_;
	}

	public int size()
	{
		// A non-empty token gives 6 fields; an empty token gives 5 when isSecurity_ is true and 4
		// when it is false. A null token is not equal to "", so it also gives 6.
		byte fieldNum = 0;
		fieldNum = 5;
		if("".equals(groupToken_))
		{
			if(!isSecurity_)
				fieldNum = 4;
		}
		else {
			fieldNum = 6;
		}

		// The 6 counts the count byte plus the five tags packData writes before the member data:
		// three string tags, list tag 4 and element tag 6.
		int totalSize = 6 + Packer.stringSize(userId_)
				+ Packer.stringSize(userName_)
				+ Packer.stringSize(groupName_);
		if(memberList_ == null)
			totalSize += 1;
		else
		{
			totalSize += Packer.intSize(memberList_.size());
			for(int i = 0; i < memberList_.size(); i++)
			{
				totalSize += memberList_.get(i).size();
			}
		}
		if(fieldNum <= 4) return totalSize;


		// Two bytes: the tag byte and the boolean value packData writes.
		totalSize += 2;
		if(fieldNum <= 5) return totalSize;

		// One tag byte plus the token string.
		return totalSize + 1 + Packer.stringSize(groupToken_);
	}
	public void packData(Packer packer)
	{
		byte fieldNum = 0;
		fieldNum = 5;
		if("".equals(groupToken_))
		{
			if(!isSecurity_)
				fieldNum = 4;
		}
		else {
			fieldNum = 6;
		}

		packer.putByte(fieldNum);

			packer.putByte((byte) 3);
			packer.putString(userId_);
			packer.putByte((byte) 3);
			packer.putString(userName_);
			packer.putByte((byte) 3);
			packer.putString(groupName_);
			// List tag, then element tag, then the count and each element in GroupUser's own
			// layout.
			packer.putByte((byte) 4);
			packer.putByte((byte) 6);
		if(memberList_ == null)
			packer.putByte((byte) 0);
		else
		{
			packer.putInt(memberList_.size());
			for(int i = 0; i < memberList_.size(); i++)
			{
				memberList_.get(i).packData(packer);
			}
		}
		if(fieldNum <= 4) return;

			packer.putByte((byte) 1);
			packer.putBoolean(isSecurity_);
		if(fieldNum <= 5) return;

			packer.putByte((byte) 3);
			packer.putString(groupToken_);
	}

	public void unpackData(Packer packer)
		throws PackException
	{
		byte fieldNum = packer.unpackByte();

		// Fewer than four fields cannot carry the required members.
		if(fieldNum < 4) throw new PackException(3 , "PACK_LENGTH_ERROR");
		if(!Packer.matchType(packer.unpackFieldType().baseType, (byte) 3))
			throw new PackException(5 , "PACK_TYPEMATCH_ERROR");
		userId_ = packer.unpackString();
		if(!Packer.matchType(packer.unpackFieldType().baseType, (byte) 3))
			throw new PackException(5 , "PACK_TYPEMATCH_ERROR");
		userName_ = packer.unpackString();
		if(!Packer.matchType(packer.unpackFieldType().baseType, (byte) 3))
			throw new PackException(5 , "PACK_TYPEMATCH_ERROR");
		groupName_ = packer.unpackString();
		if(!Packer.matchType(packer.unpackFieldType().baseType, (byte) 4))
			throw new PackException(5 , "PACK_TYPEMATCH_ERROR");
		int sizememberList= packer.unpackInt();
		// Counts outside 0 to 10485760 are rejected before any list is allocated.
		if(sizememberList > 1024 * 1024 * 10 || sizememberList < 0)
			throw new PackException(3 , "PACK_LENGTH_ERROR");
		// A zero count leaves memberList_ as it was (null on a new object) rather than setting an
		// empty list.
		if(sizememberList > 0)
			memberList_ = new ArrayList<GroupUser>(sizememberList);
		for(int i = 0; i < sizememberList; i++)
		{
			GroupUser element = new GroupUser();
			element.unpackData(packer);
			memberList_.add(element);
		}
		// With only four fields, isSecurity_ and groupToken_ keep their current values.
		if(fieldNum <= 4)
		{
			while(fieldNum > 4)
			{
				packer.skipField();
				fieldNum--;
			}
			return;
		}

		if(!Packer.matchType(packer.unpackFieldType().baseType, (byte) 1))
			throw new PackException(5 , "PACK_TYPEMATCH_ERROR");
		isSecurity_ = packer.unpackBoolean();
		if(fieldNum <= 5)
		{
			while(fieldNum > 5)
			{
				packer.skipField();
				fieldNum--;
			}
			return;
		}

		if(!Packer.matchType(packer.unpackFieldType().baseType, (byte) 3))
			throw new PackException(5 , "PACK_TYPEMATCH_ERROR");
		groupToken_ = packer.unpackString();
		// Fields past the sixth are skipped, so a longer message still parses.
		while(fieldNum > 6)
		{
			packer.skipField();
			fieldNum--;
		}

	}

}
