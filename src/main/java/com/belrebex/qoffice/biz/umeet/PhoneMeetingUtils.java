/*
 * Static helpers for phone meetings. They convert between contact UserVo objects and
 * PhoneMemberVo, and filter selections against the account's own phone. They also derive a clock
 * base from the cached start time, run a short loading animation, and reset member roles. The
 * selection screens they launch are blocked with a toast while FloatService is running.
 * filterUsers, and the conversions that call it, change the caller's list in place.
 */
package com.belrebex.qoffice.biz.umeet;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belrebex.base.R;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.widget.progress.RingProgressView;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.open.EnterpriseTypeManager;
import com.belrebex.qoffice.biz.umeet.floating.FloatService;
import com.belrebex.qoffice.biz.umeet.model.PhoneMemberVo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PhoneMeetingUtils {
    public static PhoneMemberVo getMemberAtPosition(List<PhoneMemberVo> members, int page, int position) {
        // With 9 per page, page 1 position 2 maps to index 10 and page 0 position 1 to index 0.
        // There is no bounds check, so a position past the end throws.
        if (page == 0 && position == 0) {
            return null;
        }
        // 9 members per page; (0, 0) maps to no member
        int pos = page * 9 + position - 1;
        return members.get(pos);
    }

    public static void showMeetingPrompt(SwipeBackActivity activity, long orgId, int code, String prompt, Runnable endAction, Runnable failureAction) {
    }

    public static ArrayList<UserVo> toUserVos(List<PhoneMemberVo> members) {
        // A null input gives an empty list.
        ArrayList<UserVo> userVos = new ArrayList<>(members != null ? members.size() : 1);
        if (members == null) {
            return userVos;
        }
        for (PhoneMemberVo member : members) {
            UserVo userVo = new UserVo();
            try {
                // An unparseable id becomes uid 0.
                userVo.uid = Long.valueOf(member.getUserId());
            } catch (Exception e) {
                userVo.uid = 0l;
            }
            userVo.name = member.getName();
            userVo.mobile = member.getPhone();
            userVos.add(userVo);
        }
        return userVos;
    }

    public static List<PhoneMemberVo> toPhoneMembers(ArrayList<UserVo> userVos) {
        // Defaults to removing repeats, which changes the caller's list through filterUsers.
        return toPhoneMembers(userVos, true);
    }

    public static List<PhoneMemberVo> toPhoneMembers(ArrayList<UserVo> userVos, boolean removeRepeat) {
        List<PhoneMemberVo> members = new ArrayList<>(userVos != null ? userVos.size() : 1);
        if (userVos == null) {
            return members;
        }
        if (removeRepeat) {
            filterUsers(userVos);
        }
        for (UserVo userVo : userVos) {
            // uid 0 gets state 3 and any other uid gets state 1. CARD entries always get id "0",
            // state 2 and the remark instead.
            int state = userVo.uid == 0 ? 3 : 1;
            PhoneMemberVo member;
            if (userVo.getSearchType() == UserVo.SearchType.CARD) {
                member = new PhoneMemberVo(String.valueOf(0L), userVo.name, userVo.mobile, 0, false, 2, userVo.remark, 3);
            } else {
                member = new PhoneMemberVo(String.valueOf(userVo.uid), userVo.name, userVo.mobile, 0, false, state, 3);
            }
            // The virtual phone fields are copied in both branches.
            member.setVirtualCellPhone(userVo.virtualCellPhone);
            member.setVirtualCode(userVo.virtualCode);
            members.add(member);
        }

        return members;
    }

    /**
     * Keeps the first of each equal UserVo and drops entries with an empty mobile or the own
     * phone, ignoring spaces. Lists of zero or one entry are returned unfiltered.
     */
    public static ArrayList<UserVo> filterUsers(ArrayList<UserVo> userVos) {
        if (userVos == null || userVos.size() <= 1) {
            return userVos;
        }
        // The list is copied first because userVos is cleared and refilled during the loop.
        List<UserVo> temp = new ArrayList<>(userVos);
        userVos.clear();
        for (UserVo userVo : temp) {
            if (!TextUtils.isEmpty(userVo.mobile) && !PhoneMeetingUtils.isSamePhone(AccountManager.getInstance().getPhone(), userVo.mobile) && !userVos.contains(userVo)) {
                userVos.add(userVo);
            }
        }
        return userVos;
    }

    public static long getCallElapsedTime() {
        String phoneStartTime = PhoneMeetingCache.getPhoneStartTime();
        long minute = 0, second = 0;
        if (phoneStartTime != null) {
            long currentTime = System.currentTimeMillis();
            minute = (currentTime - Long.parseLong(phoneStartTime)) / 1000 / 60;
            second = (currentTime - Long.parseLong(phoneStartTime)) / 1000 % 60;
        }
        // Returns an elapsedRealtime base moved back by the whole seconds since the stored start.
        // A start 125500 ms ago gives minute 2, second 5, and a base of now minus 125000 ms; the
        // 500 ms are dropped. With no start time, the base is the current elapsedRealtime.
        return SystemClock.elapsedRealtime() - (minute * 60 * 1000) - (second * 1000);
    }

    public static void animateProgressFade(final RingProgressView loadingProgress, final TextView loadingLabel) {
        loadingProgress.setVisibility(View.VISIBLE);
        ObjectAnimator progressAnim = ObjectAnimator.ofInt(loadingProgress, "progress", 0, 100);
        ObjectAnimator armProgressFade = ObjectAnimator.ofFloat(loadingLabel, "alpha", 1f, 0f);
        AnimatorSet armAnimation = new AnimatorSet();
        // Over 500 ms the ring's progress runs from 0 to 100 while the label fades out. At the end
        // the label is GONE and the ring is left at 0.8 alpha.
        armAnimation.play(progressAnim).with(armProgressFade);
        armAnimation.setDuration(500);
        armAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                loadingLabel.setVisibility(View.GONE);
                loadingProgress.setAlpha(0.8f);
            }
        });
        armAnimation.start();
    }

    public static List<PhoneMemberVo> resetMemberRoles(List<PhoneMemberVo> memberVos) {
        if (memberVos == null) {
            return Collections.emptyList();
        }
        // Unlike isSamePhone, this compares phones exactly, so spacing differences give role 0.
        // Members are changed in place, and a null input returns an immutable empty list.
        String myPhone = AccountManager.getInstance().getPhone();
        for (PhoneMemberVo member : memberVos) {
            member.setisForbidden(false);
            member.setState(3);
            if (!myPhone.equals(member.getPhone())) {
                member.setRole(0);
            } else {
                member.setRole(1);
            }
        }
        return memberVos;
    }

    public static boolean isSamePhone(String p1, String p2) {
        if (p1 == null && p2 == null) {
            return true;
        }
        if (p1 == null || p2 == null) {
            return false;
        }
        // Only spaces are removed, so "138 1234" equals "1381234". Two nulls count as the same
        // phone.
        p1 = p1.replace(" ", "");
        p2 = p2.replace(" ", "");
        return p1.equals(p2);
    }

    public static boolean hasOtherMembers(List<PhoneMemberVo> members) {
        String myPhone = AccountManager.getInstance().getPhone();
        if (members == null || members.isEmpty()) {
            return false;
        } else if (members.size() == 1 && myPhone.equals(members.get(0).getPhone())) {
            return false;
        }
        return true;
    }

    public static void startPhoneSelectActivity(Context context, ArrayList<UserVo> userVos) {
        // Passes false, so duplicates and the own phone are kept here.
        PhoneSelectActivity.startActivity(context, toPhoneMembers(userVos, false));
    }

    public static void startPhoneSelectByIds(Context context, List<Long> ids) {
        ArrayList<UserVo> userVos = AppContext.getInstance().getContactManager().getContactsAndFriend(ids);
        startPhoneSelectActivity(context, userVos);
    }

    public static void startSelectPerson(Context context) {
        // While the floating service runs, a toast is shown and no selector opens.
        if (FloatService.isFloatServiceRunning(context)) {
            ToastUtils.show(context, context.getString(R.string.in_meeting_tips));
        } else {
            SelectPersonActivity.startCommonActivity(context, 5, 2, 20, 2, getCallMode());
        }
    }

    public static void startSelectPersonByIds(Context context, List<Long> ids) {
        ArrayList<UserVo> userVos = AppContext.getInstance().getContactManager().getContactsAndFriend(ids);
        startSelectPersonWithUsers(context, userVos);
    }

    public static void startSelectPersonWithUsers(Context context, ArrayList<UserVo> userVos) {
        if (FloatService.isFloatServiceRunning(context)) {
            ToastUtils.show(context, context.getString(R.string.in_meeting_tips));
        } else {
            // filterUsers changes userVos in place before it is handed to the selector.
            SelectPersonActivity.startCommonActivity(context, 5, 2, 20, 2, getCallMode(), filterUsers(userVos), 1);
        }
    }

    public static boolean isEmptyOrZero(String string) {
        return TextUtils.isEmpty(string) || "0".equals(string);
    }

    public static String formatPhoneNumber(String number) {
        if (number == null) {
            return number;
        }
        // Only 11-character strings are grouped 3-4-4, so "12345678901" becomes "123 4567 8901".
        // Other lengths and null are returned unchanged.
        return number.length() == 11 ? number.substring(0, 3) + " " + number.substring(3, 7) + " " + number.substring(7, 11) : number;
    }

    public static int getCallMode() {
        // The checks run in order: type two gives 1, otherwise type one gives 47, otherwise 38.
        if (EnterpriseTypeManager.getInstance().isEnterpriseTypeTwo()) {
            return 1;
        }
        return EnterpriseTypeManager.getInstance().isEnterpriseTypeOne() ? 47 : 38;
    }
}
