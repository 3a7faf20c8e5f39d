/*
 * Holds a meeting room (id, name, location, holdCounts, equipment and remark text, a disabled flag
 * and a nested DisableInfo) and packs it to and from the Packer format as a count byte followed by
 * tagged values in names() order. size() follows the same branches as packData() to give the byte
 * count written. Only roomId is required; when disableInfo_ is null, trailing fields still at
 * their defaults ("" strings, zero holdCounts, false flag) are left out. unpackData() reads as
 * many fields as the count says and skips any beyond eight.
 */
package com.belrebex.protocol.meetingroom;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.Packable;
import com.belrebex.component.aace.packer.Packer;

import java.util.ArrayList;

public class MeetingRoom implements Packable {
	protected long roomId_;
	/**
	 * Strings start as "", the value treated as absent when packing; a null string does not equal
	 * "" and so counts as set.
	 */
	protected String name_ = "";
	protected String location_ = "";
	protected int holdCounts_ = 0;
	protected String equipments_ = "";
	protected String remark_ = "";
	protected boolean isDisabled_ = false;
	/**
	 * Non-null by default, so packData() normally writes all eight fields; setting it to null
	 * enables the shortened form.
	 */
	protected DisableInfo disableInfo_ = new DisableInfo();

	static public ArrayList<String> names() {
		ArrayList<String> fields = new ArrayList<String>(8);
		fields.add("roomId");
		fields.add("name");
		fields.add("location");
		fields.add("holdCounts");
		fields.add("equipments");
		fields.add("remark");
		fields.add("isDisabled");
		fields.add("disableInfo");
		return fields;
	}

	public MeetingRoom() {
	}

	public long getRoomId() {
		return roomId_;
	}

	public void setRoomId(long roomId_) {
		this.roomId_ = roomId_;
	}

	public String getName() {
		return name_;
	}

	public void setName(String name_) {
		this.name_ = name_;
	}

	public String getLocation() {
		return location_;
	}

	public void setLocation(String location_) {
		this.location_ = location_;
	}

	public int getHoldCounts() {
		return holdCounts_;
	}

	public void setHoldCounts(int holdCounts_) {
		this.holdCounts_ = holdCounts_;
	}

	public String getEquipments() {
		return equipments_;
	}

	public void setEquipments(String equipments_) {
		this.equipments_ = equipments_;
	}

	public String getRemark() {
		return remark_;
	}

	public void setRemark(String remark_) {
		this.remark_ = remark_;
	}

	public boolean getIsDisabled() {
		return isDisabled_;
	}

	public void setIsDisabled(boolean isDisabled_) {
		this.isDisabled_ = isDisabled_;
	}

	public DisableInfo getDisableInfo() {
		return disableInfo_;
	}

	public void setDisableInfo(DisableInfo disableInfo_) {
		this.disableInfo_ = disableInfo_;
	}

	// Trailing optional fields that still hold their default values are left out of the packed form.
	@Override
	public int size() {
		// Constants are one count byte plus one tag per field written, plus 1 for the flag's value
		// byte when isDisabled is included: 9 for seven fields with the flag, 7 for six, down to 2
		// for roomId alone, and 10 for all eight. Example: only name_ set gives 3 +
		// sizeOfLong(roomId_) + sizeOfString(name_).
		if (disableInfo_ == null) {
			if (isDisabled_)
				return 9 + Packer.sizeOfLong(roomId_) + Packer.sizeOfString(name_)
						+ Packer.sizeOfString(location_) + Packer.sizeOfInt(holdCounts_)
						+ Packer.sizeOfString(equipments_) + Packer.sizeOfString(remark_);
			if (!"".equals(remark_))
				return 7 + Packer.sizeOfLong(roomId_) + Packer.sizeOfString(name_)
						+ Packer.sizeOfString(location_) + Packer.sizeOfInt(holdCounts_)
						+ Packer.sizeOfString(equipments_) + Packer.sizeOfString(remark_);
			if (!"".equals(equipments_))
				return 6 + Packer.sizeOfLong(roomId_) + Packer.sizeOfString(name_)
						+ Packer.sizeOfString(location_) + Packer.sizeOfInt(holdCounts_)
						+ Packer.sizeOfString(equipments_);
			if (holdCounts_ != 0)
				return 5 + Packer.sizeOfLong(roomId_) + Packer.sizeOfString(name_)
						+ Packer.sizeOfString(location_) + Packer.sizeOfInt(holdCounts_);
			if (!"".equals(location_))
				return 4 + Packer.sizeOfLong(roomId_) + Packer.sizeOfString(name_)
						+ Packer.sizeOfString(location_);
			if (!"".equals(name_))
				return 3 + Packer.sizeOfLong(roomId_) + Packer.sizeOfString(name_);
			return 2 + Packer.sizeOfLong(roomId_);
		}
		return 10 + Packer.sizeOfLong(roomId_) + Packer.sizeOfString(name_) + Packer.sizeOfString(location_)
				+ Packer.sizeOfInt(holdCounts_) + Packer.sizeOfString(equipments_) + Packer.sizeOfString(remark_)
				+ this.disableInfo_.size();
	}

