/*
 * Shows and stores the new-message notification options and the daily schedule reminder. onCreate
 * binds the views and links the switches: turning the alert off turns the four sub-options off,
 * and turning any sub-option on turns the alert on. It also wires the reminder time picker.
 * refreshSettings copies values from the shared settings store into the switches, and saveSettings
 * writes them back. isSettingsLocked forces every switch on until HasInit is stored. Changing the
 * detail switch also reports a push type to the push service and reverts the switch if that call
 * fails.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.core.util.UiStyleHelper;
import com.belrebex.core.widget.timepicker.TimePicker;
import com.belrebex.protocol.pushcenter.IosTokenClient;
import com.belrebex.protocol.pushcenter.SetPushTypeCallback;
import com.belrebex.qoffice.biz.schedule.ScheduleManager;
import com.belrebex.qoffice.biz.setting.BasicSettingActivity;
import com.belrebex.qoffice.biz.vote.view.ChooseType;
import com.belrebex.qoffice.biz.vote.view.ChooseTypeListener;
import com.belrebex.uban.R;

public class NewMsgSettingActivity extends BasicSettingActivity {


    @BindView(R.id.switch_btn_new_msg_receive)
    SwitchButton btnNewMsgAlert;
    @BindView(R.id.switch_btn_new_msg_detail)
    SwitchButton btnNewMsgDetail;
    @BindView(R.id.switch_btn_new_msg__custom_ringtone)
    SwitchButton btnNewMsgCustomRingtone;
    @BindView(R.id.switch_btn_new_msg_custom_sound)
    SwitchButton btnNewMsgCustomSound;
    @BindView(R.id.switch_btn_new_msg_custom_vibrate)
    SwitchButton btnNewMsgCustomVibrate;
    @BindView(R.id.text_custom_ringtone)
    TextView textCustomRingtone;
    @BindView(R.id.schedule_notify_switch)
    SwitchButton mScheduleNotifySbtn;
    @BindView(R.id.schedule_time_layout)
    RelativeLayout mScheduleTimeLayout;
    /**
     * Reminder time in the picker's text form. It is read from settings in onCreate, changed by
     * the picker listener and stored under scheduleNotifyTime in saveSettings.
     */
    private String notifyTime;
    /**
     * True only while the failure callback resets the detail switch, so the listener that this
     * fires does not send another push type.
     */
    private boolean revertingDetail;
    @BindView(R.id.schedule_notify_time_select_dialog)
    ChooseType mNotifyTimeSelectDialog;
    @BindView(R.id.debug_schedule_notify_time_select_dialog)
    TimePicker mDebugNotifyTimeSelectDialog;
    @BindView(R.id.schedule_notify_time)
    TextView mScheduleNotifyTimeTv;

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, NewMsgSettingActivity.class);
        activity.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        UiStyleHelper.applyPushAnimationTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_msg_setting);


        // This only needs settings, so it can run before ButterKnife.bind. When no time is stored,
        // the sixth entry of the schedule_daily_notify_time array is the default.
        notifyTime = settings.getString("scheduleNotifyTime", getResources().getStringArray(com.belrebex.base.R.array.schedule_daily_notify_time)[5]);

        ButterKnife.bind(this);
        initBack();
        mNotifyTimeSelectDialog.setTitle(getString(com.belrebex.base.R.string.setting_schedule_notify_time));
        btnNewMsgAlert.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the off direction cascades; turning the alert on leaves the four
                // sub-switches unchanged.
                if (!isChecked) {
                    btnNewMsgDetail.setChecked(isChecked);
                    btnNewMsgCustomRingtone.setChecked(isChecked);
                    btnNewMsgCustomVibrate.setChecked(isChecked);
                    btnNewMsgCustomSound.setChecked(isChecked);
                }
            }
        });
        btnNewMsgDetail.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                if (revertingDetail) {
                    return;
                }

                // Push type 0 is sent when the detail switch is on and 1 when it is off. The
                // outcome arrives later in process.
                IosTokenClient.get().async_setPushType(isChecked ? 0 : 1, new SetPushTypeCallback() {
                    @Override
                    protected void process(int errorCode) {
                        if (errorCode == 0) {
                            // A successful turn-on also turns the alert on, the same rule as the
                            // other sub-switches; a successful turn-off changes nothing else.
                            if (isChecked) {
                                btnNewMsgAlert.setChecked(isChecked);
                            }
                        } else {
                            // A nonzero errorCode reverts the switch. The revert does not send
                            // another push type.
                            revertingDetail = true;
                            btnNewMsgDetail.setChecked(!isChecked);
                            revertingDetail = false;
                        }
                    }
                });


            }
        });
        btnNewMsgCustomRingtone.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    btnNewMsgAlert.setChecked(isChecked);
                }
            }
        });
        btnNewMsgCustomVibrate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    btnNewMsgAlert.setChecked(isChecked);
                }
            }
        });
        btnNewMsgCustomSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    btnNewMsgAlert.setChecked(isChecked);
                }
            }
        });

        mScheduleNotifySbtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // While the reminder is off, the time row is hidden, so the picker cannot be
                // opened.
                mScheduleTimeLayout.setVisibility(isChecked?View.VISIBLE:View.GONE);
            }
        });


        mScheduleTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is shown with the current time preselected; nothing here hides it
                // again.
                mNotifyTimeSelectDialog.setVisibility(View.VISIBLE);
                mNotifyTimeSelectDialog.setSelected(notifyTime);
            }
        });


        mScheduleNotifyTimeTv.setText(notifyTime);
        mNotifyTimeSelectDialog.setData(getResources().getStringArray(com.belrebex.base.R.array.schedule_daily_notify_time));
        mNotifyTimeSelectDialog.setPickerListener(new ChooseTypeListener() {
            @Override
            public void onChooseType(String type) {
                // The choice is kept only in memory until saveSettings stores it.
                notifyTime = type;
                mScheduleNotifyTimeTv.setText(notifyTime);
            }
        });

        // Builds the ringtone label by joining three strings with no separator: message_play, the
        // app name and ringtone.
        StringBuffer buffer = new StringBuffer().append(getResources().getString(com.belrebex.base.R.string.message_play)).append(getResources().getString(R.string.app_name)).append(getResources().getString(com.belrebex.base.R.string.ringtone));
        textCustomRingtone.setText(buffer.toString());
    }

    @Override
    protected void refreshSettings() {
        btnNewMsgAlert.setChecked(this.settings.getBoolean("NewMsgAlert"));
        btnNewMsgDetail.setChecked(this.settings.getBoolean("NewMsgDetail"));
        // A reminder switch that was never saved starts on.
        if (!settings.contains("scheduleNotifySwitch")) {
            mScheduleNotifySbtn.setChecked(true);
        } else {
            mScheduleNotifySbtn.setChecked(this.settings.getBoolean("scheduleNotifySwitch"));
        }
        // These three are stored inverted: 0 means on and 1 means off. A stored 0 therefore checks
        // the switch, matching saveSettings.
        btnNewMsgCustomRingtone.setChecked(this.settings.getInt("NewMsgCustomRingtone") == 0);
        btnNewMsgCustomVibrate.setChecked(this.settings.getInt("NewMsgCustomVibrate") == 0);
        btnNewMsgCustomSound.setChecked(this.settings.getInt("NewMsgCustomSound") == 0);
        // On first use every switch is forced on, overriding the values just read. HasInit is then
        // written, so isSettingsLocked returns false on later calls.
        if (isSettingsLocked()) {
            btnNewMsgAlert.setChecked(true);
            btnNewMsgDetail.setChecked(true);
            mScheduleNotifySbtn.setChecked(true);
            btnNewMsgCustomRingtone.setChecked(true);
            btnNewMsgCustomVibrate.setChecked(true);
            btnNewMsgCustomSound.setChecked(true);
            this.settings.putBoolean2("HasInit", true);
        }
    }

    @Override
    protected void saveSettings() {
        this.settings.putBoolean2("NewMsgAlert", btnNewMsgAlert.isChecked());
        this.settings.putBoolean2("NewMsgDetail", btnNewMsgDetail.isChecked());
        // Checked writes 0 and unchecked writes 1, the inverse of a boolean, as refreshSettings
        // expects.
        this.settings.putInt2("NewMsgCustomRingtone", btnNewMsgCustomRingtone.isChecked() ? 0 : 1);
        this.settings.putInt2("NewMsgCustomVibrate", btnNewMsgCustomVibrate.isChecked() ? 0 : 1);
        this.settings.putInt2("NewMsgCustomSound", btnNewMsgCustomSound.isChecked() ? 0 : 1);
        this.settings.putBoolean2("scheduleNotifySwitch", mScheduleNotifySbtn.isChecked());
        this.settings.putString2("scheduleNotifyTime", notifyTime);
    }

    @Override
    protected boolean isSettingsLocked() {
        // Locked means HasInit has not yet been stored as true.
        return !this.settings.getBoolean("HasInit");
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();

        // ScheduleManager sets up the daily reminder only if the switch is on when the activity is
        // destroyed; an off switch makes no call.
        if (mScheduleNotifySbtn.isChecked()) {
            ScheduleManager.getInstance().setupDailyNotify(NewMsgSettingActivity.this);
        }
    }


}
