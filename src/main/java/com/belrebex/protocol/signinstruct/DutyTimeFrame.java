/*
 * Describes one attendance slot as five always-present fields followed by five optional ones, and
 * converts it to and from a PackBuffer. packData and size() share one rule: walking back from
 * realDutyTime_, each trailing field still at its default is dropped until the first non-default
 * one, and the remaining count goes out as the first byte. unpackData reads the five required
 * fields, then as many optional ones as that count announces, skipping positions it does not know.
 * size() has to mirror packData exactly, so any change to one needs the same change in the other.
 */
package com.belrebex.protocol.signinstruct;

public class DutyTimeFrame implements com.belrebex.component.aace.packer.Packable
{
  protected int dutyType_;
  protected int status_;
  protected int dutyIndex_;
  protected String dutyTime_;
  protected String address_;
  /**
   * These initial values equal the defaults packData drops, so untouched trailing fields stay off
   * the wire, and they are what a reader keeps when the sender omitted a field.
   */
  protected String mustSignReason_ = "";
  /**
   * exSignIn_ starts non-null, but packData only drops it when it is null, so by default it and
   * mustSignReason_ are written; when a sender omits it, unpacking leaves this empty object rather
   * than null.
   */
  protected com.belrebex.protocol.signinstruct.ExceptionSignIn exSignIn_ = new com.belrebex.protocol.signinstruct.ExceptionSignIn();
  protected int dutyTimes_ = 1;
  protected boolean needCover_ = false;
  protected String realDutyTime_ = "";


  /**
   * Index i in this list is case i of the optional-field switch in unpackData for i from 5 to 9.
   */
  static public java.util.ArrayList<String> names()
  {
    java.util.ArrayList<String> fieldname_list = new java.util.ArrayList<String>(10);
    fieldname_list.add("dutyType");
    fieldname_list.add("status");
    fieldname_list.add("dutyIndex");
    fieldname_list.add("dutyTime");
    fieldname_list.add("address");
    fieldname_list.add("mustSignReason");
    fieldname_list.add("exSignIn");
    fieldname_list.add("dutyTimes");
    fieldname_list.add("needCover");
    fieldname_list.add("realDutyTime");
    return fieldname_list;
  }

  /**
   * 考勤属性
   * @return dutyType_
   */
  public int getDutyType()
  {
      return dutyType_;
  }
  /**
   * 考勤属性
   * @param value 将要被设置的dutyType
   */
  public void setDutyType(int value)
  {
      dutyType_ = value;
  }
  /**
   * 考勤结果
   * @return status_
   */
  public int getStatus()
  {
      return status_;
  }
  /**
   * 考勤结果
   * @param value 将要被设置的status
   */
  public void setStatus(int value)
  {
      status_ = value;
  }
  /**
   * 考勤索引
   * @return dutyIndex_
   */
  public int getDutyIndex()
  {
      return dutyIndex_;
  }
  /**
   * 考勤索引
   * @param value 将要被设置的dutyIndex
   */
  public void setDutyIndex(int value)
  {
      dutyIndex_ = value;
  }
  /**
   * 考勤时间
   * @return dutyTime_
   */
  public String getDutyTime()
  {
      return dutyTime_;
  }
  /**
   * 考勤时间
   * @param value 将要被设置的dutyTime
   */
  public void setDutyTime(String value)
  {
      dutyTime_ = value;
  }
  /**
   * 签到地点
   * @return address_
   */
  public String getAddress()
  {
      return address_;
  }
  /**
   * 签到地点
   * @param value 将要被设置的address
   */
  public void setAddress(String value)
  {
      address_ = value;
  }
  /**
   * 该班次必打的原因
   * @return mustSignReason_
   */
  public String getMustSignReason()
  {
      return mustSignReason_;
  }
  /**
   * 该班次必打的原因
   * @param value 将要被设置的mustSignReason
   */
  public void setMustSignReason(String value)
  {
      mustSignReason_ = value;
  }
  /**
   * @return exSignIn_
   */
  public com.belrebex.protocol.signinstruct.ExceptionSignIn getExSignIn()
  {
      return exSignIn_;
  }
  /**
   * @param value 将要被设置的exSignIn
   */
  public void setExSignIn(com.belrebex.protocol.signinstruct.ExceptionSignIn value)
  {
      exSignIn_ = value;
  }
  /**
   * 按几次计算
   * @return dutyTimes_
   */
  public int getDutyTimes()
  {
      return dutyTimes_;
  }
  /**
   * 按几次计算
   * @param value 将要被设置的dutyTimes
   */
  public void setDutyTimes(int value)
  {
      dutyTimes_ = value;
  }
  /**
   * 是否有打卡覆盖
   * @return needCover_
   */
  public boolean getNeedCover()
  {
      return needCover_;
  }
  /**
   * 是否有打卡覆盖
   * @param value 将要被设置的needCover
   */
  public void setNeedCover(boolean value)
  {
      needCover_ = value;
  }
  /**
   * 真实班次时间点
   * @return realDutyTime_
   */
  public String getRealDutyTime()
  {
      return realDutyTime_;
  }
  /**
   * 真实班次时间点
   * @param value 将要被设置的realDutyTime
   */
  public void setRealDutyTime(String value)
  {
      realDutyTime_ = value;
  }

