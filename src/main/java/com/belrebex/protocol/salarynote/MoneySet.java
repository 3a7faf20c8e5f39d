/*
 * Holds a typed group of MoneyCo entries and packs it with PackData. It writes a count byte that
 * is always 2, then a tagged type string, then the list as tags 4 and 6, an element count and each
 * MoneyCo's own bytes. size() must match packData() byte for byte, and it does so by adding each
 * element's size().
 */
package com.belrebex.protocol.salarynote;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.PackData;
import com.belrebex.component.aace.packer.PackStruct;

import java.util.ArrayList;

public class MoneySet implements PackStruct {
	protected String type_;
	protected ArrayList<MoneyCo> items_;
	public static ArrayList<String> names(){
		ArrayList<String> out = new ArrayList<String>(2);	
		out.add("type");
		out.add("items");
		return out;
	}
	public String getType(){
		return this.type_;
	}
	public void setType(String v){
		this.type_ = v;
	}
	public ArrayList<MoneyCo> getItems(){
		return this.items_;
	}
	public void setItems(ArrayList<MoneyCo> v){
		this.items_ = v;
	}
	@Override
	public int size(){
		int len = 1+1;
		len += PackData.sizeOfString(type_);
		len += 2;
		// A null list is packed as the single byte 0, so it costs one byte instead of an int
		// count.
		if (items_==null) return (len+1);
		len += PackData.sizeOfInt(items_.size());
		for (int i0=0;i0<items_.size();i0++) len += items_.get(i0).size();
		return len;
	}
	@Override
	public void packData(PackData out){
		out.putByte((byte)2);
		out.putByte((byte)3);
		out.putString(type_);
		out.putByte((byte)4);
		out.putByte((byte)6);
		if (items_==null){
			out.putByte((byte)0);
			return;
		}
		out.putInt(items_.size());
		for (int i0=0;i0<items_.size();i0++) items_.get(i0).packData(out);
	}
	@Override
	public void unpackData(PackData in) throws PackException {
		byte __len = in.getByte();
		if (__len < 2) throw new PackException(3,"PACK_LENGTH_ERROR");
		if (!PackData.matchType(in.getField().type,(byte)3)) throw new PackException(5,"PACK_TYPEMATCH_ERROR");
		type_ = in.getString();
		if (!PackData.matchType(in.getField().type,(byte)4)) throw new PackException(5,"PACK_TYPEMATCH_ERROR");
		int i0=in.getInt();
		// Negative counts and counts over 10485760 are rejected before any list is allocated.
		if (i0>10485760 || i0<0) throw new PackException(3,"PACK_LENGTH_ERROR");
		// A count of 0 creates no list, so both a null list and an empty one read back without
		// touching items_, which stays null on a fresh object.
		if (i0>0) items_ = new ArrayList<MoneyCo>(i0);
		for(;i0>0;i0--)
		{
			MoneyCo item = new MoneyCo();
			item.unpackData(in);
			items_.add(item);
		}
		for (int i=2;i<__len;i++) in.skipField();
	}
}
