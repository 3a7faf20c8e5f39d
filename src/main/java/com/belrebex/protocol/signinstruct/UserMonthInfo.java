/*
 * Serializes and deserializes a three-field record through the PackData tagged format: a list of
 * ints, a list of DutyNameInfo structs and an int-to-int TreeMap. packData writes the count byte 3
 * and then each field with its type tags, and size() predicts that byte length. unpackData reads
 * the fields back in the same order and checks their tags, and names() gives the field names in
 * that wire order. All four rely on field position, so they must change together.
 */
package com.belrebex.protocol.signinstruct;

import com.belrebex.component.aace.packer.PackData;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.PackStruct;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public class UserMonthInfo implements PackStruct {
   protected ArrayList<Integer> statusList_;
   protected ArrayList<DutyNameInfo> dutyList_;
   protected TreeMap<Integer, Integer> extDutyInfoTimes_;

   public UserMonthInfo() {
   }

   public static ArrayList<String> names() {
      ArrayList names = new ArrayList(3);
      names.add("statusList");
      names.add("dutyList");
      names.add("extDutyInfoTimes");
      return names;
   }

   public ArrayList<Integer> getStatusList() {
      return this.statusList_;
   }

   public void setStatusList(ArrayList<Integer> _statusList) {
      this.statusList_ = _statusList;
   }

   public ArrayList<DutyNameInfo> getDutyList() {
      return this.dutyList_;
   }

   public void setDutyList(ArrayList<DutyNameInfo> _dutyList) {
      this.dutyList_ = _dutyList;
   }

   public TreeMap<Integer, Integer> getExtDutyInfoTimes() {
      return this.extDutyInfoTimes_;
   }

   public void setExtDutyInfoTimes(TreeMap<Integer, Integer> _extDutyInfoTimes) {
      this.extDutyInfoTimes_ = _extDutyInfoTimes;
   }

   /**
    * Must equal the bytes packData writes. The fixed 8 is 1 count byte, plus two tags for each of
    * the two lists, plus three tags for the map. For example, a statusList of [5, 7] adds
    * intSize(2) + intSize(5) + intSize(7), and a null collection adds one byte.
    */
   @Override
   public int size() {
      // field count byte and all type tag bytes
      int _size = 8;
      if(this.statusList_ == null) {
         ++_size;
      } else {
         _size += PackData.intSize(this.statusList_.size());

         for(int _i = 0; _i < this.statusList_.size(); ++_i) {
            _size += PackData.intSize(this.statusList_.get(_i).intValue());
         }
      }

      if(this.dutyList_ == null) {
         ++_size;
      } else {
         _size += PackData.intSize(this.dutyList_.size());

         for(int _i = 0; _i < this.dutyList_.size(); ++_i) {
            _size += this.dutyList_.get(_i).size();
         }
      }

      if(this.extDutyInfoTimes_ == null) {
         ++_size;
      } else {
         _size += PackData.intSize(this.extDutyInfoTimes_.size());

         for(Map.Entry<Integer, Integer> _e : this.extDutyInfoTimes_.entrySet()) {
            _size += PackData.intSize(_e.getKey().intValue());
            _size += PackData.intSize(_e.getValue().intValue());
         }
      }

      return _size;
   }

   @Override
   public void packData(PackData packer) {
      packer.packByte((byte)3);
      int _i = 0;
      // Tag 4 followed by element tag 2 marks a list of ints. Each Integer is unboxed with
      // intValue(), so every element must be non-null.
      packer.packByte((byte)4);
      packer.packByte((byte)2);
      if(this.statusList_ == null) {
         packer.packByte((byte)0);
      } else {
         packer.packInt(this.statusList_.size());

         for(_i = 0; _i < this.statusList_.size(); ++_i) {
            packer.packInt(this.statusList_.get(_i).intValue());
         }
      }

      packer.packByte((byte)4);
      // Element tag 6 marks struct elements, so each DutyNameInfo packs itself in turn.
      packer.packByte((byte)6);
      if(this.dutyList_ == null) {
         packer.packByte((byte)0);
      } else {
         packer.packInt(this.dutyList_.size());

         for(_i = 0; _i < this.dutyList_.size(); ++_i) {
            this.dutyList_.get(_i).packData(packer);
         }
      }

      // Tag 5 followed by key and value tags 2 and 2 marks an int-to-int map; entries go out in
      // ascending key order because the field is a TreeMap.
      packer.packByte((byte)5);
      packer.packByte((byte)2);
      packer.packByte((byte)2);
      if(this.extDutyInfoTimes_ == null) {
         packer.packByte((byte)0);
      } else {
         packer.packInt(this.extDutyInfoTimes_.size());

         for(Map.Entry<Integer, Integer> _e : this.extDutyInfoTimes_.entrySet()) {
            packer.packInt(_e.getKey().intValue());
            packer.packInt(_e.getValue().intValue());
         }
      }

   }

   /**
    * Needs a count byte of at least 3. Each field is assigned as it is read, so a failing tag or
    * length check leaves the earlier fields already overwritten.
    */
   @Override
   public void unpackData(PackData unpacker) throws PackException {
      byte _len = unpacker.unpackByte();
      int _i = 0;
      if(_len < 3) {
         throw new PackException(3, "PACK_LENGTH_ERROR");
      } else if(!PackData.matchType(unpacker.unpackFieldType().baseType, (byte)4)) {
         throw new PackException(5, "PACK_TYPEMATCH_ERROR");
      } else {
         int _sz = unpacker.unpackInt();
         // Counts outside 0 through 10485760 are rejected before anything is allocated.
         if(_sz > 10485760 || _sz < 0) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
         } else {
            // A zero count creates no list, so the field keeps its earlier value, which is null on
            // a fresh object. A nonzero count replaces any earlier list.
            if(_sz > 0) {
               this.statusList_ = new ArrayList(_sz);
            }

            for(_i = 0; _i < _sz; ++_i) {
               Integer _elem = new Integer(unpacker.unpackInt());
               this.statusList_.add(_elem);
            }

            if(!PackData.matchType(unpacker.unpackFieldType().baseType, (byte)4)) {
               throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            } else {
               int _sz1 = unpacker.unpackInt();
               if(_sz1 > 10485760 || _sz1 < 0) {
                  throw new PackException(3, "PACK_LENGTH_ERROR");
               } else {
                  if(_sz1 > 0) {
                     this.dutyList_ = new ArrayList(_sz1);
                  }

                  for(_i = 0; _i < _sz1; ++_i) {
                     DutyNameInfo _elem1 = new DutyNameInfo();
                     _elem1.unpackData(unpacker);
                     this.dutyList_.add(_elem1);
                  }

                  if(!PackData.matchType(unpacker.unpackFieldType().baseType, (byte)5)) {
                     throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                  } else {
                     int _sz2 = unpacker.unpackInt();
                     if(_sz2 > 10485760 || _sz2 < 0) {
                        throw new PackException(3, "PACK_LENGTH_ERROR");
                     } else {
                        // The map is always replaced by a new TreeMap, so a zero count yields an
                        // empty map. A repeated key keeps the last value read.
                        this.extDutyInfoTimes_ = new TreeMap();

                        for(_i = 0; _i < _sz2; ++_i) {
                           Integer _key = new Integer(unpacker.unpackInt());
                           Integer _value = new Integer(unpacker.unpackInt());
                           this.extDutyInfoTimes_.put(_key, _value);
                        }

                        // skip fields added by newer protocol versions
                        for(_i = 3; _i < _len; ++_i) {
                           // For example, a count byte of 5 makes this skip two trailing fields
                           // after the three known ones.
                           unpacker.skipField();
                        }

                     }
                  }
               }
            }
         }
      }
   }
}
