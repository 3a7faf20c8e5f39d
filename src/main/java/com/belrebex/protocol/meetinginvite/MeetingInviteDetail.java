/*
 * Holds the details of a meeting invite and converts them to and from the Packer wire format as a
 * counted sequence of tagged fields. packData writes a leading field count, then each field as a
 * type tag followed by its value, in the fixed order that names() lists. size() computes the same
 * byte total by the same rules, so a buffer can be sized before packing. Trailing optional fields
 * still at their defaults are left out. unpackData reads whatever count it is given, keeps current
 * values for fields not sent, and skips any beyond the nineteen it knows.
 */
package com.belrebex.protocol.meetinginvite;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.Packable;
import com.belrebex.component.aace.packer.Packer;
import com.belrebex.protocol.remindstruct.MemberUser;

import java.util.ArrayList;

/**
 * The nineteen fields below map one to one, in declaration order, to wire positions 1 to 19 and to
 * the entries of names().
 */
public class MeetingInviteDetail implements Packable {

	/**
	 * Fields through members_ (positions 1 to 10) are always written, whatever their values.
	 */
	protected String       content_;
	protected String       voiceUrl_;
	protected int          voiceLength_;
	protected String       address_;
	protected long         beginTime_;
	protected int          remindMin_;
	protected long         endTime_;
	protected long         createTime_;
	protected int          remindType_;
	protected ArrayList<MemberUser>      members_;
	/**
	 * From here on fields are optional on the wire: each is written only if it or some later field
	 * differs from its default (null for lists, zero or false otherwise), so these initial values
	 * decide what is omitted.
	 */
	protected ArrayList<Integer>      voiceWave_;
	protected ArrayList<MeetingSignMember>      signMembers_;
	protected boolean      isPushMail_ = false;
	protected int          comments_ = 0;
	protected int          signs_ = 0;
	protected boolean      isVoiceRemind_ = false;
	protected long         meetingRoomId_ = 0L;
	protected ArrayList<MeetingAttachment>      attachments_;
	protected long         roomOrgId_ = 0L;
	public String getContent(){
		return content_;
	}

	public void setContent(String  content_){
		this.content_ = content_;
	}


	public String getVoiceUrl(){
		return voiceUrl_;
	}

	public void setVoiceUrl(String  voiceUrl_){
		this.voiceUrl_ = voiceUrl_;
	}


	public int getVoiceLength(){
		return voiceLength_;
	}

	public void setVoiceLength(int  voiceLength_){
		this.voiceLength_ = voiceLength_;
	}


	public String getAddress(){
		return address_;
	}

	public void setAddress(String  address_){
		this.address_ = address_;
	}


	public long getBeginTime(){
		return beginTime_;
	}

	public void setBeginTime(long  beginTime_){
		this.beginTime_ = beginTime_;
	}


	public int getRemindMin(){
		return remindMin_;
	}

	public void setRemindMin(int  remindMin_){
		this.remindMin_ = remindMin_;
	}


	public long getEndTime(){
		return endTime_;
	}

	public void setEndTime(long  endTime_){
		this.endTime_ = endTime_;
	}


	public long getCreateTime(){
		return createTime_;
	}

	public void setCreateTime(long  createTime_){
		this.createTime_ = createTime_;
	}


	public int getRemindType(){
		return remindType_;
	}

	public void setRemindType(int  remindType_){
		this.remindType_ = remindType_;
	}


	/**
	 * Returns the stored list itself, so changes made through it show up in later packing; the
	 * other list getters behave the same way.
	 */
	public ArrayList<MemberUser>  getMembers(){
		return members_;
	}

	/**
	 * Stores the caller's list by reference, so later changes the caller makes to it alter what
	 * gets packed.
	 */
	public void setMembers(ArrayList<MemberUser>  members_){
		this.members_ = members_;
	}


	public ArrayList<Integer>  getVoiceWave(){
		return voiceWave_;
	}

	public void setVoiceWave(ArrayList<Integer>  voiceWave_){
		this.voiceWave_ = voiceWave_;
	}


