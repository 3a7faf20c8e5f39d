package com.belrebex.qoffice.biz.circle.model.wrap;

/** Whether the user is gagged or shielded in the org's circle. */
public class UserStatusWrapVO {
    private final long gagFlag;
    private final long shieldFlag;

    public UserStatusWrapVO(long gagFlag, long shieldFlag) {
        this.gagFlag = gagFlag;
        this.shieldFlag = shieldFlag;
    }

    public boolean isCanUse() {
        return gagFlag == 0 && shieldFlag == 0;
    }
}
