/*
 * Serializes one chat entry to and from a PackBuffer as a count byte followed by tag-prefixed
 * fields: six always present, then five trailing optional ones. size and packData run the same
 * trim of trailing default fields to pick the count, and size must report exactly the bytes
 * packData writes. unpackData reads the count, checks each field's tag byte, fills only the fields
 * the count covers and skips any fields past the eleven it knows.
 */
package com.belrebex.protocol.msgstruct;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.PackBuffer;
import com.belrebex.component.aace.packer.PackStruct;

import java.util.ArrayList;

public class ChatRecord implements PackStruct {

	protected short chatType_;
	protected short status_;
	protected int unreadCount_;
	protected int showCount_;
	protected long lastMsgId_;
	protected byte[] message_;
	/**
	 * groupId_ through top_ are the optional trailing fields; their initial values, 0 and "", are
	 * the defaults that size and packData may leave off the wire.
	 */
	protected long groupId_=0;
	protected String uid_="";
	protected String name_="";
	protected short subType_=0;
	protected short top_=0;

	/**
	 * Returns a new list of the eleven field names in wire order, the same order packData writes
	 * and unpackData reads.
	 */
	public static ArrayList<String> names() {
		ArrayList<String> list = new ArrayList<String>(11);
		list.add("chatType");
		list.add("status");
		list.add("unreadCount");
		list.add("showCount");
		list.add("lastMsgId");
		list.add("message");
		list.add("groupId");
		list.add("uid");
		list.add("name");
		list.add("subType");
		list.add("top");
		return list;
	}
	
	public short getChatType() {
		return chatType_;
	}

	public void setChatType(short chatType) {
		this.chatType_ = chatType;
	}


	public short getStatus() {
		return status_;
	}

	public void setStatus(short status) {
		this.status_ = status;
	}


	public int getUnreadCount() {
		return unreadCount_;
	}

	public void setUnreadCount(int unreadCount) {
		this.unreadCount_ = unreadCount;
	}


	public int getShowCount() {
		return showCount_;
	}

	public void setShowCount(int showCount) {
		this.showCount_ = showCount;
	}


	public long getLastMsgId() {
		return lastMsgId_;
	}

	public void setLastMsgId(long lastMsgId) {
		this.lastMsgId_ = lastMsgId;
	}


	/**
	 * Returns the stored array itself, so changes made through it alter this record.
	 */
	public byte[] getMessage() {
		return message_;
	}

	public void setMessage(byte[] message) {
		this.message_ = message;
	}


	public long getGroupId() {
		return groupId_;
	}

	public void setGroupId(long groupId) {
		this.groupId_ = groupId;
	}


	public String getUid() {
		return uid_;
	}

	public void setUid(String uid) {
		this.uid_ = uid;
	}


	public String getName() {
		return name_;
	}

	public void setName(String name) {
		this.name_ = name;
	}


	public short getSubType() {
		return subType_;
	}

	public void setSubType(short subType) {
		this.subType_ = subType;
	}


	public short getTop() {
		return top_;
	}

	public void setTop(short top) {
		this.top_ = top;
	}



	@Override
	public int size() {
		// Drops optional fields from the end while they hold their defaults; the first non-default
		// field stops the trim. Example: top_=0, subType_=0, name_="a" gives 9, so groupId_ and
		// uid_ are still counted even when they are at their defaults. A null uid_ or name_ is not
		// equal to "" and so counts as set.
		byte optionCount = 11;
		if (top_ == 0) {
			optionCount -= 1;
			if (subType_ == 0) {
				optionCount -= 1;
				if ("".equals(name_)) {
					optionCount -= 1;
					if ("".equals(uid_)) {
						optionCount -= 1;
						if (groupId_ == 0L) {
							optionCount -= 1;
						}
					}
				}
			}
		}
		// 7 covers the count byte plus one tag byte for each of the six mandatory fields; each
		// optional field below adds its own tag byte.
		int __size = 7;
		__size += PackBuffer.sizeOfShort(chatType_);
		__size += PackBuffer.sizeOfShort(status_);
		__size += PackBuffer.sizeOfInt(unreadCount_);
		__size += PackBuffer.sizeOfInt(showCount_);
		__size += PackBuffer.sizeOfLong(lastMsgId_);
		__size += PackBuffer.sizeOfBytes(message_);
		// Each check returns once the fields the count covers have been summed, matching the early
		// returns in packData.
		if (optionCount == 6) {
			return __size;
		}
		__size += 1;
		__size += PackBuffer.sizeOfLong(groupId_);
		if (optionCount == 7) {
			return __size;
		}
		__size += 1;
		__size += PackBuffer.sizeOfString(uid_);
		if (optionCount == 8) {
			return __size;
		}
		__size += 1;
		__size += PackBuffer.sizeOfString(name_);
		if (optionCount == 9) {
			return __size;
		}
		__size += 1;
		__size += PackBuffer.sizeOfShort(subType_);
		if (optionCount == 10) {
			return __size;
		}
		__size += 1;
		__size += PackBuffer.sizeOfShort(top_);
		return __size;
	}
	
