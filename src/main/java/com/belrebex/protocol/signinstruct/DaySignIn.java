/*
 * Holds one day's sign-in data as three lists of nested records and moves them to and from a
 * PackBuffer in a fixed field order. names() lists that order, size() predicts how many bytes
 * packData will write, and unpackData reads the same layout back, checking each list's type and
 * count. A null list is written as one zero byte, and on reading any fields after the three known
 * ones are skipped.
 */
package com.belrebex.protocol.signinstruct;

public class DaySignIn implements com.belrebex.component.aace.packer.Packable
{
  /**
   * Each list stays null until a setter assigns it or unpackData reads a positive count for it;
   * size() and packData both accept null.
   */
  protected java.util.ArrayList<com.belrebex.protocol.signinstruct.OutSignIn> outSignInList_;
  protected java.util.ArrayList<com.belrebex.protocol.signinstruct.DutyTimeFrame> dutyTimes_;
  protected java.util.ArrayList<com.belrebex.protocol.signinstruct.ApproveData> approveList_;


  static public java.util.ArrayList<String> names()
  {
    java.util.ArrayList<String> fieldname_list = new java.util.ArrayList<String>(3);
    fieldname_list.add("outSignInList");
    fieldname_list.add("dutyTimes");
    fieldname_list.add("approveList");
    return fieldname_list;
  }

  /**
   * 外勤签到
   * @return outSignInList_
   */
  public java.util.ArrayList<com.belrebex.protocol.signinstruct.OutSignIn> getOutSignInList()
  {
      return outSignInList_;
  }
  /**
   * 外勤签到
   * @param value 将要被设置的outSignInList
   */
  public void setOutSignInList(java.util.ArrayList<com.belrebex.protocol.signinstruct.OutSignIn> value)
  {
      outSignInList_ = value;
  }
  /**
   * 今日考勤
   * @return dutyTimes_
   */
  public java.util.ArrayList<com.belrebex.protocol.signinstruct.DutyTimeFrame> getDutyTimes()
  {
      return dutyTimes_;
  }
  /**
   * 今日考勤
   * @param value 将要被设置的dutyTimes
   */
  public void setDutyTimes(java.util.ArrayList<com.belrebex.protocol.signinstruct.DutyTimeFrame> value)
  {
      dutyTimes_ = value;
  }
  /**
   * 审批列表
   * @return approveList_
   */
  public java.util.ArrayList<com.belrebex.protocol.signinstruct.ApproveData> getApproveList()
  {
      return approveList_;
  }
  /**
   * 审批列表
   * @param value 将要被设置的approveList
   */
  public void setApproveList(java.util.ArrayList<com.belrebex.protocol.signinstruct.ApproveData> value)
  {
      approveList_ = value;
  }

  /**
   * Must agree byte for byte with packData. The fixed bytes are booked in the first branch: a null
   * first list adds 8 (the three leading bytes, its zero byte, and the two type bytes before each
   * later list), and a non-null one adds 7. With all lists null the total is 8 + 1 + 1 = 10, the
   * ten single bytes packData writes.
   */
  @Override
  public int size()
  {
    int retsize = 0;
    if ( outSignInList_ == null )
    {
      retsize+=8;
    }
    else
    {
      retsize+=7;
      // A non-null list, even an empty one, costs the encoded size of its count plus the sum of
      // each element's own size().
      retsize+=com.belrebex.component.aace.packer.PackBuffer.intSize(outSignInList_.size());
      for (int i=0; i<outSignInList_.size(); i++)
      {
        retsize+=outSignInList_.get(i).size();
      }
    }
    if ( dutyTimes_ == null )
    {
      // Only the zero byte is added here, because this list's two type bytes were already counted
      // in the first branch.
      retsize+=1;
    }
    else
    {
      retsize+=com.belrebex.component.aace.packer.PackBuffer.intSize(dutyTimes_.size());
      for (int i=0; i<dutyTimes_.size(); i++)
      {
        retsize+=dutyTimes_.get(i).size();
      }
    }
    if ( approveList_ == null )
    {
      retsize+=1;
    }
    else
    {
      retsize+=com.belrebex.component.aace.packer.PackBuffer.intSize(approveList_.size());
      for (int i=0; i<approveList_.size(); i++)
      {
        retsize+=approveList_.get(i).size();
      }
    }
    return retsize;
  }