	public ArrayList<MeetingSignMember>  getSignMembers(){
		return signMembers_;
	}

	public void setSignMembers(ArrayList<MeetingSignMember>  signMembers_){
		this.signMembers_ = signMembers_;
	}


	public boolean getIsPushMail(){
		return isPushMail_;
	}

	public void setIsPushMail(boolean  isPushMail_){
		this.isPushMail_ = isPushMail_;
	}


	public int getComments(){
		return comments_;
	}

	public void setComments(int  comments_){
		this.comments_ = comments_;
	}


	public int getSigns(){
		return signs_;
	}

	public void setSigns(int  signs_){
		this.signs_ = signs_;
	}


	public boolean getIsVoiceRemind(){
		return isVoiceRemind_;
	}

	public void setIsVoiceRemind(boolean  isVoiceRemind_){
		this.isVoiceRemind_ = isVoiceRemind_;
	}


	public long getMeetingRoomId(){
		return meetingRoomId_;
	}

	public void setMeetingRoomId(long  meetingRoomId_){
		this.meetingRoomId_ = meetingRoomId_;
	}


	public ArrayList<MeetingAttachment>  getAttachments(){
		return attachments_;
	}

	public void setAttachments(ArrayList<MeetingAttachment>  attachments_){
		this.attachments_ = attachments_;
	}



	public long getRoomOrgId(){
		return roomOrgId_;
	}

	public void setRoomOrgId(long  roomOrgId_){
		this.roomOrgId_ = roomOrgId_;
	}



	@Override
	public int size(){
		// number of fields written; trailing optional fields left at their defaults are omitted
		byte b = 19;
		// Walks back from the last field, taking one off the count for each trailing field at its
		// default and stopping at the first one that is not. voiceWave_ is the last field checked,
		// so the count never falls below 10. This chain must match the one in packData exactly, or
		// the size will disagree with the bytes written.
		if (roomOrgId_ == 0) {
			b--;
			if (attachments_ == null) {
				b--;
				if (meetingRoomId_ == 0) {
					b--;
					if (isVoiceRemind_ == false) {
						b--;
						if (signs_ == 0) {
							b--;
							if (comments_ == 0) {
								b--;
								if (isPushMail_ == false) {
									b--;
									if (signMembers_ == null) {
										b--;
										if (voiceWave_ == null) {
											b--;
										}
									}
								}
							}
						}
					}
				}
			}
		}
		// field count byte
		int length = 1;
		// Each scalar field costs one tag byte plus the size of its value.
		length += 1 + Packer.getStringSize(content_);
		length += 1 + Packer.getStringSize(voiceUrl_);
		length += 1 + Packer.getIntSize(voiceLength_);
		length += 1 + Packer.getStringSize(address_);
		length += 1 + Packer.getLongSize(beginTime_);
		length += 1 + Packer.getIntSize(remindMin_);
		length += 1 + Packer.getLongSize(endTime_);
		length += 1 + Packer.getLongSize(createTime_);
		length += 1 + Packer.getIntSize(remindType_);
		// A list costs two tag bytes, the list tag and its element tag. After that it costs either
		// one byte for the zero written when the list is null, or the encoded element count plus
		// each element's size.
		length += 2;
		if (members_ == null){
			length += 1;
		} 
		else{
			length += Packer.getIntSize(members_.size());
			for (int i = 0; i < members_.size(); i++) {
				length += members_.get(i).size();
			}
		}
		// When the count is 10, stops after the mandatory fields. Each later check returns once
		// the last counted field has been added, mirroring the early returns in packData.
		if (b == 10){
			return length;
		}
		length += 2;
		if (voiceWave_ == null){
			length += 1;
		}
		else{
			length += Packer.getIntSize(voiceWave_.size());
			for (int i = 0; i < voiceWave_.size(); i++) {
				length += Packer.getIntSize(voiceWave_.get(i));
			}
		}
		if (b == 11){
			return length;
		}
		length += 2;
		if (signMembers_ == null){
			length += 1;
		}
		else{
			length += Packer.getIntSize(signMembers_.size());
			for (int i = 0; i < signMembers_.size(); i++) {
				length += signMembers_.get(i).size();
			}
		}
		if (b == 12){
			return length;
		}
		// The two bytes are the tag and the boolean value, which is sized here at one byte.
		length += 2;
		if (b == 13){
			return length;
		}
		length += 1;
		length += Packer.getIntSize(comments_);
		if (b == 14){
			return length;
		}
		length += 1;
		length += Packer.getIntSize(signs_);
		if (b == 15){
			return length;
		}
		length += 2;
		if (b == 16){
			return length;
		}
		length += 1;
		length += Packer.getLongSize(meetingRoomId_);
		if (b == 17){
			return length;
		}
		length += 2;
		if (attachments_ == null){
			length += 1;
		}
		else{
			length += Packer.getIntSize(attachments_.size());
			for (int i = 0; i < attachments_.size(); i++) {
				length += attachments_.get(i).size();
			}
		}
		if (b == 18){
			return length;
		}
		length += 1;
		length += Packer.getLongSize(roomOrgId_);
		return length;
	}

