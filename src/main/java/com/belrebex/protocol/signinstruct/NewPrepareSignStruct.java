/*
 * Serializes and deserializes a twelve-field record through the PackData tagged format. The record
 * holds three booleans, two ints, two strings, a nested SignSettingAddr, lists of strings,
 * TimeSection and SimpleDutyRecord, and an int-to-int TreeMap. packData writes a field count byte,
 * then a type tag and a value for each field. unpackData reads them back in that same fixed order
 * and checks each tag, size() predicts how many bytes packData writes, and names() lists the field
 * names in wire order. All four depend on field position rather than name, so adding, removing or
 * reordering a field means changing every one of them together and updating the count byte.
 */
package com.belrebex.protocol.signinstruct;

import com.belrebex.component.aace.packer.PackData;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.PackStruct;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/**
 * Fields are plain mutable state with no validation in the setters; nested structs and list
 * elements are serialized by calling their own size, packData and unpackData methods.
 */
public class NewPrepareSignStruct implements PackStruct {
   protected boolean deviceValid_;
   protected boolean isOnlyWifi_;
   protected boolean hasSetting_;
   protected int dutyStatus_;
   protected int dutyIndex_;
   protected String settingName_;
   protected String dutyName_;
   /**
    * The constructor creates this so that size() and packData can call into it straight away;
    * unpackData reuses the existing instance and fills it in place.
    */
   protected SignSettingAddr addr_;
   protected ArrayList<String> wifiAddrList_;
   protected ArrayList<TimeSection> timeList_;
   protected ArrayList<SimpleDutyRecord> dutyRecords_;
   /**
    * A TreeMap yields its entries in ascending key order, so packData always writes them sorted by
    * key, whatever order they were inserted in.
    */
   protected TreeMap<Integer, Integer> extDutyInfoTimes_;

   public NewPrepareSignStruct() {
      this.addr_ = new SignSettingAddr();
   }

   public static ArrayList<String> names() {
      // The order here is the wire order used by packData and unpackData, and the twelve names
      // match the field count byte that packData writes.
      ArrayList names = new ArrayList(12);
      names.add("deviceValid");
      names.add("isOnlyWifi");
      names.add("hasSetting");
      names.add("dutyStatus");
      names.add("dutyIndex");
      names.add("settingName");
      names.add("dutyName");
      names.add("addr");
      names.add("wifiAddrList");
      names.add("timeList");
      names.add("dutyRecords");
      names.add("extDutyInfoTimes");
      return names;
   }

   public boolean getDeviceValid() {
      return this.deviceValid_;
   }

   public void setDeviceValid(boolean _deviceValid) {
      this.deviceValid_ = _deviceValid;
   }

   public boolean getIsOnlyWifi() {
      return this.isOnlyWifi_;
   }

   public void setIsOnlyWifi(boolean _isOnlyWifi) {
      this.isOnlyWifi_ = _isOnlyWifi;
   }

   public boolean getHasSetting() {
      return this.hasSetting_;
   }

   public void setHasSetting(boolean _hasSetting) {
      this.hasSetting_ = _hasSetting;
   }

   public int getDutyStatus() {
      return this.dutyStatus_;
   }

   public void setDutyStatus(int _dutyStatus) {
      this.dutyStatus_ = _dutyStatus;
   }

   public int getDutyIndex() {
      return this.dutyIndex_;
   }

   public void setDutyIndex(int _dutyIndex) {
      this.dutyIndex_ = _dutyIndex;
   }

   public String getSettingName() {
      return this.settingName_;
   }

   public void setSettingName(String _settingName) {
      this.settingName_ = _settingName;
   }

   public String getDutyName() {
      return this.dutyName_;
   }

   public void setDutyName(String _dutyName) {
      this.dutyName_ = _dutyName;
   }

   public SignSettingAddr getAddr() {
      return this.addr_;
   }

   public void setAddr(SignSettingAddr _addr) {
      this.addr_ = _addr;
   }