	@Override
	public void packData(Packer packer_) {
		// n_ is the number of fields written; trailing default-valued fields are skipped
		byte n_ = 8;
		{
			// Scans from the last field back toward name_, lowering n_ by one per default-valued
			// field; the first non-default one writes the count and all fields up to it, then
			// returns. Example: holdCounts_ 5, with equipments_ and remark_ empty and isDisabled_
			// false, ends at n_ 4 and writes roomId, name, location and holdCounts.
			if (disableInfo_ == null) {
				n_ = 7;
				if (!isDisabled_)
					n_--;
				else {
					packer_.putByte(n_);
					// Tags here: 2 before the long id and the int holdCounts, 3 before each
					// string, 1 before the flag.
					packer_.putByte((byte) 2);
					packer_.putLong(roomId_);
					packer_.putByte((byte) 3);
					packer_.putString(name_);
					packer_.putByte((byte) 3);
					packer_.putString(location_);
					packer_.putByte((byte) 2);
					packer_.putInt(holdCounts_);
					packer_.putByte((byte) 3);
					packer_.putString(equipments_);
					packer_.putByte((byte) 3);
					packer_.putString(remark_);
					packer_.putByte((byte) 1);
					packer_.putBoolean(isDisabled_);
					return;
				}
				if ("".equals(remark_))
					n_--;
				else {
					packer_.putByte(n_);
					packer_.putByte((byte) 2);
					packer_.putLong(roomId_);
					packer_.putByte((byte) 3);
					packer_.putString(name_);
					packer_.putByte((byte) 3);
					packer_.putString(location_);
					packer_.putByte((byte) 2);
					packer_.putInt(holdCounts_);
					packer_.putByte((byte) 3);
					packer_.putString(equipments_);
					packer_.putByte((byte) 3);
					packer_.putString(remark_);
					return;
				}
				if ("".equals(equipments_))
					n_--;
				else {
					packer_.putByte(n_);
					packer_.putByte((byte) 2);
					packer_.putLong(roomId_);
					packer_.putByte((byte) 3);
					packer_.putString(name_);
					packer_.putByte((byte) 3);
					packer_.putString(location_);
					packer_.putByte((byte) 2);
					packer_.putInt(holdCounts_);
					packer_.putByte((byte) 3);
					packer_.putString(equipments_);
					return;
				}
				if (holdCounts_ == 0)
					n_--;
				else {
					packer_.putByte(n_);
					packer_.putByte((byte) 2);
					packer_.putLong(roomId_);
					packer_.putByte((byte) 3);
					packer_.putString(name_);
					packer_.putByte((byte) 3);
					packer_.putString(location_);
					packer_.putByte((byte) 2);
					packer_.putInt(holdCounts_);
					return;
				}
				if ("".equals(location_))
					n_--;
				else {
					packer_.putByte(n_);
					packer_.putByte((byte) 2);
					packer_.putLong(roomId_);
					packer_.putByte((byte) 3);
					packer_.putString(name_);
					packer_.putByte((byte) 3);
					packer_.putString(location_);
					return;
				}
				if ("".equals(name_))
					n_--;
				else {
					packer_.putByte(n_);
					packer_.putByte((byte) 2);
					packer_.putLong(roomId_);
					packer_.putByte((byte) 3);
					packer_.putString(name_);
					return;
				}
				// Every optional field is at its default: n_ has fallen to 1 and only roomId_ is
				// written.
				packer_.putByte(n_);
				packer_.putByte((byte) 2);
				packer_.putLong(roomId_);
				return;
			}
		}
		{
			// Full form with n_ 8: tag 6 precedes the nested DisableInfo, which writes itself into
			// the same packer.
			packer_.putByte(n_);
			packer_.putByte((byte) 2);
			packer_.putLong(roomId_);
			packer_.putByte((byte) 3);
			packer_.putString(name_);
			packer_.putByte((byte) 3);
			packer_.putString(location_);
			packer_.putByte((byte) 2);
			packer_.putInt(holdCounts_);
			packer_.putByte((byte) 3);
			packer_.putString(equipments_);
			packer_.putByte((byte) 3);
			packer_.putString(remark_);
			packer_.putByte((byte) 1);
			packer_.putBoolean(isDisabled_);

			packer_.putByte((byte) 6);
			this.disableInfo_.packData(packer_);
		}
	}

