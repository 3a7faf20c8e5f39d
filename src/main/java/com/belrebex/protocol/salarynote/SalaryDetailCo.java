/*
 * Holds one salary record: three long timestamps, total and real strings, a MoneyCo list, a
 * remark, a MoneySet list and four trailing optional fields. It packs the record with PackData.
 * size() and packData() compute the same field count and walk the same layout, so size() gives the
 * exact length packData() will write, and unpackData() reads it back in the same order. The first
 * seven fields are always written. The last five are dropped from the end while they hold their
 * default values, and the leading count byte tells the reader how many to expect.
 */
package com.belrebex.protocol.salarynote;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.PackData;
import com.belrebex.component.aace.packer.PackStruct;

import java.util.ArrayList;

public class SalaryDetailCo implements PackStruct {
	protected long createMs_;
	protected long startMs_;
	protected long endMs_;
	protected String total_;
	protected String real_;
	protected ArrayList<MoneyCo> others_;
	protected String remark_;
	protected ArrayList<MoneySet> main_;
	/**
	 * These four trailing fields start at their defaults ("" and false), which are the values that
	 * let packing leave them off.
	 */
	protected String reminder_ = "";
	protected String adminUid_ = "";
	protected boolean ifHideReminder_ = false;
	protected String title_ = "";
	/**
	 * Names in wire order; position matters because the count byte trims fields from the end.
	 */
	public static ArrayList<String> names(){
		ArrayList<String> out = new ArrayList<String>(12);	
		out.add("createMs");
		out.add("startMs");
		out.add("endMs");
		out.add("total");
		out.add("real");
		out.add("others");
		out.add("remark");
		out.add("main");
		out.add("reminder");
		out.add("adminUid");
		out.add("ifHideReminder");
		out.add("title");
		return out;
	}
	public long getCreateMs(){
		return this.createMs_;
	}
	public void setCreateMs(long v){
		this.createMs_ = v;
	}
	public long getStartMs(){
		return this.startMs_;
	}
	public void setStartMs(long v){
		this.startMs_ = v;
	}
	public long getEndMs(){
		return this.endMs_;
	}
	public void setEndMs(long v){
		this.endMs_ = v;
	}
	public String getTotal(){
		return this.total_;
	}
	public void setTotal(String v){
		this.total_ = v;
	}
	public String getReal(){
		return this.real_;
	}
	public void setReal(String v){
		this.real_ = v;
	}
	public ArrayList<MoneyCo> getOthers(){
		return this.others_;
	}
	public void setOthers(ArrayList<MoneyCo> v){
		this.others_ = v;
	}
	public String getRemark(){
		return this.remark_;
	}
	public void setRemark(String v){
		this.remark_ = v;
	}
	public ArrayList<MoneySet> getMain(){
		return this.main_;
	}
	public void setMain(ArrayList<MoneySet> v){
		this.main_ = v;
	}
	public String getReminder(){
		return this.reminder_;
	}
	public void setReminder(String v){
		this.reminder_ = v;
	}
	public String getAdminUid(){
		return this.adminUid_;
	}
	public void setAdminUid(String v){
		this.adminUid_ = v;
	}
	public boolean getIfHideReminder(){
		return this.ifHideReminder_;
	}
	public void setIfHideReminder(boolean v){
		this.ifHideReminder_ = v;
	}
	public String getTitle(){
		return this.title_;
	}
	public void setTitle(String v){
		this.title_ = v;
	}
	@Override
	public int size(){
		// Fields are trimmed only from the back, starting at 12, and each step down also needs
		// every condition before it. Example: title "" with ifHideReminder_ true stops at 11, so
		// the boolean is still written. Title "", flag false and adminUid_ "a" gives 10. All five
		// at their defaults gives 7.
		byte tmplen = (byte)12;
		if ("".equals(title_)){
			tmplen = (byte)11;
		if (!ifHideReminder_){
			tmplen --;
		if ("".equals(adminUid_)){
			tmplen --;
		if ("".equals(reminder_)){
			tmplen --;
		if (main_==null){
			tmplen --;
		}}}}}
		byte __x = tmplen;
		// The constant additions add up to the count byte plus one tag byte for each scalar field
		// and two for each list, matching what packData() writes before each value; up to remark
		// that is 1+8.
		int len = 1+2;
		len += PackData.sizeOfLong(createMs_);
		len += 2;
		len += PackData.sizeOfLong(startMs_);
		len += 2;
		len += PackData.sizeOfLong(endMs_);
		len += PackData.sizeOfString(total_);
		len += PackData.sizeOfString(real_);
		len += 2;
		// A null list costs one byte, matching the single 0 byte packData() writes for it.
		if (others_==null){
			len += 1;
		} else
		{len += PackData.sizeOfInt(others_.size());
		for (int i0=0;i0<others_.size();i0++) len += others_.get(i0).size();}
		len += PackData.sizeOfString(remark_);
		// Each early return matches one count value, so fields past the count add nothing.
		if (__x==7) return len;
		len += 2;
		if (main_==null){
			len += 1;
		} else
		{len += PackData.sizeOfInt(main_.size());
		for (int i0=0;i0<main_.size();i0++) len += main_.get(i0).size();}
		if (__x==8) return len;
		len += 1;
		len += PackData.sizeOfString(reminder_);
		if (__x==9) return len;
		len += 1;
		len += PackData.sizeOfString(adminUid_);
		if (__x==10) return len;
		// Two bytes: the tag and the boolean value, as packData() writes them.
		len += 2;
		if (__x==11) return len;
		len += 1;
		len += PackData.sizeOfString(title_);
		return len;
	}
	@Override
	public void packData(PackData out){
		// This count logic repeats size() and must stay identical to it, or the reported size will
		// not match the bytes written.
		byte tmplen = (byte)12;
		if ("".equals(title_)){
			tmplen = (byte)11;
		if (!ifHideReminder_){
			tmplen --;
		if ("".equals(adminUid_)){
			tmplen --;
		if ("".equals(reminder_)){
			tmplen --;
		if (main_==null){
			tmplen --;
		}}}}}
		byte __x = tmplen;
		out.putByte((byte)__x);
		out.putByte((byte)2);
		out.putLong(createMs_);
		out.putByte((byte)2);
		out.putLong(startMs_);
		out.putByte((byte)2);
		out.putLong(endMs_);
		out.putByte((byte)3);
		out.putString(total_);
		out.putByte((byte)3);
		out.putString(real_);
		out.putByte((byte)4);
		out.putByte((byte)6);
		if (others_==null){
			out.putByte((byte)0);
		} else
		{out.putInt(others_.size());
		for (int i0=0;i0<others_.size();i0++) others_.get(i0).packData(out);}
		out.putByte((byte)3);
		out.putString(remark_);
		// The returns below stop after the last field the count byte covers, in the same order
		// unpackData() checks them.
		if (__x==7) return;
		out.putByte((byte)4);
		out.putByte((byte)6);
		if (main_==null){
			out.putByte((byte)0);
		} else
		{out.putInt(main_.size());
		for (int i0=0;i0<main_.size();i0++) main_.get(i0).packData(out);}
		if (__x==8) return;
		out.putByte((byte)3);
		out.putString(reminder_);
		if (__x==9) return;
		out.putByte((byte)3);
		out.putString(adminUid_);
		if (__x==10) return;
		out.putByte((byte)1);
		out.putBoolean(ifHideReminder_);
		if (__x==11) return;
		out.putByte((byte)3);
		out.putString(title_);
	}
	@Override
	public void unpackData(PackData in) throws PackException {
		byte __len = in.getByte();
		// Fewer than seven fields means a required field is absent, so the record is rejected.
		if (__len < 7) throw new PackException(3,"PACK_LENGTH_ERROR");
		if (!PackData.matchType(in.getField().type,(byte)2)) throw new PackException(5,"PACK_TYPEMATCH_ERROR");
		createMs_ = in.getLong();
		if (!PackData.matchType(in.getField().type,(byte)2)) throw new PackException(5,"PACK_TYPEMATCH_ERROR");
		startMs_ = in.getLong();
		if (!PackData.matchType(in.getField().type,(byte)2)) throw new PackException(5,"PACK_TYPEMATCH_ERROR");
		endMs_ = in.getLong();
		if (!PackData.matchType(in.getField().type,(byte)3)) throw new PackException(5,"PACK_TYPEMATCH_ERROR");
		total_ = in.getString();
		if (!PackData.matchType(in.getField().type,(byte)3)) throw new PackException(5,"PACK_TYPEMATCH_ERROR");
		real_ = in.getString();
		if (!PackData.matchType(in.getField().type,(byte)4)) throw new PackException(5,"PACK_TYPEMATCH_ERROR");
		int i0=in.getInt();
		// These are the same bounds as in MoneySet: a negative count or one over 10485760 throws
		// before anything is allocated.
		if (i0>10485760 || i0<0) throw new PackException(3,"PACK_LENGTH_ERROR");
		// With a count of 0, others_ is left unassigned, so an empty list and a null list both
		// read back as the field's prior value.
		if (i0>0) others_ = new ArrayList<MoneyCo>(i0);
		for(;i0>0;i0--)
		{
			MoneyCo other = new MoneyCo();
			other.unpackData(in);
			others_.add(other);
		}
		if (!PackData.matchType(in.getField().type,(byte)3)) throw new PackException(5,"PACK_TYPEMATCH_ERROR");
		remark_ = in.getString();
		// Optional fields are read only while the count covers them; fields left unread keep their
		// initial values.
		if (__len < 8) return;
		if (!PackData.matchType(in.getField().type,(byte)4)) throw new PackException(5,"PACK_TYPEMATCH_ERROR");
		i0=in.getInt();
		if (i0>10485760 || i0<0) throw new PackException(3,"PACK_LENGTH_ERROR");
		if (i0>0) main_ = new ArrayList<MoneySet>(i0);
		for(;i0>0;i0--)
		{
			MoneySet mainSet = new MoneySet();
			mainSet.unpackData(in);
			main_.add(mainSet);
		}
		if (__len < 9) return;
		if (!PackData.matchType(in.getField().type,(byte)3)) throw new PackException(5,"PACK_TYPEMATCH_ERROR");
		reminder_ = in.getString();
		if (__len < 10) return;
		if (!PackData.matchType(in.getField().type,(byte)3)) throw new PackException(5,"PACK_TYPEMATCH_ERROR");
		adminUid_ = in.getString();
		if (__len < 11) return;
		if (!PackData.matchType(in.getField().type,(byte)1)) throw new PackException(5,"PACK_TYPEMATCH_ERROR");
		ifHideReminder_ = in.getBoolean();
		if (__len < 12) return;
		if (!PackData.matchType(in.getField().type,(byte)3)) throw new PackException(5,"PACK_TYPEMATCH_ERROR");
		title_ = in.getString();
		// Fields beyond the twelve known ones are skipped, so the stream stays aligned for
		// whatever follows.
		for (int i=12;i<__len;i++) in.skipField();
	}
}
