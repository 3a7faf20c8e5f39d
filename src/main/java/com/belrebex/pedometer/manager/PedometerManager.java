/*
 * A single shared instance that turns sensor readings into today's step count and moves it between
 * the local store, the event bus and the server. In hardware-counter mode a registered listener
 * converts each cumulative reading into today's steps using a per-day baseline kept in
 * preferences, saves the count and posts StepCountEvent; a repeating alarm later leads to refresh,
 * which reads the stored total and uploads it. Uploads send only the difference from the last
 * accepted total and then fetch my rank. Network calls run on BackgroundExecutor and reach callers
 * through DataCallback on the main thread or through Observables that throw on a nonzero result
 * code.
 */
package com.belrebex.pedometer.manager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;

import com.belrebex.component.aace.holder.MutableBoolean;
import com.belrebex.component.aace.model.KfUrlResult;
import com.belrebex.component.async.executor.BackgroundExecutor;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.db.generator.StepRecord;
import com.belrebex.core.util.DataCallback;
import com.belrebex.core.util.ErrorMessages;
import com.belrebex.core.util.LogWriter;
import com.belrebex.core.util.PreferenceStore;
import com.belrebex.pedometer.PedometerService;
import com.belrebex.pedometer.event.PedometerResultEvent;
import com.belrebex.pedometer.event.RankRefreshEvent;
import com.belrebex.pedometer.event.StepCountEvent;
import com.belrebex.pedometer.model.DayStartSteps;
import com.belrebex.pedometer.model.PedometerItem;
import com.belrebex.pedometer.model.PedometerProfile;
import com.belrebex.pedometer.protocol.LeaderboardParam;
import com.belrebex.pedometer.protocol.PedometerClient;
import com.belrebex.pedometer.protocol.StepDataList;
import com.belrebex.router.RouteContract;
import com.belrebex.router.Router;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;
import io.reactivex.Observable;

/**
 * Counts today's steps with the hardware step counter where the phone has one (step_sensor_type 2),
 * or through PedometerService on the accelerometer (type 1); stores them, uploads the increments
 * and asks the server for ranks, share links and whether I take part in the ranking.
 */
public class PedometerManager implements StepUploader {
    /**
     * Preference key of the counter reading taken as today's zero.
     */
    private static final String COUNTER_DAY_START = "step_counter_day_start";
    private static final PedometerManager INSTANCE = new PedometerManager();

    /**
     * Main-thread handler so that DataCallback results reach the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Prevents a second registration of counterListener when startCounting runs again; it stays
     * false if registration failed, so the next call tries again.
     */
    private boolean counterRegistered;
    /**
     * Volatile because saveToday reads it on pool threads.
     */
    private volatile int todaySteps;
    /**
     * Serializes uploads so two runs cannot both read the same uploaded mark and send overlapping
     * increments.
     */
    private final Object uploadLock = new Object();

    private final SensorEventListener counterListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // For TYPE_STEP_COUNTER, values[0] is the cumulative count since boot.
            onCounterChanged((int) event.values[0]);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    public static PedometerManager getInstance() {
        return INSTANCE;
    }