  /**
   * The leading 6 is the count byte plus the type bytes of the five required fields; each optional
   * field adds its own type byte plus payload, and needCover_ adds 2, its type byte and a one-byte
   * boolean.
   */
  @Override
  public int size()
  {
    int retsize = 0;
    int optcount = 10;
    // The checks only go deeper while the later field is at its default, so an earlier default
    // field is still counted once any later one is set: with needCover_ true, optcount stays 9
    // even if mustSignReason_ is empty and exSignIn_ null. A null realDutyTime_ is not equal to ""
    // and counts as set.
    if ( "".equals(realDutyTime_) )
    {
      optcount-=1;
      if ( needCover_==false )
      {
        optcount-=1;
        if ( dutyTimes_==1 )
        {
          optcount-=1;
          if ( exSignIn_==null )
          {
            optcount-=1;
            if ( "".equals(mustSignReason_) )
            {
              optcount-=1;
            }
          }
        }
      }
    }
    retsize+=6+com.belrebex.component.aace.packer.PackBuffer.intSize(dutyType_);
    retsize+=com.belrebex.component.aace.packer.PackBuffer.intSize(status_);
    retsize+=com.belrebex.component.aace.packer.PackBuffer.intSize(dutyIndex_);
    retsize+=com.belrebex.component.aace.packer.PackBuffer.stringSize(dutyTime_);
    retsize+=com.belrebex.component.aace.packer.PackBuffer.stringSize(address_);
    // Each early return matches one in packData; reaching optcount 5 needs all five optional
    // fields at their defaults, including exSignIn_ set to null.
    if (optcount == 5)
    {
        return retsize;
    }
    retsize+=1+com.belrebex.component.aace.packer.PackBuffer.stringSize(mustSignReason_);
    if (optcount == 6)
    {
        return retsize;
    }
    // A null exSignIn_ that must still be written because a later field is set is sized as a fresh
    // ExceptionSignIn, the same empty object packData writes in its place.
    retsize+=1+(exSignIn_==null ? new com.belrebex.protocol.signinstruct.ExceptionSignIn() : exSignIn_).size();
    if (optcount == 7)
    {
        return retsize;
    }
    retsize+=1+com.belrebex.component.aace.packer.PackBuffer.intSize(dutyTimes_);
    if (optcount == 8)
    {
        return retsize;
    }
    retsize+=2;
    if (optcount == 9)
    {
        return retsize;
    }
    retsize+=1+com.belrebex.component.aace.packer.PackBuffer.stringSize(realDutyTime_);
    return retsize;
  }

  /**
   * For a freshly built frame the walk goes 10, 9, 8, 7 and stops because exSignIn_ is non-null,
   * so 7 fields are written: the five required ones, mustSignReason_ and exSignIn_.
   */
  @Override
  public void packData(com.belrebex.component.aace.packer.PackBuffer buffer)
  {
    int optcount = 10;
    if ( "".equals(realDutyTime_) )
    {
      optcount-=1;
      if ( needCover_==false )
      {
        optcount-=1;
        if ( dutyTimes_==1 )
        {
          optcount-=1;
          if ( exSignIn_==null )
          {
            optcount-=1;
            if ( "".equals(mustSignReason_) )
            {
              optcount-=1;
            }
          }
        }
      }
    }
    // This count becomes bodyLen in unpackData and must match the early return taken below.
    buffer.putByte((byte)optcount);
    // Each field is preceded by a one-byte tag, 2 before ints, 3 before strings, 6 before the
    // nested record and 1 before the boolean, which unpackData checks with matchType.
    buffer.putByte( (byte)2 );
    buffer.putInt(dutyType_);
    buffer.putByte( (byte)2 );
    buffer.putInt(status_);
    buffer.putByte( (byte)2 );
    buffer.putInt(dutyIndex_);
    buffer.putByte( (byte)3 );
    buffer.putString(dutyTime_);
    buffer.putByte( (byte)3 );
    buffer.putString(address_);
    if (optcount == 5)
    {
        return;
    }
    buffer.putByte( (byte)3 );
    buffer.putString(mustSignReason_);
    if (optcount == 6)
    {
        return;
    }
    buffer.putByte( (byte)6 );
    (exSignIn_==null ? new com.belrebex.protocol.signinstruct.ExceptionSignIn() : exSignIn_).packData(buffer);
    if (optcount == 7)
    {
        return;
    }
    buffer.putByte( (byte)2 );
    buffer.putInt(dutyTimes_);
    if (optcount == 8)
    {
        return;
    }
    buffer.putByte( (byte)1 );
    buffer.putBoolean(needCover_);
    if (optcount == 9)
    {
        return;
    }
    buffer.putByte( (byte)3 );
    buffer.putString(realDutyTime_);
  }

