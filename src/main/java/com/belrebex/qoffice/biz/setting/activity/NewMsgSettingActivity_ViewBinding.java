/*
 * Connects eleven views of the new-message settings layout to the matching fields of a
 * NewMsgSettingActivity, and later releases them. The constructor looks up each view by id in
 * source and assigns it to the target. Every listener and setChecked call in the activity relies
 * on it having run. unbind nulls all the fields and the stored target, and may run only once.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.core.widget.timepicker.TimePicker;
import com.belrebex.qoffice.biz.vote.view.ChooseType;
import com.belrebex.uban.R;

public class NewMsgSettingActivity_ViewBinding<T extends NewMsgSettingActivity> implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; null afterwards marks the bindings as
     * released.
     */
    protected T target;

    public NewMsgSettingActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Every lookup is required: a missing id or a view of another class throws, and the quoted
        // field name appears in the message. Each assignment is independent, so the order of
        // lookups does not matter.
        target.btnNewMsgAlert = Utils.findRequiredViewAsType(source, R.id.switch_btn_new_msg_receive, "field 'btnNewMsgAlert'", SwitchButton.class);
        target.btnNewMsgDetail = Utils.findRequiredViewAsType(source, R.id.switch_btn_new_msg_detail, "field 'btnNewMsgDetail'", SwitchButton.class);
        target.btnNewMsgCustomRingtone = Utils.findRequiredViewAsType(source, R.id.switch_btn_new_msg__custom_ringtone, "field 'btnNewMsgCustomRingtone'", SwitchButton.class);
        target.textCustomRingtone = Utils.findRequiredViewAsType(source, R.id.text_custom_ringtone, "field 'textCustomRingtone'", TextView.class);
        target.btnNewMsgCustomSound = Utils.findRequiredViewAsType(source, R.id.switch_btn_new_msg_custom_sound, "field 'btnNewMsgCustomSound'", SwitchButton.class);
        target.btnNewMsgCustomVibrate = Utils.findRequiredViewAsType(source, R.id.switch_btn_new_msg_custom_vibrate, "field 'btnNewMsgCustomVibrate'", SwitchButton.class);
        target.mScheduleNotifySbtn = Utils.findRequiredViewAsType(source, R.id.schedule_notify_switch, "field 'mScheduleNotifySbtn'", SwitchButton.class);
        target.mScheduleTimeLayout = Utils.findRequiredViewAsType(source, R.id.schedule_time_layout, "field 'mScheduleTimeLayout'", RelativeLayout.class);
        target.mNotifyTimeSelectDialog = Utils.findRequiredViewAsType(source, R.id.schedule_notify_time_select_dialog, "field 'mNotifyTimeSelectDialog'", ChooseType.class);
        target.mDebugNotifyTimeSelectDialog = Utils.findRequiredViewAsType(source, R.id.debug_schedule_notify_time_select_dialog, "field 'mDebugNotifyTimeSelectDialog'", TimePicker.class);
        target.mScheduleNotifyTimeTv = Utils.findRequiredViewAsType(source, R.id.schedule_notify_time, "field 'mScheduleNotifyTimeTv'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Calling unbind twice throws here, because the first call left target null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.btnNewMsgAlert = null;
        target.btnNewMsgDetail = null;
        target.btnNewMsgCustomRingtone = null;
        target.textCustomRingtone = null;
        target.btnNewMsgCustomSound = null;
        target.btnNewMsgCustomVibrate = null;
        target.mScheduleNotifySbtn = null;
        target.mScheduleTimeLayout = null;
        target.mNotifyTimeSelectDialog = null;
        target.mDebugNotifyTimeSelectDialog = null;
        target.mScheduleNotifyTimeTv = null;

        // Cleared last, so the null check above detects a repeated call.
        this.target = null;
    }
}