    /**
     * Picks the sensor type, stores it as step_sensor_type and starts counting with it; the
     * accelerometer service only runs while counting is not paused.
     */
    public Observable<Integer> startCounting(Context context) {
        return Observable.fromCallable(() -> {
            SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            Sensor counter = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
            int sensorType = counter != null ? 2 : 1;
            PreferenceStore.getFallbackStore().putInt2("step_sensor_type", sensorType);
            // Hardware mode. The alarm's PendingIntent uses request code 0 and
            // FLAG_UPDATE_CURRENT, so each call replaces the same repeating alarm, which first
            // fires half an hour later.
            if (sensorType == 2) {
                if (!counterRegistered) {
                    counterRegistered = sensorManager.registerListener(counterListener, counter, SensorManager.SENSOR_DELAY_NORMAL);
                }
                // each half hour, as the accelerometer's service uploads, StepCounterReceiver uploads the counter's steps
                PendingIntent upload = PendingIntent.getBroadcast(context, 0, new Intent("com.belrebex.qoffice.biz.step.counter"), PendingIntent.FLAG_UPDATE_CURRENT);
                ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).setInexactRepeating(AlarmManager.RTC,
                        System.currentTimeMillis() + AlarmManager.INTERVAL_HALF_HOUR, AlarmManager.INTERVAL_HALF_HOUR, upload);
            } else if (!PreferenceStore.getInstance().getBoolean("pedometerpause", true)) {
                // The accelerometer service starts only when pedometerpause is explicitly false; a
                // missing flag counts as paused.
                context.startService(new Intent(context, PedometerService.class));
            }
            LogWriter.logPedometer("startCounting sensorType " + sensorType);
            return sensorType;
        });
    }

    /**
     * The hardware counter counts from boot: today's steps are the distance from the day's first
     * reading, which moves back by today's steps when the counter restarted.
     */
    private void onCounterChanged(int total) {
        long today = TimeUtils.getToday();
        DayStartSteps start = PreferenceStore.getInstance().getObject(COUNTER_DAY_START, DayStartSteps.class);
        // The first reading of a new day, or of no stored day, becomes the baseline, so today
        // starts at 0.
        if (start == null || start.getTime() != today) {
            start = new DayStartSteps();
            start.setSteps(total);
            start.setTime(today);
            PreferenceStore.getInstance().putObject(COUNTER_DAY_START, start);
        } else if (total < start.getSteps()) {
            // The counter fell below the baseline, as when it resets. The baseline becomes the
            // total minus the larger of the in-memory and stored counts, so counting goes on from
            // there: e.g. stored 3000 and counter 50 give a baseline of -2950, and today stays
            // 3000, then 3010 at counter 60.
            StepRecord record = StepRecordStore.getInstance().getRecord(today);
            start.setSteps(total - (record == null ? todaySteps : Math.max(todaySteps, record.getSteps())));
            PreferenceStore.getInstance().putObject(COUNTER_DAY_START, start);
        }
        todaySteps = total - start.getSteps();
        // Saves run on a pool: each writes the count as it is then, so a late one never writes an older count.
        BackgroundExecutor.execute(() -> saveToday(today));
        EventBus.getDefault().post(new StepCountEvent(todaySteps));
    }

    /**
     * Synchronized so that pool saves run one at a time; the day is stored with the profile's
     * current goal.
     */
    private synchronized void saveToday(long today) {
        StepRecordStore.getInstance().saveRecord(today, todaySteps, getProfile().goal);
    }

    /**
     * Posts today's stored steps and uploads what is new of them.
     */
    public void refresh() {
        // Reads the stored total on a pool thread, so the StepCountEvent is posted from that
        // thread.
        BackgroundExecutor.execute(() -> {
            StepRecord record = StepRecordStore.getInstance().getRecord(TimeUtils.getToday());
            int steps = record == null ? 0 : record.getSteps();
            EventBus.getDefault().post(new StepCountEvent(steps));
            uploadIncrSteps(steps);
        });
    }

    @Override
    public PedometerProfile getProfile() {
        // A missing profile falls back to the defaults (goal 10000, height 170, weight 60);
        // nothing here stores one.
        PedometerProfile profile = PreferenceStore.getInstance().getObject("pedometer_profile", PedometerProfile.class);
        return profile == null ? new PedometerProfile() : profile;
    }

    /**
     * steps is today's total; "pedometerincstep" holds the part of it already uploaded.
     */
    @Override
    public void uploadIncrSteps(int steps) {
        BackgroundExecutor.execute(() -> {
            synchronized (uploadLock) {
            // The increment is today's total minus the last accepted total: e.g. mark 4000 and
            // steps 5200 send 1200. A zero or negative difference, such as a lower total, sends
            // nothing.
            int incr = steps - PreferenceStore.getInstance().getInt("pedometerincstep", 0);
            if (incr <= 0) {
                return;
            }
            int result = PedometerClient.get().uploadSteps(incr, TimeUtils.getCurrentTime());
            LogWriter.logPedometer("uploadSteps " + incr + " result " + result);
            // A failed upload leaves the mark unchanged, so the same steps are sent again on the
            // next call.
            if (result != 0) {
                return;
            }
            // The mark advances only after the server accepted the increment.
            PreferenceStore.getInstance().putInt2("pedometerincstep", steps);
            StepDataList stepDataList = new StepDataList();
            // The rank is fetched for the current organization; if this fails, RankRefreshEvent is
            // still posted.
            if (PedometerClient.get().getStepRank(Router.getService(RouteContract.OrgRouterService.class).getCurrentOrgId(), stepDataList) == 0) {
                EventBus.getDefault().post(new PedometerResultEvent(stepDataList.getMyPosition(), stepDataList.getPercentage()));
            }
            EventBus.getDefault().post(new RankRefreshEvent());
            }
        });
    }

    /**
     * Runs the request on a pool thread and hands the filled object or the error to callback on
     * the main thread.
     */
    public void getStepRank(DataCallback<StepDataList> callback, long orgId) {
        BackgroundExecutor.execute(() -> {
            StepDataList stepDataList = new StepDataList();
            deliver(callback, PedometerClient.get().getStepRank(orgId, stepDataList), stepDataList);
        });
    }

    public void queryLeaderboard(LeaderboardParam param, DataCallback<ArrayList<PedometerItem>> callback) {
        BackgroundExecutor.execute(() -> {
            ArrayList<PedometerItem> items = new ArrayList<>();
            deliver(callback, PedometerClient.get().queryLeaderboard(param, items), items);
        });
    }

    /**
     * type: 1 in-app, 2 QQ, 3 WeChat Moments, 4 WeChat.
     */
    public Observable<String> getShareUrl(int position, int steps, int type) {
        // The request runs when subscribed; a nonzero result becomes an IllegalStateException with
        // the error text, delivered as onError.
        return Observable.fromCallable(() -> {
            KfUrlResult url = new KfUrlResult();
            check(PedometerClient.get().getShareUrl(position, steps, type, url));
            return url.getValue();
        });
    }

    public Observable<Boolean> fetchAddRank() {
        return Observable.fromCallable(() -> {
            MutableBoolean addRank = new MutableBoolean();
            check(PedometerClient.get().getAddRank(addRank));
            return addRank.getValue();
        });
    }

    /**
     * Returns the raw result code instead of throwing, so callers must check it for 0.
     */
    public Observable<Integer> setAddRank(boolean addRank) {
        return Observable.fromCallable(() -> PedometerClient.get().setAddRank(addRank));
    }

    private static void check(int result) {
        if (result != 0) {
            throw new IllegalStateException(ErrorMessages.getMessage(result));
        }
    }

    /**
     * Result 0 means success; any other code goes to onException with its message.
     */
    private <T> void deliver(DataCallback<T> callback, int result, T data) {
        mainHandler.post(() -> {
            if (result == 0) {
                callback.onDataReceived(data);
            } else {
                callback.onException(result, ErrorMessages.getMessage(result));
            }
        });
    }
}
