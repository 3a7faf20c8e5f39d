/*
 * Holds one money entry of three strings and moves it to and from a PackData byte stream. size()
 * predicts exactly how many bytes packData() writes, and unpackData() reads the same layout back.
 * The layout is a field-count byte, then a tag byte and a value for each field. The trailing
 * remark is left off whenever it is empty.
 */
package com.belrebex.protocol.salarynote;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.PackData;
import com.belrebex.component.aace.packer.PackStruct;

import java.util.ArrayList;

public class MoneyCo implements PackStruct {
	protected String type_;
	protected String money_;
	protected String remark_ = "";
	/**
	 * Field names in the order they are packed.
	 */
	public static ArrayList<String> names(){
		ArrayList<String> out = new ArrayList<String>(3);	
		out.add("type");
		out.add("money");
		out.add("remark");
		return out;
	}
	public String getType(){
		return this.type_;
	}
	public void setType(String v){
		this.type_ = v;
	}
	public String getMoney(){
		return this.money_;
	}
	public void setMoney(String v){
		this.money_ = v;
	}
	public String getRemark(){
		return this.remark_;
	}
	public void setRemark(String v){
		this.remark_ = v;
	}
	@Override
	public int size(){
		int len = 1+2;
		// The count is 2 when remark_ equals "" and 3 otherwise; 1+2 covers the count byte and the
		// two string tags, so a non-empty remark adds one tag byte plus its string.
		byte __x = ("".equals(remark_))?(byte)2:3;
		len += PackData.sizeOfString(type_);
		len += PackData.sizeOfString(money_);
		if (__x==2) return len;
		len += 1;
		len += PackData.sizeOfString(remark_);
		return len;
	}
	@Override
	public void packData(PackData out){
		byte __x = ("".equals(remark_))?(byte)2:3;
		out.putByte((byte)__x);
		out.putByte((byte)3);
		out.putString(type_);
		out.putByte((byte)3);
		out.putString(money_);
		if (__x==2) return;
		out.putByte((byte)3);
		out.putString(remark_);
	}
	@Override
	public void unpackData(PackData in) throws PackException {
		byte __len = in.getByte();
		if (__len < 2) throw new PackException(3,"PACK_LENGTH_ERROR");
		if (!PackData.matchType(in.getField().type,(byte)3)) throw new PackException(5,"PACK_TYPEMATCH_ERROR");
		type_ = in.getString();
		if (!PackData.matchType(in.getField().type,(byte)3)) throw new PackException(5,"PACK_TYPEMATCH_ERROR");
		money_ = in.getString();
		// A count of 2 leaves remark_ at its "" default on a fresh object, and any fields past the
		// third are skipped.
		if (__len < 3) return;
		if (!PackData.matchType(in.getField().type,(byte)3)) throw new PackException(5,"PACK_TYPEMATCH_ERROR");
		remark_ = in.getString();
		for (int i=3;i<__len;i++) in.skipField();
	}
}
