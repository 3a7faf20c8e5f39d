/*
 * Schedules and posts the daily agenda notification. init arms the repeating alarm only when the
 * switch is on, which is the default. setupDailyNotify computes the next trigger from the stored
 * time. NotifyReceiver runs on each alarm, checks the switch again, counts today's schedules from
 * the workbench repository and posts one notification.
 */
package com.belrebex.qoffice.biz.schedule;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.util.PreferenceStore;
import com.belrebex.qoffice.biz.workbench.data.WorkbenchRepository;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The daily agenda notification: while the "scheduleNotifySwitch" setting is on, an alarm at
 * "scheduleNotifyTime" (HH:mm) each day tells how many items today's agenda holds.
 */
public class ScheduleManager {

    private static final ScheduleManager INSTANCE = new ScheduleManager();
    private static final String CHANNEL = "schedule";

    /**
     * Single shared instance; it holds no fields of its own.
     */
    public static ScheduleManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        if (PreferenceStore.getInstance().getBoolean("scheduleNotifySwitch", true)) {
            setupDailyNotify(context);
        }
    }

    public void setupDailyNotify(Context context) {
        // The stored "HH:mm" value falls back to the sixth entry of the schedule_daily_notify_time
        // array when none is saved.
        String time = PreferenceStore.getInstance().getString("scheduleNotifyTime",
                context.getResources().getStringArray(com.belrebex.base.R.array.schedule_daily_notify_time)[5]);
        String[] parts = time.split(":");
        Calendar trigger = Calendar.getInstance();
        trigger.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[0]));
        trigger.set(Calendar.MINUTE, Integer.parseInt(parts[1]));
        trigger.set(Calendar.SECOND, 0);
        trigger.set(Calendar.MILLISECOND, 0);
        // A time already past today moves to tomorrow. For example, at 09:30 with "08:00" the
        // first alarm is tomorrow at 08:00; without this, an alarm set in the past fires at once.
        if (trigger.getTimeInMillis() <= System.currentTimeMillis()) {
            trigger.add(Calendar.DATE, 1);
        }
        // Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent on every call, so
        // calling this again replaces the earlier alarm instead of adding a second one.
        PendingIntent intent = PendingIntent.getBroadcast(context, 0, new Intent(context, NotifyReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, trigger.getTimeInMillis(), AlarmManager.INTERVAL_DAY, intent);
    }

    public static class NotifyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Checked again here, so an alarm that still fires while the setting is off posts
            // nothing.
            if (!PreferenceStore.getInstance().getBoolean("scheduleNotifySwitch", true)) {
                return;
            }
            // goAsync keeps the broadcast alive past onReceive while the query runs. finish is
            // called on both the success and the error path to release it.
            PendingResult result = goAsync();
            long today = TimeUtils.getToday();
            WorkbenchRepository.getInstance().getSchedules(TimeUtils.getDayStart(today), TimeUtils.getDayEnd(today)).subscribe(days -> {
                int count = 0;
                // The count is the total size of every list in the returned map.
                for (ArrayList<?> day : days.values()) {
                    count += day.size();
                }
                notify(context, count);
                result.finish();
            }, e -> result.finish());
        }

        private void notify(Context context, int count) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On Android 8.0 and later a notification needs a channel; creating one again with
                // the same id does not add a second channel.
                manager.createNotificationChannel(new NotificationChannel(CHANNEL,
                        context.getString(com.belrebex.uban.R.string.workbench_daily_notify_title), NotificationManager.IMPORTANCE_DEFAULT));
            }
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL)
                    .setSmallIcon(context.getApplicationInfo().icon)
                    .setContentTitle(context.getString(com.belrebex.uban.R.string.workbench_daily_notify_title))
                    .setContentText(context.getString(com.belrebex.uban.R.string.workbench_daily_notify_text, count))
                    .setAutoCancel(true);
            if (launch != null) {
                builder.setContentIntent(PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_UPDATE_CURRENT));
            }
            // The fixed id means each day's notification replaces the previous one if it is still
            // shown.
            manager.notify(CHANNEL.hashCode(), builder.build());
        }
    }
}
