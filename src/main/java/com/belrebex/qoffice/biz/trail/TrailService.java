/*
 * Runs as a foreground service that records a location trail while holding a partial wake lock. A
 * client binds through TrailBinder, registers a TrailCallback, and the map uses the service as its
 * LocationSource. activate starts an AMap client that sends fixes every 10 seconds, and each
 * accepted fix is added to locations and trailRecord and saved through TrailRecordManager. The
 * first accepted fix creates the record and schedules an optional per-minute close countdown and a
 * half-hourly address tag, both on the service's single Handler. stopTrail ends the record, starts
 * the upload, stops location and timers, and the service stops itself once the upload answers;
 * onDestroy clears all handler work and releases the wake lock.
 */
package com.belrebex.qoffice.biz.trail;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.LocationSource;
import com.belrebex.base.R;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.db.entity.TrailRecordEntity;
import com.belrebex.core.util.ErrorUtils;
import com.belrebex.core.util.PreferenceStore;
import com.belrebex.core.util.RxSchedulers;
import com.belrebex.core.eventbus.EventTrailRecord;
import com.belrebex.qoffice.biz.trail.data.TrailUploader;
import com.belrebex.qoffice.biz.trail.data.TrailRecordManager;
import com.belrebex.qoffice.biz.trail.data.TrailRecordSaver;
import com.belrebex.qoffice.biz.trail.model.RecordUploadWrapper;
import com.belrebex.qoffice.biz.trail.model.TimedAddress;
import com.belrebex.qoffice.biz.trail.model.TrailRecord;
import com.belrebex.qoffice.biz.trail.presenter.TrailActivity;
import com.belrebex.qoffice.biz.trail.presenter.TrailSettingActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TrailService extends Service implements AMapLocationListener, LocationSource {
    /**
     * Hands local clients this same service instance through getService.
     */
    private final IBinder binder = new TrailBinder();
    private AMapLocationClient locationClient;
    private LocationSource.OnLocationChangedListener locationListener;
    /**
     * Set true in onCreate and not set false anywhere in this class.
     */
    private boolean recording = false;

    /**
     * 定位到的当前位置
     */
    private List<AMapLocation> locations = new ArrayList<>();
    private TrailRecord trailRecord;
    /**
     * Made when the service is constructed, which Android does on the main thread, so the
     * countdown and tag tasks run there.
     */
    private Handler handler = new Handler();
    private CountdownTask countdownTask;
    private ContrailTagTask contrailTask;
    private TrailCallback callback;
    /**
     * Minutes left before auto close; 0 means no countdown is running.
     */
    private int closeMinutes;
    /**
     * Set only when the countdown reaches zero; it makes stopTrail use endTimeMillis as the end
     * time.
     */
    private boolean timeUp = false;
    private long endTimeMillis;
    private AMapLocation lastLocation;
    /**
     * Time of the last tag; 0 until the first tag run seeds it from the record start.
     */
    private long nextTagTime = 0;

    private List<String> shareUids;

    PowerManager.WakeLock wakeLock;

    @Override
    public void onCreate() {
        super.onCreate();

        showForegroundNotification();
        recording = true;
        acquireWakeLock();
        // The same event is posted again in onDestroy, so subscribers see the service both start
        // and end.
        EventBus.getDefault().post(new EventTrailRecord());
    }

    private void showForegroundNotification() {
        Intent intent = new Intent(this, TrailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent resultIntent = PendingIntent.getActivity(this, 0, intent, 0);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setContentTitle(getString(com.belrebex.uban.R.string.app_name)) // 标题
                .setContentText(getString(com.belrebex.uban.R.string.trail_notify_sub_title))
                .setSmallIcon(R.drawable.mipush_small_notification)
                .setContentIntent(resultIntent)
                .setOngoing(true);
        Notification notification = builder.build();

        // startForeground ties the ongoing notification to this service under id 100101.
        startForeground(100101, notification);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Taken from the bind intent; the first accepted fix copies it into the new record.
        shareUids = intent.getStringArrayListExtra("shareUids");
        return binder;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Only successful fixes are used, and only while a map listener is attached through
        // activate.
        if (aMapLocation != null
                && aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS
                && locationListener != null) {
            locationListener.onLocationChanged(aMapLocation);// 显示系统小蓝点

            /**
             * 定位精准度
             */
            if (aMapLocation.hasAccuracy() && aMapLocation.getAccuracy() <= 100F && isMovedEnough(aMapLocation)) {
                aMapLocation.setAddress(TrailUtils.getAddress(aMapLocation));

                lastLocation = aMapLocation;
                locations.add(aMapLocation);
                long now = System.currentTimeMillis();
                // The same object already sits in locations, so the list entry also gets the wall
                // clock time.
                aMapLocation.setTime(now);
                if (locations.size() == 1) {//起步

                    if (callback != null) {
                        callback.onStart(aMapLocation);
                        // Called inside the callback check because startCloseTimer calls
                        // callback.onTimeUpdate, so the countdown starts only if a client has
                        // registered.
                        startCloseTimer();
                    }

                    trailRecord = new TrailRecord();
                    trailRecord.setStartTime(now);
                    trailRecord.setCurrentTime(now);
                    trailRecord.setStartPoint(aMapLocation);
                    trailRecord.setCurrentPoint(aMapLocation);
                    trailRecord.add(aMapLocation);
                    trailRecord.setDate(TimeUtils.getCurrentDate());

                    // closeMinutes was set by startCloseTimer above. Example: 60 minutes gives
                    // startTime + 3,600,000 ms.
                    if (closeMinutes > 0) {
                        endTimeMillis = trailRecord.getStartTime() + closeMinutes * 60 * 1000;
                    }

                    if (shareUids != null) {
                        trailRecord.setShareUids(shareUids);
                    }

                    contrailTask = new ContrailTagTask();
                    // The first tag fires 30 minutes (INTERVAL_HALF_HOUR) after this fix.
                    handler.postDelayed(contrailTask, AlarmManager.INTERVAL_HALF_HOUR);

                } else {
                    if (callback != null) {
                        callback.onChanged(locations);
                    }
                    trailRecord.setCurrentTime(now);
                    trailRecord.setCurrentPoint(aMapLocation);
                    trailRecord.add(aMapLocation);
                }
                // The whole record is saved again after every accepted fix.
                TrailRecordManager.getInstance().saveRecord(trailRecord);
            }
        }
    }

    private boolean isMovedEnough(AMapLocation aMapLocation) {
        return lastLocation == null || TrailUtils.getDistance(lastLocation, aMapLocation) > 20f;
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        locationListener = onLocationChangedListener;
        startLocating();
    }

    @Override
    public void deactivate() {
        stopLocating();
    }

    /**
     * Clearing the listener also makes onLocationChanged ignore any fix that still arrives.
     */
    private void stopLocating() {
        locationListener = null;
        if (null != locationClient) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    /**
     * 开始定位。
     */
    private void startLocating() {
        if (null == locationClient) {
            //初始化定位
            locationClient = new AMapLocationClient(this);
            //初始化定位参数
            AMapLocationClientOption locationOption = new AMapLocationClientOption();
            //设置定位回调监听
            locationClient.setLocationListener(this);
            //设置为高精度定位模式
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // Asks for a fix every 10000 ms and accepts mock locations.
            locationOption.setInterval(10000L);
            locationOption.setMockEnable(true);

            //设置定位参数
            locationClient.setLocationOption(locationOption);
            // 此方法为每隔固定时间会发起一次定位请求，为了减少电量消耗或网络流量消耗，
            // 注意设置合适的定位时间的间隔（最小间隔支持为2000ms），并且在合适时间调用stopLocation()方法来取消定位请求
            // 在定位结束后，在合适的生命周期调用onDestroy()方法
            // 在单次定位情况下，定位无论成功与否，都无需调用stopLocation()方法移除请求，定位sdk内部会移除
            locationClient.startLocation();
        }

    }

    public boolean isRecord() {
        return recording;
    }

    public void register(TrailCallback callback) {
        this.callback = callback;
    }

    public void unregister() {
        this.callback = null;
    }

    /**
     * If no fix was ever accepted, nothing is saved or uploaded; the client is told the trail
     * stopped and the service ends.
     */
    public void stopTrail() {

        if (trailRecord == null) {
            callback.onStopped();
            stopSelf();
            return;
        }

        trailRecord.setEndPoint(trailRecord.getCurrentPoint());

        // Example: with a 60 minute close setting that ran out, timeUp is true and the end is
        // start + 60 minutes, whatever the clock says; a manual stop uses the current time.
        trailRecord.setEndTime(endTimeMillis != 0 && timeUp ? endTimeMillis : System.currentTimeMillis());

        float distance = TrailUtils.getPathDistance(trailRecord.getPathPoints());
        trailRecord.setDistance(distance);
        TrailRecordEntity entity = TrailRecordManager.getInstance().saveRecord(trailRecord);

        // RxSchedulers.applySchedulers() sets the threads for the upload. The service stops itself
        // only from onUploaded or onError, while location and timers are stopped right away below.
        TrailUploader.getInstance().upload(entity).compose(RxSchedulers.applySchedulers()).subscribe(new io.reactivex.observers.DisposableObserver() {
            @Override
            public void onNext(Object o) {
                onUploaded((RecordUploadWrapper) o);
            }

            public void onUploaded(RecordUploadWrapper recordUploadWrapper) {
                // Only a result code of 0 stores the returned entity through TrailRecordSaver; the
                // stop happens either way.
                if (recordUploadWrapper.getResultCode() == 0) {
                    new TrailRecordSaver().save(recordUploadWrapper.getRecordEntity());
                }

                if (callback != null) {
                    callback.onStopped();
                }
                stopSelf();
            }

            @Override
            public void onError(Throwable e) {
                ErrorUtils.handleError(e, (code, msg) -> {
                    if (callback != null) {
                        callback.onStopped();
                    }
                    stopSelf();
                });
            }

            @Override
            public void onComplete() {
            }
        });

        // 结束定位
        stopLocating();
        // trailRecord stays set after this; only the in-memory fix list is emptied.
        locations.clear();
        // countdownTask and contrailTask are each removed here when they exist. onDestroy clears every
        // pending handler callback in either case.
        if (handler != null && countdownTask != null) {
            handler.removeCallbacks(countdownTask);
        }
        if (handler != null && contrailTask != null) {
            handler.removeCallbacks(contrailTask);
        }
    }

    public class TrailBinder extends Binder {
        public TrailService getService() {
            return TrailService.this;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopLocating();
        if (handler != null) {
            // A null token removes every pending callback and message on this handler.
            handler.removeCallbacksAndMessages(null);
        }

        EventBus.getDefault().post(new EventTrailRecord());
        releaseWakeLock();
    }

    /**
     * Example: with closeMinutes 60, the first run a minute later sets 59, reports it and reposts;
     * the sixtieth run reaches 0, sets timeUp and calls stopTrail.
     */
    private class CountdownTask implements Runnable {
        @Override
        public void run() {
            closeMinutes--;
            if (closeMinutes > 0) {
                if (callback != null) {
                    callback.onTimeUpdate(closeMinutes);
                }
                handler.postDelayed(this, 60 * 1000);
            } else {
                timeUp = true;
                stopTrail();
            }
        }
    }

    private void startCloseTimer() {
        // The manual default matches no case, so closeMinutes stays 0 and no countdown is posted.
        int type = PreferenceStore.getInstance().getInt(TrailSettingActivity.SP_TRAIL_CLOSE_TYPE, TrailSettingActivity.CLOSE_TYPE_MANUAL);
        switch (type) {
            case TrailSettingActivity.CLOSE_TYPE_ONE_HOUR:
                closeMinutes = 60;
                break;
            case TrailSettingActivity.CLOSE_TYPE_TWO_HOUR:
                closeMinutes = 120;
                break;
            case TrailSettingActivity.CLOSE_TYPE_THREE_HOUR:
                closeMinutes = 180;
                break;
            case TrailSettingActivity.CLOSE_TYPE_FOUR_HOUR:
                closeMinutes = 240;
                break;
        }

        if (closeMinutes > 0) {
            // Reports the full duration at once; the first decrement comes a minute later.
            callback.onTimeUpdate(closeMinutes);
            countdownTask = new CountdownTask();
            handler.postDelayed(countdownTask, 60 * 1000);
        }
    }

    public int getLeftMinute() {
        return closeMinutes;
    }

    /**
     * Tags are stamped at fixed half-hour steps from the start, not at the wall clock time of the
     * run. Example: start S gives tags at S + 1,800,000, then S + 3,600,000 ms, each using the
     * record's current point.
     */
    private class ContrailTagTask implements Runnable {

        @Override
        public void run() {

            if (nextTagTime == 0) {
                nextTagTime = trailRecord.getStartTime();
            }

            AMapLocation location = trailRecord.getCurrentPoint();
            List<TimedAddress> tags = trailRecord.getContrailTag();
            if (tags == null) {
                tags = new ArrayList<>();
                trailRecord.setContrailTag(tags);
            }
            TimedAddress ta = new TimedAddress();
            ta.setAddr(location.getAddress());
            ta.setLat(location.getLatitude());
            ta.setLng(location.getLongitude());
            nextTagTime += AlarmManager.INTERVAL_HALF_HOUR;
            ta.setTime(nextTagTime);
            tags.add(ta);

            if (callback != null) {
                callback.onTimedAddress(ta);
            }

            // The record's current time moves to the tag time before it is saved.
            trailRecord.setCurrentTime(nextTagTime);
            TrailRecordManager.getInstance().saveRecord(trailRecord);

            handler.postDelayed(this, AlarmManager.INTERVAL_HALF_HOUR);
        }
    }

    public interface TrailCallback {
        void onStart(AMapLocation aMapLocation);

        void onChanged(List<AMapLocation> locations);

        void onStopped();

        void onTimeUpdate(int closeMinutes);

        void onTimedAddress(TimedAddress ta);
    }

    /**
     * Acquired once without a timeout, tagged with the class's canonical name; releaseWakeLock in
     * onDestroy is its only release.
     */
    private void acquireWakeLock() {
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, this.getClass().getCanonicalName());
            wakeLock.acquire();

        }
    }

    private void releaseWakeLock() {
        // Releases only a lock that is still held, and nulls it so a later acquireWakeLock would
        // make a new one.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;// service被杀后不会自动重启
    }

}