  /**
   * Fewer than 5 fields throws code 3 and a tag mismatch throws code 5; fields assigned before the
   * throw keep their new values.
   */
  @Override
  public void unpackData(com.belrebex.component.aace.packer.PackBuffer buffer) throws com.belrebex.component.aace.packer.PackException
  {
    byte bodyLen = buffer.getByte();
    if ( bodyLen<5 )
    {
      throw new com.belrebex.component.aace.packer.PackException(3, "PACK_LENGTH_ERROR");
    }
    if ( !com.belrebex.component.aace.packer.PackBuffer.matchType(buffer.getFieldType().baseType, (byte)2) )
    {
      throw new com.belrebex.component.aace.packer.PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    dutyType_ = buffer.getInt();
    if ( !com.belrebex.component.aace.packer.PackBuffer.matchType(buffer.getFieldType().baseType, (byte)2) )
    {
      throw new com.belrebex.component.aace.packer.PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    status_ = buffer.getInt();
    if ( !com.belrebex.component.aace.packer.PackBuffer.matchType(buffer.getFieldType().baseType, (byte)2) )
    {
      throw new com.belrebex.component.aace.packer.PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    dutyIndex_ = buffer.getInt();
    if ( !com.belrebex.component.aace.packer.PackBuffer.matchType(buffer.getFieldType().baseType, (byte)3) )
    {
      throw new com.belrebex.component.aace.packer.PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    dutyTime_ = buffer.getString();
    if ( !com.belrebex.component.aace.packer.PackBuffer.matchType(buffer.getFieldType().baseType, (byte)3) )
    {
      throw new com.belrebex.component.aace.packer.PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    address_ = buffer.getString();
    // Optional fields are read in position order, so a count of 7 reads mustSignReason_ and
    // exSignIn_ and leaves dutyTimes_, needCover_ and realDutyTime_ unchanged; positions from 10
    // up are passed to skipField, so a sender with more fields can still be read.
    for (int i=5; i<bodyLen;++i )
    {
      switch (i)
      {
        case 5:
        {
          if ( !com.belrebex.component.aace.packer.PackBuffer.matchType(buffer.getFieldType().baseType, (byte)3) )
          {
            throw new com.belrebex.component.aace.packer.PackException(5, "PACK_TYPEMATCH_ERROR");
          }
          mustSignReason_ = buffer.getString();
          break;
        }
        case 6:
        {
          if ( !com.belrebex.component.aace.packer.PackBuffer.matchType(buffer.getFieldType().baseType, (byte)6) )
          {
            throw new com.belrebex.component.aace.packer.PackException(5, "PACK_TYPEMATCH_ERROR");
          }
          // The nested record is decoded into the existing exSignIn_ in place; a new one is made
          // only when the field was set to null.
          if (exSignIn_==null)
          {
            exSignIn_ = new com.belrebex.protocol.signinstruct.ExceptionSignIn();
          }
          exSignIn_.unpackData(buffer);
          break;
        }
        case 7:
        {
          if ( !com.belrebex.component.aace.packer.PackBuffer.matchType(buffer.getFieldType().baseType, (byte)2) )
          {
            throw new com.belrebex.component.aace.packer.PackException(5, "PACK_TYPEMATCH_ERROR");
          }
          dutyTimes_ = buffer.getInt();
          break;
        }
        case 8:
        {
          if ( !com.belrebex.component.aace.packer.PackBuffer.matchType(buffer.getFieldType().baseType, (byte)1) )
          {
            throw new com.belrebex.component.aace.packer.PackException(5, "PACK_TYPEMATCH_ERROR");
          }
          needCover_ = buffer.getBoolean();
          break;
        }
        case 9:
        {
          if ( !com.belrebex.component.aace.packer.PackBuffer.matchType(buffer.getFieldType().baseType, (byte)3) )
          {
            throw new com.belrebex.component.aace.packer.PackException(5, "PACK_TYPEMATCH_ERROR");
          }
          realDutyTime_ = buffer.getString();
          break;
        }
        default:
        {
          buffer.skipField();
        }
      }
    }
  }
}
