/*
 * Collects int constants in unrelated groups whose values restart at 0, 1 or 10. The same number,
 * such as 1, appears in several groups, so a value means something only together with the field it
 * is read from.
 */
package com.belrebex.protocol.signinstruct;

public class SigninstructEnum {
   public static final int GCJ_02 = 1;
   public static final int BD_09 = 2;
   public static final int DEVICE_EXCEPTION = 10;
   public static final int ORG_EXCEPTION = 11;
   public static final int ADDRESS_EXCEPTION = 12;
   public static final int WIFI_ADDR_EXCEPTION = 13;
   /**
    * This group starts at 0, while the neighbouring groups start at 1.
    */
   public static final int NONEDUTY = 0;
   public static final int APPROVE_ON_HOLIDAY = 1;
   public static final int APPROVE_ON_BUSINESS = 2;
   public static final int APPROVE_ON_OUTSIDE = 3;
   public static final int APPROVE_ON_LIEU = 4;
   public static final int ONDUTY = 1;
   public static final int OFFDUTY = 2;
   public static final int ON_OFF_DUTY = 3;
   public static final int SIGNIN_ON_DUTY = 1;
   public static final int SIGNIN_LATE = 2;
   public static final int SIGNIN_ABSENT = 3;
   public static final int SIGNIN_LEAVE_EARLY = 4;
   public static final int SIGNIN_OUTSIGN = 5;
   public static final int SIGNIN_ADDR_EXT = 6;
   public static final int SIGNIN_WITH_PHONE = 1;
   public static final int SIGNIN_WITH_ATTEND_MACHINE = 2;
   public static final int SIGNIN_WITH_IBEACONS = 3;
   public static final int SIGNIN_WITH_COVER = 4;
   public static final int SIGNIN_WITH_WIFI = 5;
   public static final int SIGNIN_WITH_AUTO = 6;

   public SigninstructEnum() {
   }
}