	@Override
	public void packData(Packer packer) {
		// Uses the same trailing-default count as size(). Example: signs_ = 3, with roomOrgId_,
		// attachments_, meetingRoomId_ and isVoiceRemind_ at their defaults. b drops 19, 18, 17,
		// 16, 15 and stops, so fields through signs_ are written, and a null voiceWave_ still goes
		// out as a list with count 0.
		byte b = 19;
		if (roomOrgId_ == 0) {
			b--;
			if (attachments_ == null) {
				b--;
				if (meetingRoomId_ == 0) {
					b--;
					if (isVoiceRemind_ == false) {
						b--;
						if (signs_ == 0) {
							b--;
							if (comments_ == 0) {
								b--;
								if (isPushMail_ == false) {
									b--;
									if (signMembers_ == null) {
										b--;
										if (voiceWave_ == null) {
											b--;
										}
									}
								}
							}
						}
					}
				}
			}
		}
		// The count goes first so the reader knows how many fields follow.
		packer.putByte(b);
		// Tag 3 precedes strings, 2 precedes ints and longs, 1 precedes booleans, and 4 precedes
		// lists.
		packer.putByte((byte)3);
		packer.putString(content_);
		packer.putByte((byte)3);
		packer.putString(voiceUrl_);
		packer.putByte((byte)2);
		packer.putInt(voiceLength_);
		packer.putByte((byte)3);
		packer.putString(address_);
		packer.putByte((byte)2);
		packer.putLong(beginTime_);
		packer.putByte((byte)2);
		packer.putInt(remindMin_);
		packer.putByte((byte)2);
		packer.putLong(endTime_);
		packer.putByte((byte)2);
		packer.putLong(createTime_);
		packer.putByte((byte)2);
		packer.putInt(remindType_);
		// A list writes tag 4 and then an element tag: 6 for lists of nested objects, 2 for the
		// int list. A null list is sent as a zero count, so after unpacking it cannot be told
		// apart from an empty one.
		packer.putByte((byte)4);
		packer.putByte((byte)6);
		if (members_ == null){
			packer.putByte((byte)0);
		}
		else{
			packer.putInt(members_.size());
			for(int i = 0;i<members_.size(); i++) {
				members_.get(i).packData(packer);
			}
		}
		// Returns as soon as the last counted field is written, so the fields on the wire match
		// the count in b.
		if (b == 10){
			return;
		}
		packer.putByte((byte)4);
		packer.putByte((byte)2);
		if (voiceWave_ == null){
			packer.putByte((byte)0);
		}
		else{
			packer.putInt(voiceWave_.size());
			for(int i = 0;i<voiceWave_.size(); i++) {
				packer.putInt(voiceWave_.get(i));
			}
		}
		if (b == 11){
			return;
		}
		packer.putByte((byte)4);
		packer.putByte((byte)6);
		if (signMembers_ == null){
			packer.putByte((byte)0);
		}
		else{
			packer.putInt(signMembers_.size());
			for(int i = 0;i<signMembers_.size(); i++) {
				signMembers_.get(i).packData(packer);
			}
		}
		if (b == 12){
			return;
		}
		packer.putByte((byte)1);
		packer.putBoolean(isPushMail_);
		if (b == 13){
			return;
		}
		packer.putByte((byte)2);
		packer.putInt(comments_);
		if (b == 14){
			return;
		}
		packer.putByte((byte)2);
		packer.putInt(signs_);
		if (b == 15){
			return;
		}
		packer.putByte((byte)1);
		packer.putBoolean(isVoiceRemind_);
		if (b == 16){
			return;
		}
		packer.putByte((byte)2);
		packer.putLong(meetingRoomId_);
		if (b == 17){
			return;
		}
		// Attachments are written whenever roomOrgId_ is nonzero or attachments_ is non-null. An
		// empty non-null list counts as present and keeps b at 18 or more.
		packer.putByte((byte)4);
		packer.putByte((byte)6);
		if (attachments_ == null){
			packer.putByte((byte)0);
		}
		else{
			packer.putInt(attachments_.size());
			for(int i = 0;i<attachments_.size(); i++) {
				attachments_.get(i).packData(packer);
			}
		}
		if (b == 18){
			return;
		}
		packer.putByte((byte)2);
		packer.putLong(roomOrgId_);
	}