	@Override
	public void packData(PackBuffer buffer) {
		// This trim must stay identical to the one in size, or the bytes written will not match
		// the size reported.
		byte optionCount = 11;
		if (top_ == 0) {
			optionCount -= 1;
			if (subType_ == 0) {
				optionCount -= 1;
				if ("".equals(name_)) {
					optionCount -= 1;
					if ("".equals(uid_)) {
						optionCount -= 1;
						if (groupId_ == 0L) {
							optionCount -= 1;
						}
					}
				}
			}
		}
		// The count goes first so unpackData knows how many fields follow; each field is then a
		// tag byte and its value, and unpackData checks these tags in the same order.
		buffer.packByte((optionCount));
		buffer.packByte((byte)2);
		buffer.packShort((short)chatType_);
		buffer.packByte((byte)2);
		buffer.packShort((short)status_);
		buffer.packByte((byte)2);
		buffer.packInt((int)unreadCount_);
		buffer.packByte((byte)2);
		buffer.packInt((int)showCount_);
		buffer.packByte((byte)2);
		buffer.packLong((long)lastMsgId_);
		buffer.packByte((byte)8);
		buffer.packBytes((byte[])message_);
		if (optionCount == 6) {
			return;
		}
		buffer.packByte((byte)2);
		buffer.packLong((long)groupId_);
		if (optionCount == 7) {
			return;
		}
		buffer.packByte((byte)3);
		buffer.packString((String)uid_);
		if (optionCount == 8) {
			return;
		}
		buffer.packByte((byte)3);
		buffer.packString((String)name_);
		if (optionCount == 9) {
			return;
		}
		buffer.packByte((byte)2);
		buffer.packShort((short)subType_);
		if (optionCount == 10) {
			return;
		}
		buffer.packByte((byte)2);
		buffer.packShort((short)top_);
	}
	
	/**
	 * Fields beyond the received count are left untouched, so a reused record keeps its earlier
	 * optional values instead of the defaults. A count below 6 or any tag mismatch throws
	 * PackException, and the fields read before that point stay overwritten.
	 */
	@Override
	public void unpackData(PackBuffer buffer) throws PackException {
		byte optionCount = buffer.unpackByte();
		if (optionCount < 6) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		if (!PackBuffer.matchType(buffer.unpackFieldType().baseType, (byte)2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		chatType_ = (short)buffer.unpackShort();
		if (!PackBuffer.matchType(buffer.unpackFieldType().baseType, (byte)2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		status_ = (short)buffer.unpackShort();
		if (!PackBuffer.matchType(buffer.unpackFieldType().baseType, (byte)2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		unreadCount_ = (int)buffer.unpackInt();
		if (!PackBuffer.matchType(buffer.unpackFieldType().baseType, (byte)2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		showCount_ = (int)buffer.unpackInt();
		if (!PackBuffer.matchType(buffer.unpackFieldType().baseType, (byte)2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		lastMsgId_ = (long)buffer.unpackLong();
		if (!PackBuffer.matchType(buffer.unpackFieldType().baseType, (byte)8)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		message_ = (byte[])buffer.unpackBytes();
		if (optionCount >= 7) {
			if (!PackBuffer.matchType(buffer.unpackFieldType().baseType, (byte)2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			groupId_ = (long)buffer.unpackLong();
			if (optionCount >= 8) {
				if (!PackBuffer.matchType(buffer.unpackFieldType().baseType, (byte)3)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				uid_ = (String)buffer.unpackString();
				if (optionCount >= 9) {
					if (!PackBuffer.matchType(buffer.unpackFieldType().baseType, (byte)3)) {
						throw new PackException(5, "PACK_TYPEMATCH_ERROR");
					}
					name_ = (String)buffer.unpackString();
					if (optionCount >= 10) {
						if (!PackBuffer.matchType(buffer.unpackFieldType().baseType, (byte)2)) {
							throw new PackException(5, "PACK_TYPEMATCH_ERROR");
						}
						subType_ = (short)buffer.unpackShort();
						if (optionCount >= 11) {
							if (!PackBuffer.matchType(buffer.unpackFieldType().baseType, (byte)2)) {
								throw new PackException(5, "PACK_TYPEMATCH_ERROR");
							}
							top_ = (short)buffer.unpackShort();
						}
					}
				}
			}
		}
		// A count above 11 means the sender appended fields this class does not read; skipField
		// consumes each one so the buffer is left just past this record.
		for (int index = 11; index < optionCount; ++index) {
			buffer.skipField();
		}
	}
	
}
