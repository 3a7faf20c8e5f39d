/*
 * Runs as an Android service that counts steps from the accelerometer and keeps them per day.
 * onCreate attaches a StepCounter listener to the accelerometer under a partial wake lock, and
 * StepCounter reports detections through onStep, which adds them to stepCount and forwards the
 * total to one optional callback. A main-thread Handler runs saveTask at once and then every five
 * minutes; it stores the count, uploads it on every sixth tick, and on a day change saves the old
 * day's total and resets to zero. onStartCommand and StepEvent posts can only raise stepCount,
 * never lower it, and onDestroy saves once more and releases what onCreate set up.
 */
package com.belrebex.pedometer;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;

import com.belrebex.component.async.executor.BackgroundExecutor;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.db.generator.StepRecord;
import com.belrebex.core.util.LogWriter;
import com.belrebex.core.util.PreferenceStore;
import com.belrebex.pedometer.event.StepEvent;
import com.belrebex.pedometer.manager.PedometerManager;
import com.belrebex.pedometer.manager.StepRecordStore;
import com.belrebex.pedometer.manager.StepUploader;
import com.belrebex.pedometer.model.DayStartSteps;
import com.belrebex.pedometer.model.PedometerProfile;

import de.greenrobot.event.EventBus;

public class PedometerService extends Service implements StepListener {
    /**
     * Interval between saveTask runs in milliseconds: 300000 ms is five minutes, so six ticks span
     * thirty minutes.
     */
    private static final long FIVE_MINUTE = 300000L;

    private static final String DAY_START_STEPS = "step_count_lash_time";

    private final IBinder binder = new LocalBinder();

    private int stepCount;

    private SensorManager sensorManager;

    private Sensor accelerometer;

    @Override
    public void onStep(int count) {
        // Adds the increment from the detector, then passes the new running total, not the
        // increment, to the registered callback.
        stepCount += count;
        if (stepCallback != null) {
            stepCallback.onStepCount(stepCount);
        }
    }

    private SensorEventBase stepListener;

    private StepUploader stepUploader;

    /**
     * TimeUtils.getToday() value for the day that stepCount belongs to; saveTask compares it with
     * the current value to detect a day change.
     */
    private long dayStartTime;

    private PedometerProfile profile;

    @Override
    public void onCreate() {
        super.onCreate();
        // Order matters: the profile comes from the uploader, and initSensors must create
        // stepListener before registerSensorListener hands it to the SensorManager.
        stepUploader = PedometerManager.getInstance();
        dayStartTime = TimeUtils.getToday();
        profile = stepUploader.getProfile();
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        initSensors();
        registerSensorListener();
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenOffReceiver, filter);
        stepListener.setStepListener(this);
        // Posts saveTask with no delay, so the first save and upload (tickCount 0) happen right
        // after creation.
        startStepTimer();
        EventBus.getDefault().register(this);
        LogWriter.logPedometer("service onCreate");
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Adopts today's stored total only when it is larger, so a restart picks up steps saved
        // earlier today without lowering a count already held in memory.
        StepRecord stepRecord = StepRecordStore.getInstance().getRecord(TimeUtils.getToday());
        if (stepRecord != null && stepRecord.getSteps() > stepCount) {
            stepCount = stepRecord.getSteps();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void initSensors() {
        initDetector();
    }

    private void initDetector() {
        stepListener = new StepCounter();
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        LogWriter.logPedometer("initDetector TYPE_ACCELEROMETER");
    }

    private int tickCount = 0;

    private void startStepTimer() {
        handler.post(saveTask);
    }

    @Override
    public void onDestroy() {
        saveData(TimeUtils.getToday());
        EventBus.getDefault().unregister(this);
        handler.removeCallbacks(saveTask);
        unregisterReceiver(screenOffReceiver);
        unregisterSensorListener();
        LogWriter.logPedometer("service onDestroy");
        releaseWakeLock();
        super.onDestroy();
    }

    public class LocalBinder extends Binder {
        /**
         * Lets clients bound in the same process reach the service directly; onBind always returns
         * the one binder instance.
         */
        PedometerService getService() {
            return PedometerService.this;
        }
    }

    private BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                // Unregistering first matters: releaseWakeLock sets wakeLock to null, so the
                // following acquireWakeLock creates and acquires a new lock instead of skipping.
                unregisterSensorListener();
                registerSensorListener();
            }
        }
    };

    private void registerSensorListener() {
        sensorManager.registerListener(stepListener, accelerometer, SensorManager.SENSOR_DELAY_FASTEST);
        // A partial wake lock keeps the CPU running while the screen is off so sensor events can
        // still be processed.
        acquireWakeLock();
    }

    private void unregisterSensorListener() {
        sensorManager.unregisterListener(stepListener);
        releaseWakeLock();
    }

    Handler handler = new Handler();

    Runnable saveTask = new Runnable() {
        @Override
        public void run() {
            // Stores the current count with the wall-clock time on every tick, before any reset
            // below.
            saveDayStartSteps(stepCount);
            long curTime = TimeUtils.getToday();
            // On a day change the old count is saved under the previous day's key before stepCount
            // is zeroed; for example 8000 steps seen at the first tick after midnight go to
            // yesterday's record and today starts at 0.
            if (dayStartTime != curTime) {
                saveData(dayStartTime);
                stepCount = 0;
                dayStartTime = curTime;
                PreferenceStore.getInstance().putInt2("pedometerincstep", stepCount);
                LogWriter.logPedometer("@@@@ service cross day");
            } else if (tickCount % 6 == 0) {
                // 半小时上传一次
                stepUploader.uploadIncrSteps(stepCount);
                LogWriter.logPedometer("@@@@ service uploadIncr stepCount : " + stepCount);
                saveData(curTime);
                LogWriter.logPedometer("@@@@ service insert stepCount : " + stepCount);
            } else {
                saveData(curTime);
                LogWriter.logPedometer("@@@@ service insert stepCount : " + stepCount);
            }
            // tickCount keeps growing across days and only its remainder mod 6 matters, so ticks
            // 0, 6, 12 and so on upload.
            tickCount++;
            handler.postDelayed(this, FIVE_MINUTE);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Single slot: registerCallback replaces any earlier callback, and passing null stops
     * notifications.
     */
    private StepCountCallback stepCallback;

    public void registerCallback(StepCountCallback callback) {
        stepCallback = callback;
    }

    public interface StepCountCallback {
        void onStepCount(int count);
    }

    /**
     * Runs on a background thread and stores stepCount as it was when saveData was called.
     */
    public void saveData(final long time) {
        // Captures the count now so a later reset or increment does not change what the background
        // task writes.
        final int steps = stepCount;
        BackgroundExecutor.execute(() -> StepRecordStore.getInstance().saveRecord(time, steps, profile.goal));
    }

    public int getStepCount() {
        return stepCount;
    }

    private void saveDayStartSteps(int steps) {
        DayStartSteps startSteps = new DayStartSteps();
        startSteps.setSteps(steps);
        startSteps.setTime(System.currentTimeMillis());
        PreferenceStore.getInstance().putObject(DAY_START_STEPS, startSteps);
    }

    PowerManager.WakeLock wakeLock;

    private void acquireWakeLock() {
        // The null check means repeated calls hold at most one lock at a time.
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getCanonicalName());
            wakeLock.acquire();
        }
    }

    private void releaseWakeLock() {
        if (null != wakeLock && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    public void onEventMainThread(StepEvent event) {
        // Keeps the larger of the two totals, so an event carrying a smaller count is ignored.
        if (stepCount < event.getSteps()) {
            stepCount = event.getSteps();
        }
    }
}
