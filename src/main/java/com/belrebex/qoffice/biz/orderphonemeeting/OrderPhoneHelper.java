/*
 * Static helpers for the phone meeting order screen that share no state. One opens a member picker
 * that reports back under one request code, one lists the reminder choices still reachable before
 * a start time, and one counts minutes until a timestamp using the account's server clock.
 */
package com.belrebex.qoffice.biz.orderphonemeeting;

import android.app.Activity;

import com.belrebex.base.R;
import com.belrebex.component.AppContext;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.SelectReceiverActivity;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.orderphonemeeting.model.OrderMemberVo;
import com.belrebex.qoffice.biz.umeet.PhoneMeetingUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderPhoneHelper {


    public static void startSelectMember(Activity activity, List<OrderMemberVo> selectMembers) {
        // With nothing picked, the plain person picker opens; otherwise the receiver picker is
        // seeded with the current members, and both return under the same request code.
        if (CollectionUtils.isEmpty(selectMembers)) {
            SelectPersonActivity
                    .startCommonActivityForResult(activity, 2, 20, 2,
                            PhoneMeetingUtils.getCallMode(), CreateOrEditOrderPhoneActivity.REQUEST_CODE_SELECT_ATTENDERS);
        } else {
            ArrayList<UserVo> selected = new ArrayList<>();
            for (OrderMemberVo memberVo : selectMembers) {
                UserVo vo = new UserVo();
                // Long.parseLong throws NumberFormatException if a uid is not a decimal number.
                vo.uid = Long.parseLong(memberVo.getUid());
                vo.name = memberVo.getName();
                vo.mobile = memberVo.getMobile();
                selected.add(vo);
            }

            SelectReceiverActivity.startCommonActivityForResult(activity, 2, 20, 2,
                    PhoneMeetingUtils.getCallMode(), selected, CreateOrEditOrderPhoneActivity.REQUEST_CODE_SELECT_ATTENDERS);
        }
    }


    public static List<String> getRemindOptions(long timeInMillSecond) {
        long currentTime = System.currentTimeMillis();
        long diffTime = timeInMillSecond - currentTime;

        // Checks run from widest to narrowest window, so the last match wins. A start 20 minutes
        // away gives 1,200,000 ms, which passes the 30-minute test (3) but not the 15-minute one,
        // so 3 texts are offered; a past start gives a negative gap and 1.
        int offset = 4;
        if (diffTime <= 30 * 60 * 1000) {
            offset = 3;
        }

        if (diffTime <= 15 * 60 * 1000) {
            offset = 2;
        }

        if (diffTime <= 10 * 60 * 1000) {
            offset = 1;
        }

        return getRemindTexts(offset);
    }

    private static List<String> getRemindTexts(int offset) {
        String[] texts = AppContext.getContext().getResources()
                .getStringArray(R.array.order_phone_remind_array);
        // Clamped to 1..texts.length, so an empty array yields an empty list rather than an index
        // error.
        if (offset < 1) {
            offset = 1;
        }
        if (offset > texts.length) {
            offset = texts.length;
        }
        List<String> options = new ArrayList<>();
        for (int i = 0; i < offset; i++) {
            options.add(texts[i]);
        }
        return options;
    }

    public static int getMinutesUntil(long serverTimestamp) {
        long now = AccountManager.getInstance().getServerTime();
        if (serverTimestamp <= now) {
            return 1;
        }

        // Integer division truncates and the added 1 counts the partial minute: 90 seconds ahead
        // gives 90000/60000 = 1, so it returns 2; a timestamp at or before now returns 1.
        return 1 + (int) ((serverTimestamp - now) / (60 * 1000));
    }

}
