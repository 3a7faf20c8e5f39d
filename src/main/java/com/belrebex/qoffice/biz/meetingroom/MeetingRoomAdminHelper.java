/*
 * Decides what the current user may do with an organization's meeting rooms, using the admin lists
 * cached in AccountManager, and builds the empty meeting-room screen from that decision.
 * showEmptyView inflates its layout into a StandardEmptyView and gets a state from
 * getRoomPermission. It wires the buttons to adding a room, picking a person, the admin dialog or
 * a reminder push, then hands the state to the optional callback. sendRemindPush limits how often
 * it sends by keeping the time of its last successful push in PreferenceStore.
 */
package com.belrebex.qoffice.biz.meetingroom;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.util.ErrorUtils;
import com.belrebex.core.util.DrawableUtils;
import com.belrebex.core.util.PreferenceStore;
import com.belrebex.core.util.RxSchedulers;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.emptyview.StandardEmptyView;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.model.AdminInfo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.uban.R;

import java.util.List;
import java.util.Map;

/**
 * 管理后台helper
 */
public class MeetingRoomAdminHelper {


    /*
    判定是当前会议室是否可以编辑。
     */
    public static int getRoomPermission(long orgId) {
        // Returns 1 when the org has no admin list, 2 when the current user holds role 0, 5 or 9,
        // 4 when only other users hold role 9, and 5 otherwise. For example, admins [A{9}, B{0}]
        // give 2 for user B and 4 for user C. The uid is the receiver of equals below, so it must
        // be non-null.
        String uid = AccountManager.getInstance().getUid();
        Map<String, List<AdminInfo>> adminInfoMap = AccountManager.getInstance().getAdminInfoMap();
        if (adminInfoMap == null || adminInfoMap.size() == 0) {
            return 1;
        }
        // The map is keyed by the org id as a decimal string, so org 42 reads key "42"; a missing
        // key or an empty list also returns 1.
        List<AdminInfo> admins = adminInfoMap.get(String.valueOf(orgId));
        if (CollectionUtils.isEmpty(admins)) {
            return 1;
        }
        AdminInfo admin = null;
        int orgManagerCount = 0;
        // One pass finds the current user's entry and counts role-9 holders. If the uid appears
        // twice, the last match wins, and entries with null or empty roles are not counted.
        for (AdminInfo adminInfo : admins) {
            if (uid.equals(adminInfo.getUid())) {
                admin = adminInfo;
            }
            if (!CollectionUtils.isEmpty(adminInfo.getRoles()) && adminInfo.getRoles().contains(9)) {
                orgManagerCount ++;
            }
        }
        if (admin != null) {
            if (!CollectionUtils.isEmpty(admin.getRoles())) {
                if (admin.getRoles().contains(0) || admin.getRoles().contains(5)) {
                    return 2;
                } else if (admin.getRoles().contains(9)) {
                    return 2;
                }
            }
        }
        if (orgManagerCount != 0) {
            return 4;
        }
        return 5;
    }


    /**
     * Removes the old children before inflating, so repeated calls do not stack copies of the
     * layout; the view returned is the content container, not the inflated root.
     */
    public static View showEmptyView(Activity activity, long orgId, StandardEmptyView emptyView, EmptyStateCallback callback) {
        emptyView.getContentView().removeAllViews();
        LayoutInflater.from(activity).inflate(R.layout.meeting_room_empty_view, emptyView.getContentView(), true);
        View view = emptyView.getContentView();

        int state = getRoomPermission(orgId);

        TextView tv = (TextView) view.findViewById(R.id.add_meeting_room);
        View remindBtn = view.findViewById(R.id.remind_btn);
        LinearLayout administrationBtn = (LinearLayout) view.findViewById(R.id.administration_btn);
        administrationBtn.setBackgroundDrawable(DrawableUtils
                .createShapeDrawable(activity, 4, com.belrebex.base.R.color.transparent, 1,
                        R.color.c_brand));

        emptyView.setSubTitle("");


        tv.setOnClickListener(v -> {
            AddRoomActivity.startActivity(activity, orgId, false, RoomListActivity.REQUEST_ADD_ROOM);
        });
        remindBtn.setOnClickListener(v -> {
            SelectPersonActivity.startOrgActivityForResult(activity, orgId, 16, 1, 1, 1, 111);
        });
        administrationBtn.setOnClickListener(v -> {
            MeetingRoomAdminHelper.showAdminRemindDialog(activity, orgId);
        });
        View noAdminLayout = view.findViewById(com.belrebex.base.R.id.no_admin_layout);
        // State 2 shows the add-room entry and state 1 shows the no-admin layout. The remaining
        // values getRoomPermission returns, 4 and 5, turn the same text view into a reminder
        // button whose new handler replaces the add-room click set above.
        if (state == 2 || state == 3) {
            noAdminLayout.setVisibility(View.GONE);
            tv.setVisibility(View.VISIBLE);
        } else if (state == 1) {
            noAdminLayout.setVisibility(View.VISIBLE);
            tv.setVisibility(View.GONE);
        } else {
            noAdminLayout.setVisibility(View.GONE);
            tv.setVisibility(View.VISIBLE);
            tv.setText(R.string.list_empty_remind_tip);
            tv.setOnClickListener(v -> {
                sendRemindPush(activity, orgId);
            });
        }
        if (callback != null) {
            callback.onStateChanged(state);
        }
        return view;
    }

    /**
     * 提醒创建管理员
     */
    public static void showAdminRemindDialog(final Activity activity, final long orgId) {
        // Confirming opens AddRoomActivity with the boolean flag true, while the add-room entry in
        // showEmptyView passes false; the cancel button is hidden, so confirming is the dialog's
        // only button.
        final ConfirmDialog dialog = new ConfirmDialog(activity,
                new ConfirmDialog.ConfirmListener() {

                    @Override
                    public void onConfirm() {
                        AddRoomActivity.startActivity(activity, orgId, true, RoomListActivity.REQUEST_ADD_ROOM);
                    }
                });
        dialog.setCancelVisible(false);
        dialog.setTexts(activity.getString(R.string.remind_dialog_admin_title),
                activity.getString(R.string.remind_dialog_admin_description));
        if (!dialog.isShowing()) {
            dialog.show();
        }
        dialog.show();

    }

    /**
     * 提醒创建会议室
     */
    public static void sendRemindPush(Context context, long orgId) {
        // The stored time defaults to 0, so the first call always passes. A push sent 120000 ms
        // ago is under the 180000 ms limit, so this call only shows the too-soon toast.
        long current = PreferenceStore.getInstance().getLong("room_last_push_time", 0L);
        if ((System.currentTimeMillis() - current) < 3 * 60 * 1000) {
            ToastUtils.show(context, context.getString(R.string.remind_dialog_send_to_short));
            return;
        }

        // The timestamp is written only in onComplete, so a failed request does not start the
        // three-minute wait; failures are shown as a toast carrying the ErrorUtils message.
        AppContext.getServices().getRoomBookRepository().remindAdmin(orgId)
                .compose(RxSchedulers.mainThread())
                .subscribe(new io.reactivex.observers.DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        PreferenceStore.getInstance().putLong2("room_last_push_time", System.currentTimeMillis());
                        ToastUtils.show(context, context.getString(R.string.remind_dialog_send));
                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorUtils.handleError(e, (code, msg) -> ToastUtils.show(context, msg));
                    }
                });


    }

    /**
     * Receives the getRoomPermission value each time showEmptyView runs with a non-null callback.
     */
    public interface EmptyStateCallback {

        void onStateChanged(int state);
    }
}