  /**
   * Writes the field count 3, then for each list the type bytes 4 and 6, followed by a zero byte
   * for null or by the int count and every element packed in list order; elements must be
   * non-null.
   */
  @Override
  public void packData(com.belrebex.component.aace.packer.PackBuffer buffer)
  {
    buffer.putByte( (byte)3 );
    buffer.putByte( (byte)4 );
    buffer.putByte( (byte)6 );
    if ( outSignInList_ == null )
    {
       buffer.putByte( (byte)0 );
    }
    else
    {
      buffer.putInt( outSignInList_.size() );
      for (int i=0; i<outSignInList_.size(); i++)
      {
        outSignInList_.get(i).packData(buffer);
      }
    }
    buffer.putByte( (byte)4 );
    buffer.putByte( (byte)6 );
    if ( dutyTimes_ == null )
    {
       buffer.putByte( (byte)0 );
    }
    else
    {
      buffer.putInt( dutyTimes_.size() );
      for (int i=0; i<dutyTimes_.size(); i++)
      {
        dutyTimes_.get(i).packData(buffer);
      }
    }
    buffer.putByte( (byte)4 );
    buffer.putByte( (byte)6 );
    if ( approveList_ == null )
    {
       buffer.putByte( (byte)0 );
    }
    else
    {
      buffer.putInt( approveList_.size() );
      for (int i=0; i<approveList_.size(); i++)
      {
        approveList_.get(i).packData(buffer);
      }
    }
  }

  /**
   * Reads what packData writes. bodyLen is the sender's field count and must be at least 3; each
   * list needs base type 4 and a count between 0 and 10485760, or a PackException is thrown with
   * code 3 for lengths or 5 for types.
   */
  @Override
  public void unpackData(com.belrebex.component.aace.packer.PackBuffer buffer) throws com.belrebex.component.aace.packer.PackException
  {
    byte bodyLen = buffer.getByte();
    if ( bodyLen<3 )
    {
      throw new com.belrebex.component.aace.packer.PackException(3, "PACK_LENGTH_ERROR");
    }
    if ( !com.belrebex.component.aace.packer.PackBuffer.matchType(buffer.getFieldType().baseType, (byte)4) )
    {
      throw new com.belrebex.component.aace.packer.PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    // The bound is checked before allocating, so a corrupt count cannot request a huge list.
    int outSignInList_size = buffer.getInt();;
    if (outSignInList_size > 10485760 || outSignInList_size < 0)
    {
      throw new com.belrebex.component.aace.packer.PackException(3, "PACK_LENGTH_ERROR");
    }
    // A zero count leaves the field as it was, so a fresh object keeps null instead of an empty
    // list; a positive count replaces any list already held.
    if (outSignInList_size > 0)
    {
        this.outSignInList_ = new java.util.ArrayList<com.belrebex.protocol.signinstruct.OutSignIn>(outSignInList_size);
    }
    for (int i=0; i<outSignInList_size; i++)
    {
        com.belrebex.protocol.signinstruct.OutSignIn tempoutSignInList_ = new com.belrebex.protocol.signinstruct.OutSignIn();
        tempoutSignInList_.unpackData(buffer);
        outSignInList_.add(tempoutSignInList_);
    }

    if ( !com.belrebex.component.aace.packer.PackBuffer.matchType(buffer.getFieldType().baseType, (byte)4) )
    {
      throw new com.belrebex.component.aace.packer.PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    int dutyTimes_size = buffer.getInt();;
    if (dutyTimes_size > 10485760 || dutyTimes_size < 0)
    {
      throw new com.belrebex.component.aace.packer.PackException(3, "PACK_LENGTH_ERROR");
    }
    if (dutyTimes_size > 0)
    {
        this.dutyTimes_ = new java.util.ArrayList<com.belrebex.protocol.signinstruct.DutyTimeFrame>(dutyTimes_size);
    }
    for (int i=0; i<dutyTimes_size; i++)
    {
        com.belrebex.protocol.signinstruct.DutyTimeFrame tempdutyTimes_ = new com.belrebex.protocol.signinstruct.DutyTimeFrame();
        tempdutyTimes_.unpackData(buffer);
        dutyTimes_.add(tempdutyTimes_);
    }

    if ( !com.belrebex.component.aace.packer.PackBuffer.matchType(buffer.getFieldType().baseType, (byte)4) )
    {
      throw new com.belrebex.component.aace.packer.PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    int approveList_size = buffer.getInt();;
    if (approveList_size > 10485760 || approveList_size < 0)
    {
      throw new com.belrebex.component.aace.packer.PackException(3, "PACK_LENGTH_ERROR");
    }
    if (approveList_size > 0)
    {
        this.approveList_ = new java.util.ArrayList<com.belrebex.protocol.signinstruct.ApproveData>(approveList_size);
    }
    for (int i=0; i<approveList_size; i++)
    {
        com.belrebex.protocol.signinstruct.ApproveData tempapproveList_ = new com.belrebex.protocol.signinstruct.ApproveData();
        tempapproveList_.unpackData(buffer);
        approveList_.add(tempapproveList_);
    }

    // Fields beyond the three known ones are skipped one at a time; a bodyLen of 5, for example,
    // skips two.
    for (int i=3; i<bodyLen; i++)
    {
      buffer.skipField();
    }
  }
}
