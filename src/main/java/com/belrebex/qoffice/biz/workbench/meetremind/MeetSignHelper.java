package com.belrebex.qoffice.biz.workbench.meetremind;

import android.view.View;
import android.widget.TextView;

/**
 * The sign-in views of the meeting detail screen and the code carried by a sign-in link.
 */
public class MeetSignHelper {

    public static String convertSignCode(String meetingId, String code) {
        return MeetSignCodeUtil.decodeSignCode(meetingId, code);
    }

    public static void shrinkSignView(TextView bigSignView, TextView smallSignView, View bigSignLayout) {
        bigSignLayout.animate().scaleX(0f).scaleY(0f).alpha(0f).setDuration(300).withEndAction(() -> {
            bigSignLayout.setVisibility(View.GONE);
            bigSignLayout.setScaleX(1f);
            bigSignLayout.setScaleY(1f);
            bigSignLayout.setAlpha(1f);
            smallSignView.setVisibility(View.VISIBLE);
        }).start();
    }
}