   /**
    * Getters return the stored collections themselves and setters keep the caller's reference, so
    * later changes made through either side show up in the next size() or packData call.
    */
   public ArrayList<String> getWifiAddrList() {
      return this.wifiAddrList_;
   }

   public void setWifiAddrList(ArrayList<String> _wifiAddrList) {
      this.wifiAddrList_ = _wifiAddrList;
   }

   public ArrayList<TimeSection> getTimeList() {
      return this.timeList_;
   }

   public void setTimeList(ArrayList<TimeSection> _timeList) {
      this.timeList_ = _timeList;
   }

   public ArrayList<SimpleDutyRecord> getDutyRecords() {
      return this.dutyRecords_;
   }

   public void setDutyRecords(ArrayList<SimpleDutyRecord> _dutyRecords) {
      this.dutyRecords_ = _dutyRecords;
   }

   public TreeMap<Integer, Integer> getExtDutyInfoTimes() {
      return this.extDutyInfoTimes_;
   }

   public void setExtDutyInfoTimes(TreeMap<Integer, Integer> _extDutyInfoTimes) {
      this.extDutyInfoTimes_ = _extDutyInfoTimes;
   }

   /**
    * Must equal the exact number of bytes packData writes. The fixed 21 is made up of 1 count
    * byte, 17 tag bytes and one byte for each of the three booleans. The 17 tags are one each for
    * the three booleans, two ints, two strings and the struct (8), two per list for the base and
    * element tags (6), and three for the map (3).
    */
   @Override
   public int size() {
      // field count byte, all type tag bytes and the three boolean values
      int _size = 21;
      _size += PackData.intSize(this.dutyStatus_);
      _size += PackData.intSize(this.dutyIndex_);
      _size += PackData.stringSize(this.settingName_);
      _size += PackData.stringSize(this.dutyName_);
      _size += this.addr_.size();
      // A null collection costs one byte, matching the single zero byte packData writes in its
      // place. A non-null list costs its encoded count plus the size of each element, so an empty
      // list costs intSize(0).
      if(this.wifiAddrList_ == null) {
         ++_size;
      } else {
         _size += PackData.intSize(this.wifiAddrList_.size());

         for(int _i = 0; _i < this.wifiAddrList_.size(); ++_i) {
            _size += PackData.stringSize(this.wifiAddrList_.get(_i));
         }
      }

      if(this.timeList_ == null) {
         ++_size;
      } else {
         _size += PackData.intSize(this.timeList_.size());

         for(int _i = 0; _i < this.timeList_.size(); ++_i) {
            _size += this.timeList_.get(_i).size();
         }
      }

      if(this.dutyRecords_ == null) {
         ++_size;
      } else {
         _size += PackData.intSize(this.dutyRecords_.size());

         for(int _i = 0; _i < this.dutyRecords_.size(); ++_i) {
            _size += this.dutyRecords_.get(_i).size();
         }
      }

      if(this.extDutyInfoTimes_ == null) {
         ++_size;
      } else {
         _size += PackData.intSize(this.extDutyInfoTimes_.size());

         // Each map entry adds the encoded size of its key plus that of its value; for example,
         // one entry 3→7 adds intSize(3) + intSize(7) after intSize(1) for the count.
         for(Map.Entry<Integer, Integer> _e : this.extDutyInfoTimes_.entrySet()) {
            _size += PackData.intSize(_e.getKey().intValue());
            _size += PackData.intSize(_e.getValue().intValue());
         }
      }

      return _size;
   }

