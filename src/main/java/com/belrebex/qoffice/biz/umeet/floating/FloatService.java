/*
 * Shows the running call's elapsed time as a chronometer, in a small overlay window at the top end
 * of the screen, while the call screen is not showing. onCreate adds the window and registers on
 * EventBus, and onDestroy undoes both. The service stops itself when the view is tapped, after
 * reopening the call screen, or when a status push reports meeting status 0, which also clears the
 * in-progress flag in PhoneMeetingCache.
 */
package com.belrebex.qoffice.biz.umeet.floating;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Chronometer;

import com.belrebex.component.util.DensityUtil;
import com.belrebex.core.eventbus.PhoneStatusVoEvent;
import com.belrebex.qoffice.biz.umeet.GroupPhoneCallActivity;
import com.belrebex.qoffice.biz.umeet.PhoneMeetingCache;
import com.belrebex.qoffice.biz.umeet.PhoneMeetingUtils;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

/**
 * While a group call goes on away from its screen, a small floating window shows how long it
 * has lasted; tapping it goes back to the call. It goes away when the meeting ends.
 */
public class FloatService extends Service {

    private WindowManager windowManager;
    private Chronometer floatView;

    public static boolean isFloatServiceRunning(Context context) {
        // Checks by the service's class name, which lets FloatServiceRestart avoid starting a
        // second one.
        return DensityUtil.isServiceRunning(context, FloatService.class.getName());
    }

    public static void startService(Context context) {
        context.startService(new Intent(context, FloatService.class));
    }

    /** Ends the floating window and the call state with it, as when the user logs out. */
    public static void stopServiceForce(Context context) {
        // The flag is cleared first, so FloatServiceRestart, which checks it, will not bring the
        // window back.
        PhoneMeetingCache.setPhoneInProgress(false);
        context.stopService(new Intent(context, FloatService.class));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        floatView = new Chronometer(this);
        floatView.setBackgroundResource(R.color.c_brand);
        floatView.setTextColor(getResources().getColor(R.color.white));
        floatView.setPadding(24, 16, 24, 16);
        floatView.setContentDescription(getString(R.string.call_notify_tip));
        // The chronometer counts from the base that PhoneMeetingUtils gives for the call.
        floatView.setBase(PhoneMeetingUtils.getCallElapsedTime());
        floatView.setOnClickListener(v -> {
            startActivity(GroupPhoneCallActivity.getGroupCallIntent(this));
            // Tapping leaves the in-progress flag set; only the window goes away.
            stopSelf();
        });
        // From Android 8.0 on, app overlays must use TYPE_APPLICATION_OVERLAY, and older versions
        // take TYPE_PHONE; both need the draw-over-apps permission. FLAG_NOT_FOCUSABLE leaves key
        // input to the windows underneath, while taps on the chronometer still reach it.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.END | Gravity.TOP;
        // With TOP gravity, y is measured down from the top edge: 200 pixels here.
        params.y = 200;
        windowManager.addView(floatView, params);
        floatView.start();
        EventBus.getDefault().register(this);
    }

    public void onEventMainThread(PhoneStatusVoEvent event) {
        // Only status 0 ends the window; every other status is ignored.
        if (event.meetingStatus == 0) {
            PhoneMeetingCache.setPhoneInProgress(false);
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        floatView.stop();
        windowManager.removeView(floatView);
        super.onDestroy();
    }
}
