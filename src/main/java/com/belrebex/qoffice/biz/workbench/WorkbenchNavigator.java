/*
 * Gathers the screen launches for workbench items behind a single shared instance, so callers do
 * not reference the target activities themselves. Each method does nothing when it gets a null
 * Activity or Context. Otherwise it hands the ids and request codes to the target screen's static
 * starter or to an intent it builds. openRemindDetail dispatches on an item type code to the more
 * specific openers and then posts a read event on the default EventBus.
 */
package com.belrebex.qoffice.biz.workbench;

import android.app.Activity;
import android.content.Context;

import com.belrebex.core.eventbus.EventWorkbenchRead;
import com.belrebex.qoffice.biz.orderphonemeeting.OrderPhoneDetailActivity;
import com.belrebex.qoffice.biz.task.model.AttachmentVO;
import com.belrebex.qoffice.biz.task.taskdetail.CommentActivity;
import com.belrebex.qoffice.biz.workbench.holiday.HolidayDetailActivity;
import com.belrebex.qoffice.biz.workbench.meetremind.CreateOrEditMeetActivity;
import com.belrebex.qoffice.biz.workbench.meetremind.MeetRemindDetailActivity;
import com.belrebex.qoffice.biz.workbench.model.memo.MemoVO;
import com.belrebex.qoffice.biz.workbench.newcalendar.CalendarDetailActivity;
import com.belrebex.qoffice.biz.workbench.newremind.NewRemindDetailActivity;
import com.belrebex.qoffice.biz.workbench.personalnote.CreateOrEditMemoActivity;
import com.belrebex.qoffice.biz.workbench.personalnote.MemoDetailActivity;
import com.belrebex.qoffice.biz.workbench.teamremind.CreateOrEditTeamRemindActivity;
import com.belrebex.qoffice.biz.workbench.teamremind.TeamRemindDetailActivity;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class WorkbenchNavigator {
    /**
     * The instance is created lazily on the first getInstance call and has no fields, so every
     * caller shares the same stateless object.
     */
    private static WorkbenchNavigator instance;

    public static WorkbenchNavigator getInstance() {
        if (instance == null) {
            instance = new WorkbenchNavigator();
        }
        return instance;
    }

    private WorkbenchNavigator() {
    }

    /**
     * The parameters arrive as type, requestCode, remindId, but the starter takes them as type,
     * remindId, requestCode; keep that order in mind when editing either side.
     */
    public void openTeamRemindEditor(Activity activity, int type, int requestCode, long remindId) {
        if (activity != null) {
            CreateOrEditTeamRemindActivity.startCreateActivityForResult(activity, type, remindId, requestCode);
        }
    }

    public void openMeetEditor(Activity activity, int requestCode, long remindId) {
        if (activity != null) {
            CreateOrEditMeetActivity.startCreateActivityForResult(activity, remindId, requestCode);
        }
    }

    public void openMeetRemindDetail(Activity activity, long remindId, int requestCode) {
        if (activity != null) {
            MeetRemindDetailActivity.startActivity(activity, remindId, requestCode);
        }
    }

    public void openTeamRemindDetail(Activity activity, long remindId, int requestCode) {
        if (activity != null) {
            TeamRemindDetailActivity.startActivity(activity, remindId, requestCode);
        }
    }

    /**
     * 跳转订电话会议详情页
     *
     * @param activity    Activity
     * @param remindId    id
     * @param requestCode requestCode
     */
    public void openOrderPhoneDetail(Activity activity, long remindId, int requestCode) {
        if (activity != null) {
            OrderPhoneDetailActivity.startActivity(activity, remindId, requestCode);
        }
    }

    /**
     * Type codes 1, 2, 3, 5, 8 and 10 each select one detail screen. Any other code starts
     * nothing, but the read event below is still posted.
     */
    public void openRemindDetail(Activity activity, long remindId, int type, long time, int requestCode) {
        if (activity != null) {
            switch (type) {
                case 1:// 记事本
                    openMemoDetail(activity, remindId, time, requestCode);
                    break;
                case 2:// 团队提醒
                    openTeamRemindDetail(activity, remindId, requestCode);
                    break;
                case 3:// 召集会议
                    openMeetRemindDetail(activity, remindId, requestCode);
                    break;
                case 5:// 提醒
                    NewRemindDetailActivity.startActivity(activity, remindId, time, requestCode);
                    break;
                case 8:
                    openOrderPhoneDetail(activity, remindId, requestCode);
                    break;
                case 10:
                    CalendarDetailActivity.startActivity(activity, remindId, requestCode);
                    break;
            }
            // The event is posted after the launch call for every non-null activity, whether or
            // not the type matched a screen.
            EventBus.getDefault().post(new EventWorkbenchRead());
        }
    }

    public void openHolidayDetail(Context context, long calendarDate) {
        if (context != null) {
            HolidayDetailActivity.startActivity(context, calendarDate);
        }
    }

    public void openMemoEditor(Context context, MemoVO memoVO) {
        if (context != null) {
            context.startActivity(CreateOrEditMemoActivity.getCallingIntent(context, memoVO));
        }
    }

    public void openMemoEditorForResult(Activity activity, MemoVO memoVO, int requestCode) {
        if (activity != null) {
            activity.startActivityForResult(CreateOrEditMemoActivity.getCallingIntent(activity, memoVO), requestCode);
        }
    }

    public void openMemoDetail(Activity activity, long memoId, long memoDate, int requestCode) {
        if (activity != null) {
            // A positive memoDate selects the intent that carries the date. A date of 0 or less
            // falls back to the id-only intent.
            activity.startActivityForResult(memoDate > 0 ? MemoDetailActivity.getCallingIntent(activity, memoId, memoDate) :
                    MemoDetailActivity.getCallingIntent(activity, memoId), requestCode
            );
        }
    }


    public void openCommentTypeOne(Activity activity, long remindId, int requestCode) {
        if (activity != null) {
            // The third argument, 1 here and 2 in the next two methods, is the comment type passed
            // to CommentActivity.
            activity.startActivityForResult(CommentActivity.getCallingIntent(activity, remindId, 1), requestCode);
        }
    }


    public void openCommentTypeTwo(Activity activity, long remindId, int requestCode) {
        if (activity != null) {
            activity.startActivityForResult(CommentActivity.getCallingIntent(activity, remindId, 2), requestCode);
        }
    }

    public void openCommentWithAttachments(Activity activity, long remindId, String text, List<AttachmentVO> files, int requestCode) {
        if (activity != null) {
            // The list is cast to ArrayList for the intent, so callers must pass an ArrayList (or
            // null); any other List implementation throws ClassCastException here.
            activity.startActivityForResult(CommentActivity.getCallingIntent(activity, remindId, 2, text, (ArrayList<AttachmentVO>) files), requestCode);
        }
    }
}