	@Override
	public void unpackData(Packer packer_) throws PackException {

		// Any count of 1 or more passes, since only roomId is required; zero or a negative byte
		// fails with code 3.
		byte length_ = packer_.getByte();
		if (length_ < 1) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}

		if (!Packer.matchType(packer_.getFieldType().baseType, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		roomId_ = packer_.getLong();

		// Each further field is read only if the count reaches it, after its tag is checked (code
		// 5 on mismatch); absent fields keep their existing values rather than being reset to
		// defaults.
		if (length_ >= 2) {
			if (!Packer.matchType(packer_.getFieldType().baseType, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			name_ = packer_.getString();
			if (length_ >= 3) {
				if (!Packer.matchType(packer_.getFieldType().baseType, (byte) 3)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				location_ = packer_.getString();
				if (length_ >= 4) {
					if (!Packer.matchType(packer_.getFieldType().baseType, (byte) 2)) {
						throw new PackException(5, "PACK_TYPEMATCH_ERROR");
					}
					holdCounts_ = packer_.getInt();
					if (length_ >= 5) {
						if (!Packer.matchType(packer_.getFieldType().baseType, (byte) 3)) {
							throw new PackException(5, "PACK_TYPEMATCH_ERROR");
						}
						equipments_ = packer_.getString();
						if (length_ >= 6) {
							if (!Packer.matchType(packer_.getFieldType().baseType, (byte) 3)) {
								throw new PackException(5,
										"PACK_TYPEMATCH_ERROR");
							}
							remark_ = packer_.getString();
							if (length_ >= 7) {
								if (!Packer.matchType(packer_.getFieldType().baseType, (byte) 1)) {
									throw new PackException(5,
											"PACK_TYPEMATCH_ERROR");
								}
								isDisabled_ = packer_.getBoolean();
								if (length_ >= 8) {
									if (!Packer.matchType(packer_.getFieldType().baseType, (byte) 6)) {
										throw new PackException(5,
												"PACK_TYPEMATCH_ERROR");
									}
									// Fills the existing DisableInfo in place, creating one only
									// when the field is null.
									if (null == disableInfo_) {
										disableInfo_ = new DisableInfo();
									}
									disableInfo_.unpackData(packer_);
								}
							}
						}
					}
				}
			}
		}

		// skip fields added by newer versions of the protocol
		int left_ = length_ - 8;
		// When the count is above eight the extra fields are skipped one by one; for counts up to
		// eight left_ is not positive and the loop does nothing.
		for (int i_ = 0; i_ < left_; i_++) {
			packer_.skipField();
		}
	}
}
