/*
 * Posts app notifications and keeps launcher badge counts in step with unread messages.
 * showNotification clears push-SDK notifications and one fixed notification id, then sets the
 * badge on two device brands using getUnreadCount. One brand is reached through a hidden field on
 * the Notification, the other through a broadcast naming the launcher activity. Only then is the
 * notification posted, if the new-message alert preference allows it. buildNotification assembles
 * the Notification itself, with sound and vibration chosen from preferences.
 */
package com.belrebex.core.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.belrebex.base.R;
import com.belrebex.component.AppContext;
import com.belrebex.component.util.ClipboardUtils;
import com.belrebex.qoffice.analytics.ServiceManager;
import com.belrebex.qoffice.biz.im.data.Conversation;
import com.belrebex.qoffice.push.YoubanService;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public class NotificationHelper {
	
	public static NotificationManager getNotificationManager() {
		return (NotificationManager) AppContext.get().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public static void showNotification(int notifyId, Notification notification) {
        // Push-SDK notifications and the notification with the fixed service id are removed on
        // every call, even when the new one is then held back by the alert preference.
        MiPushClient.clearNotification(AppContext.get());
        NotificationHelper.getNotificationManager().cancel(YoubanService.NOTIID_UMENG);
		
		// A missing preference means alerts are on; with no logged-in account getBoolean also
		// returns true.
		boolean alertEnabled = PreferenceStore.getInstance().getBoolean("NewMsgAlert", true);

        if(ClipboardUtils.isBrand("xiaomi")){
            int unread = getUnreadCount();
            try {
                // Reflection on a field outside the public Notification API. If the field or its
                // setMessageCount method is absent or throws, the error is swallowed and posting
                // continues.
                Field field = notification.getClass().getDeclaredField("extraNotification");
                Object extraNotification = field.get(notification);
                Method method = extraNotification.getClass().getDeclaredMethod("setMessageCount", int.class);
                method.invoke(extraNotification, unread);
            } catch (Throwable ignored) { }
        }

        if (ClipboardUtils.isBrand("samsung")) {
            int unread = getUnreadCount();
            try {
                // Badge updates run before and regardless of the alert check, so a held-back
                // notification still refreshes the count.
                updateBadgeCount(AppContext.get(), unread);
            } catch (Throwable ignored) { }
        }

		if (alertEnabled) {
			getNotificationManager().notify(notifyId, notification);
		}
	}

    /**
     * Sums unread counts over ordinary conversations only; notification-type conversations and the
     * one with id "250" are skipped. For example, 3 unread in a chat, 2 in a notification
     * conversation and 4 in id "250" give 3. A null or empty list gives 0.
     */
    public static int getUnreadCount() {
        List<Conversation> msgConversations = ServiceManager.getInstance().getConversationManager().getConversations();
        int msgUnreadCount = 0;
        if (msgConversations != null && !msgConversations.isEmpty()) {
            for (Conversation conv : msgConversations) {
                if (conv.getUnreadCount() > 0) {
                    if(!conv.isNotification() && !conv.getConversationId().equals("250")){
                        msgUnreadCount += conv.getUnreadCount();
                    }
                }
            }
        }
        return msgUnreadCount;
    }

    public static void updateBadgeCount(Context context, int count) {
        String launcherClassName = getLauncherClassName(context);
        // The broadcast carries the count, the package name and the launcher activity class; the
        // class is null when getLauncherClassName finds none.
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", launcherClassName);
        context.sendBroadcast(intent);

    }

    /**
     * Returns the first launcher activity whose package matches this app, compared
     * case-insensitively, or null if none matches or the query throws.
     */
    public static String getLauncherClassName(Context context) {

        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        try {
            List<ResolveInfo> resolves = pm.queryIntentActivities(intent, 0);
            for (ResolveInfo res : resolves) {
                String pkgName = res.activityInfo.applicationInfo.packageName;
                if (pkgName.equalsIgnoreCase(context.getPackageName())) {
                    return res.activityInfo.name;
                }
            }

        } catch (Exception e) {

        }
        return null;
    }

    public static Notification buildNotification(PendingIntent pi,int iconRes,Bitmap bitmap,String tickerText,String contentTitle,String contentText,boolean onlyFirst) {
        // With no bitmap given, the icon resource becomes the large icon, and the resource must be
        // a BitmapDrawable for the cast. If getDrawable returns null, the mipmap logo is used
        // instead.
        if(bitmap==null){
            BitmapDrawable bd = (BitmapDrawable) AppContext.get().getResources().getDrawable(iconRes);
            if(bd!=null)
                bitmap = bd.getBitmap();
            else
                bitmap = ((BitmapDrawable) AppContext.get().getResources().getDrawable(R.mipmap.logo)).getBitmap();
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(AppContext.get());
        builder.setLargeIcon(bitmap).setSmallIcon(R.drawable.mipush_small_notification).setContentTitle(contentTitle).setContentText(contentText);
        builder.setTicker(tickerText);
        // Max priority plus a green light blinking 5000 ms on and 5000 ms off; the content intent
        // is set only when pi is non-null.
        builder.setPriority(Notification.PRIORITY_MAX);
        if(null != pi)
            builder.setContentIntent(pi);
        builder.setAutoCancel(true).setLights(Color.GREEN, 5000, 5000);
        int defaults = 0;
        // Sound and vibration apply only when onlyFirst is true. A stored 0 or a missing key
        // (getInt defaults to 0) selects the bundled ringtone resource URI and default vibration;
        // any non-zero value leaves that effect off.
        if (onlyFirst) {
            int ringTone = PreferenceStore.getInstance().getInt("NewMsgCustomSound");
            if (ringTone == 0) {
                Uri ringUri = Uri.parse("android.resource://" + AppContext.get().getPackageName() + "/2131165184");
                builder.setSound(ringUri);
            }
            if (PreferenceStore.getInstance().getInt("NewMsgCustomVibrate") == 0) {
                defaults |= Notification.DEFAULT_VIBRATE;
            }
        }
        // setDefaults is skipped when no flag was chosen, which leaves the builder's own defaults
        // in place.
        if (defaults != 0) builder.setDefaults(defaults);
        return builder.build();
    }
}