   /**
    * Each scalar field is preceded by a one-byte tag: 1 before a boolean, 2 before an int, 3
    * before a string and 6 before the nested struct. The count byte 12 lets readers that know
    * fewer fields skip the extra ones.
    */
   @Override
   public void packData(PackData packer) {
      packer.packByte((byte)12);
      int _i = 0;
      packer.packByte((byte)1);
      packer.packBool(this.deviceValid_);
      packer.packByte((byte)1);
      packer.packBool(this.isOnlyWifi_);
      packer.packByte((byte)1);
      packer.packBool(this.hasSetting_);
      packer.packByte((byte)2);
      packer.packInt(this.dutyStatus_);
      packer.packByte((byte)2);
      packer.packInt(this.dutyIndex_);
      packer.packByte((byte)3);
      packer.packString(this.settingName_);
      packer.packByte((byte)3);
      packer.packString(this.dutyName_);
      packer.packByte((byte)6);
      this.addr_.packData(packer);
      // A list is tagged 4 and then given its element tag, 3 for strings here, followed by the
      // element count and the elements.
      packer.packByte((byte)4);
      packer.packByte((byte)3);
      if(this.wifiAddrList_ == null) {
         // Null is written as a single zero byte in the place of the count, with no elements after
         // it.
         packer.packByte((byte)0);
      } else {
         packer.packInt(this.wifiAddrList_.size());

         for(_i = 0; _i < this.wifiAddrList_.size(); ++_i) {
            packer.packString(this.wifiAddrList_.get(_i));
         }
      }

      packer.packByte((byte)4);
      // Tag 6 marks struct elements, so each TimeSection packs itself in turn.
      packer.packByte((byte)6);
      if(this.timeList_ == null) {
         packer.packByte((byte)0);
      } else {
         packer.packInt(this.timeList_.size());

         for(_i = 0; _i < this.timeList_.size(); ++_i) {
            this.timeList_.get(_i).packData(packer);
         }
      }

      packer.packByte((byte)4);
      packer.packByte((byte)6);
      if(this.dutyRecords_ == null) {
         packer.packByte((byte)0);
      } else {
         packer.packInt(this.dutyRecords_.size());

         for(_i = 0; _i < this.dutyRecords_.size(); ++_i) {
            this.dutyRecords_.get(_i).packData(packer);
         }
      }

      // The map is tagged 5 and then given the key and value tags, both 2 for int; each entry
      // follows as key then value.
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
    * Reads the count byte, then every field in packData order, throwing PackException code 5 as
    * soon as a base type tag differs from the expected one. Fields are assigned as they are read,
    * so a failure part way through leaves the earlier fields already overwritten.
    */
   @Override
   public void unpackData(PackData unpacker) throws PackException {
      // The count is a signed byte, so a count byte above 127 reads as negative and fails the
      // check below 12.
      byte _len = unpacker.unpackByte();
      int _i = 0;
      if(_len < 12) {
         throw new PackException(3, "PACK_LENGTH_ERROR");
      } else if(!PackData.matchType(unpacker.unpackFieldType().baseType, (byte)1)) {
         throw new PackException(5, "PACK_TYPEMATCH_ERROR");
      } else {
         this.deviceValid_ = unpacker.unpackBool();
         if(!PackData.matchType(unpacker.unpackFieldType().baseType, (byte)1)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
         } else {
            this.isOnlyWifi_ = unpacker.unpackBool();
            if(!PackData.matchType(unpacker.unpackFieldType().baseType, (byte)1)) {
               throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            } else {
               this.hasSetting_ = unpacker.unpackBool();
               if(!PackData.matchType(unpacker.unpackFieldType().baseType, (byte)2)) {
                  throw new PackException(5, "PACK_TYPEMATCH_ERROR");
               } else {
                  this.dutyStatus_ = unpacker.unpackInt();
                  if(!PackData.matchType(unpacker.unpackFieldType().baseType, (byte)2)) {
                     throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                  } else {
                     this.dutyIndex_ = unpacker.unpackInt();
                     if(!PackData.matchType(unpacker.unpackFieldType().baseType, (byte)3)) {
                        throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                     } else {
                        this.settingName_ = unpacker.unpackString();
                        if(!PackData.matchType(unpacker.unpackFieldType().baseType, (byte)3)) {
                           throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                        } else {
                           this.dutyName_ = unpacker.unpackString();
                           if(!PackData.matchType(unpacker.unpackFieldType().baseType, (byte)6)) {
                              throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                           } else {
                              // A new address object is made only when setAddr has left this null;
                              // otherwise the current one is filled in place.
                              if(this.addr_ == null) {
                                 this.addr_ = new SignSettingAddr();
                              }

                              this.addr_.unpackData(unpacker);
                              if(!PackData.matchType(unpacker.unpackFieldType().baseType, (byte)4)) {
                                 throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                              } else {
                                 int _sz = unpacker.unpackInt();
                                 // Counts must lie between 0 and 10485760 (10 × 1024 × 1024).
                                 // Anything else fails as a length error before any list is
                                 // allocated.
                                 if(_sz > 10485760 || _sz < 0) {
                                    throw new PackException(3, "PACK_LENGTH_ERROR");
                                 } else {
                                    // With a count of zero no list is created, so the field keeps
                                    // its earlier value, which is null on a freshly built object.
                                    // A nonzero count replaces any earlier list instead of adding
                                    // to it.
                                    if(_sz > 0) {
                                       this.wifiAddrList_ = new ArrayList(_sz);
                                    }

                                    for(_i = 0; _i < _sz; ++_i) {
                                       String _elem = unpacker.unpackString();
                                       this.wifiAddrList_.add(_elem);
                                    }

                                    if(!PackData.matchType(unpacker.unpackFieldType().baseType, (byte)4)) {
                                       throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                                    } else {
                                       int _sz1 = unpacker.unpackInt();
                                       if(_sz1 > 10485760 || _sz1 < 0) {
                                          throw new PackException(3, "PACK_LENGTH_ERROR");
                                       } else {
                                          if(_sz1 > 0) {
                                             this.timeList_ = new ArrayList(_sz1);
                                          }

                                          for(_i = 0; _i < _sz1; ++_i) {
                                             // Each element is a new TimeSection, so elements from
                                             // an earlier unpack are never reused.
                                             TimeSection _elem1 = new TimeSection();
                                             _elem1.unpackData(unpacker);
                                             this.timeList_.add(_elem1);
                                          }

                                          if(!PackData.matchType(unpacker.unpackFieldType().baseType, (byte)4)) {
                                             throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                                          } else {
                                             int _sz2 = unpacker.unpackInt();
                                             if(_sz2 > 10485760 || _sz2 < 0) {
                                                throw new PackException(3, "PACK_LENGTH_ERROR");
                                             } else {
                                                if(_sz2 > 0) {
                                                   this.dutyRecords_ = new ArrayList(_sz2);
                                                }

                                                for(_i = 0; _i < _sz2; ++_i) {
                                                   SimpleDutyRecord _elem2 = new SimpleDutyRecord();
                                                   _elem2.unpackData(unpacker);
                                                   this.dutyRecords_.add(_elem2);
                                                }

                                                if(!PackData.matchType(unpacker.unpackFieldType().baseType, (byte)5)) {
                                                   throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                                                } else {
                                                   int _sz3 = unpacker.unpackInt();
                                                   if(_sz3 > 10485760 || _sz3 < 0) {
                                                      throw new PackException(3, "PACK_LENGTH_ERROR");
                                                   } else {
                                                      // Unlike the lists, the map is always replaced by a
                                                      // new TreeMap, so a zero count leaves an empty map
                                                      // rather than null. A key that appears twice keeps
                                                      // the last value read.
                                                      this.extDutyInfoTimes_ = new TreeMap();

                                                      for(_i = 0; _i < _sz3; ++_i) {
                                                         Integer _key = new Integer(unpacker.unpackInt());
                                                         Integer _value = new Integer(unpacker.unpackInt());
                                                         this.extDutyInfoTimes_.put(_key, _value);
                                                      }

                                                      // skip fields added by newer protocol versions
                                                      for(_i = 12; _i < _len; ++_i) {
                                                         // For example, a count byte of 14 makes this skip
                                                         // two trailing fields after the twelve known ones
                                                         // are read.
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
                           }
                        }
                     }
                  }
               }
            }
         }
      }
   }
}