	@Override
	public void unpackData(Packer unpacker) throws PackException {
		// A count below 10 means mandatory fields are missing, so the data is rejected before any
		// field is read.
		byte SIZE = unpacker.getByte();
		if (SIZE < 10){
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		else if (!Packer.matchType(unpacker.readField().type, (byte)3)){
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		} 
		content_ = unpacker.getString();
		if (!Packer.matchType(unpacker.readField().type, (byte)3)){
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		} 
		voiceUrl_ = unpacker.getString();
		if (!Packer.matchType(unpacker.readField().type, (byte)2)){
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		} 
		voiceLength_ = unpacker.getInt();
		if (!Packer.matchType(unpacker.readField().type, (byte)3)){
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		} 
		address_ = unpacker.getString();
		if (!Packer.matchType(unpacker.readField().type, (byte)2)){
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		} 
		beginTime_ = unpacker.getLong();
		if (!Packer.matchType(unpacker.readField().type, (byte)2)){
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		} 
		remindMin_ = unpacker.getInt();
		if (!Packer.matchType(unpacker.readField().type, (byte)2)){
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		} 
		endTime_ = unpacker.getLong();
		if (!Packer.matchType(unpacker.readField().type, (byte)2)){
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		} 
		createTime_ = unpacker.getLong();
		if (!Packer.matchType(unpacker.readField().type, (byte)2)){
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		} 
		remindType_ = unpacker.getInt();
		if (!Packer.matchType(unpacker.readField().type, (byte)4)){
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		} 
		// The element count is bounded to 0 through 10*1024*1024 before any allocation, so a bad
		// count cannot request a huge list.
		int membersSize = unpacker.getInt();
		if (membersSize > 10*1024*1024 || membersSize < 0){
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		// For a zero count no list is created and members_ keeps its prior value, which is null on
		// a fresh object; an empty list therefore reads back as null.
		if (membersSize > 0){
			members_ = new ArrayList<MemberUser>(membersSize);
		}
		// Each element reads its own fields from the same unpacker, so elements must be read in
		// sequence. An exception from any element stops the whole unpack.
		for(int k = 0;k<membersSize; k++) { 
			MemberUser member;
			member = new MemberUser();
			member.unpackData(unpacker);
			members_.add(member);
		}
		// i starts at 19, the number of fields this class reads, so the loop at the end skips only
		// positions past 19.
		int  i = 19;
		// Each later field is read only if the count covers it. The blocks nest, so reading stops
		// at the first position beyond the count, and unread fields keep their current values.
		if (SIZE >= 11){
			if (!Packer.matchType(unpacker.readField().type, (byte)4)){
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			} 
			int voiceWaveSize = unpacker.getInt();
			if (voiceWaveSize > 10*1024*1024 || voiceWaveSize < 0){
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			if (voiceWaveSize > 0){
				voiceWave_ = new ArrayList<Integer>(voiceWaveSize);
			}
			// A zero count never enters this loop, so the null voiceWave_ of a fresh object is
			// only touched when it has been allocated above.
			for(int k = 0;k<voiceWaveSize; k++) { 
				Integer wave;
				wave = new Integer(unpacker.getInt());
				voiceWave_.add(wave);
			}
		if (SIZE >= 12){
			if (!Packer.matchType(unpacker.readField().type, (byte)4)){
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			} 
			int signMembersSize = unpacker.getInt();
			if (signMembersSize > 10*1024*1024 || signMembersSize < 0){
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			if (signMembersSize > 0){
				signMembers_ = new ArrayList<MeetingSignMember>(signMembersSize);
			}
			for(int k = 0;k<signMembersSize; k++) { 
				MeetingSignMember signMember;
				signMember = new MeetingSignMember();
				signMember.unpackData(unpacker);
				signMembers_.add(signMember);
			}
		if (SIZE >= 13){
			if (!Packer.matchType(unpacker.readField().type, (byte)1)){
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			} 
			// Once a count of 13 or more has been read, isPushMail_ is overwritten; a shorter
			// count leaves a value set earlier on this object in place.
			isPushMail_ = unpacker.getBoolean();
		if (SIZE >= 14){
			if (!Packer.matchType(unpacker.readField().type, (byte)2)){
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			} 
			comments_ = unpacker.getInt();
		if (SIZE >= 15){
			if (!Packer.matchType(unpacker.readField().type, (byte)2)){
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			} 
			signs_ = unpacker.getInt();
		if (SIZE >= 16){
			if (!Packer.matchType(unpacker.readField().type, (byte)1)){
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			} 
			isVoiceRemind_ = unpacker.getBoolean();
		if (SIZE >= 17){
			if (!Packer.matchType(unpacker.readField().type, (byte)2)){
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			} 
			meetingRoomId_ = unpacker.getLong();
		if (SIZE >= 18){
			if (!Packer.matchType(unpacker.readField().type, (byte)4)){
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			} 
			// Uses the same bound and zero-count rule as the other lists, so an empty attachments
			// list also reads back as null on a fresh object.
			int attachmentsSize = unpacker.getInt();
			if (attachmentsSize > 10*1024*1024 || attachmentsSize < 0){
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			if (attachmentsSize > 0){
				attachments_ = new ArrayList<MeetingAttachment>(attachmentsSize);
			}
			for(int k = 0;k<attachmentsSize; k++) { 
				MeetingAttachment attachment;
				attachment = new MeetingAttachment();
				attachment.unpackData(unpacker);
				attachments_.add(attachment);
			}
		if (SIZE >= 19){
			if (!Packer.matchType(unpacker.readField().type, (byte)2)){
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			} 
			roomOrgId_ = unpacker.getLong();
		}
		}
		}
		}
		}
		}
		}
		}
		}
		// skip fields unknown to this version
		for (;i<SIZE;i++) {
			// When SIZE is 19 or less this loop does nothing; for SIZE 21 it skips two fields.
			unpacker.skipField();
		}
	}



	/**
	 * Builds a new list on each call, giving field names in wire order, so index n matches
	 * position n+1 of the packed data.
	 */
	public static ArrayList<String> names(){
		ArrayList<String> _names = new ArrayList<String>(19);
		_names.add("content");
		_names.add("voiceUrl");
		_names.add("voiceLength");
		_names.add("address");
		_names.add("beginTime");
		_names.add("remindMin");
		_names.add("endTime");
		_names.add("createTime");
		_names.add("remindType");
		_names.add("members");
		_names.add("voiceWave");
		_names.add("signMembers");
		_names.add("isPushMail");
		_names.add("comments");
		_names.add("signs");
		_names.add("isVoiceRemind");
		_names.add("meetingRoomId");
		_names.add("attachments");
		_names.add("roomOrgId");
		return _names;
	}

}
