/*
 * Hosts the step counter's two pages as fragments that are added once and then shown or hidden. On
 * create it begins counting through PedometerManager. When SportFragment reports it is enabled,
 * the goal and the last seven days are loaded, and today's count comes either live from the
 * accelerometer service through a binding or from the stored record. The pause and resume
 * callbacks flip the pedometerpause preference and stop or start the service; a sticky
 * RankPageEvent hands the intent's page and user to the ranking.
 */
package com.belrebex.pedometer;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;

import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.AppBaseActivity;
import com.belrebex.core.db.generator.StepRecord;
import com.belrebex.core.util.PreferenceStore;
import com.belrebex.pedometer.event.RankPageEvent;
import com.belrebex.pedometer.event.StepCountEvent;
import com.belrebex.pedometer.manager.PedometerManager;
import com.belrebex.pedometer.manager.StepRecordStore;
import com.belrebex.pedometer.model.WeekData;
import com.belrebex.pedometer.rank.PedometerRankFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import de.greenrobot.event.EventBus;

/**
 * The step counter: page 0 shows today's steps (SportFragment), page 1 the ranking. Pausing stops
 * the accelerometer service; live counts come from the bound service or from StepCountEvent.
 */
public class PedometerMainActivity extends AppBaseActivity implements SportFragment.EnabledListener,
        SportFragment.OnPauseClickListener {
    /**
     * Milliseconds in a day, used to step back through the week.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    private SportFragment sportFragment;
    private PedometerRankFragment rankFragment;
    private View[] tabViews;
    private PedometerService service;
    /**
     * True from a bindService call until unbindIfBound runs, even before onServiceConnected sets
     * service.
     */
    private boolean bound;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            service = ((PedometerService.LocalBinder) binder).getService();
            // The callback hops to the UI thread before touching the fragment; unbindIfBound
            // clears it again.
            service.registerCallback(count -> runOnUiThread(() -> sportFragment.updateProgress(count, false)));
            sportFragment.updateProgress(service.getStepCount(), true);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }
    };

    public static void startActivity(Context context) {
        startActivity(context, "0", "");
    }

    public static void startActivity(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, PedometerMainActivity.class), requestCode);
    }

    /**
     * pageIndex "page.tab": "1.0" opens the ranking's first tab; fromUid is the user to jump to.
     */
    public static void startActivity(Context context, String pageIndex, String fromUid) {
        Intent intent = new Intent(context, PedometerMainActivity.class);
        intent.putExtra("pageIndex", pageIndex);
        intent.putExtra("fromUid", fromUid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pedometer_main);
        // startCounting does its work only on subscribe, so this empty subscribe() is what starts
        // counting.
        mCompositeSubscription.add(PedometerManager.getInstance().startCounting(this).subscribe());
        sportFragment = new SportFragment();
        rankFragment = PedometerRankFragment.newInstance(1, -1L);
        // Both fragments are added at once with commitNow so that showPage can toggle them
        // synchronously right after.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.pedometer_content, sportFragment)
                .add(R.id.pedometer_content, rankFragment)
                .commitNow();
        tabViews = new View[]{findViewById(R.id.tab_sport), findViewById(R.id.tab_rank)};
        tabViews[0].setOnClickListener(v -> showPage(0));
        tabViews[1].setOnClickListener(v -> showPage(1));
        String pageIndex = getIntent().getStringExtra("pageIndex");
        // Only a page index beginning with "1" opens the ranking; the event is sticky, so the
        // ranking fragment still receives it if it registers later. Anything else, null included,
        // shows page 0.
        if (!TextUtils.isEmpty(pageIndex) && pageIndex.startsWith("1")) {
            EventBus.getDefault().postSticky(new RankPageEvent(pageIndex, getIntent().getStringExtra("fromUid")));
            showPage(1);
        } else {
            showPage(0);
        }
        EventBus.getDefault().register(this);
    }

    private void showPage(int page) {
        getSupportFragmentManager().beginTransaction()
                .show(page == 0 ? sportFragment : rankFragment)
                .hide(page == 0 ? rankFragment : sportFragment)
                .commitNow();
        tabViews[0].setSelected(page == 0);
        tabViews[1].setSelected(page == 1);
    }

    @Override
    public void onEnabled() {
        sportFragment.setGoal(PedometerManager.getInstance().getProfile().goal);
        sportFragment.showWeekData(loadWeekData());
        // Binding with flags 0 does not create the service; it connects only if the service is
        // already running.
        if (isAccelerometerCounting()) {
            bindService(new Intent(this, PedometerService.class), connection, 0);
            bound = true;
        } else {
            // Hardware counter or paused: show today's stored total, or 0 if there is no record
            // yet.
            StepRecord record = StepRecordStore.getInstance().getRecord(TimeUtils.getToday());
            sportFragment.updateProgress(record == null ? 0 : record.getSteps(), true);
        }
    }

    private boolean isAccelerometerCounting() {
        // Accelerometer mode (type 1, the default) and not paused; a missing pause flag counts as
        // paused.
        return PreferenceStore.getFallbackStore().getInt("step_sensor_type", 1) == 1
                && !PreferenceStore.getInstance().getBoolean("pedometerpause", true);
    }

    /**
     * The seven days before today, oldest first.
     */
    private List<WeekData> loadWeekData() {
        List<WeekData> weekData = new ArrayList<>();
        // "E" formats the short weekday name in Chinese for the bar labels.
        SimpleDateFormat weekFormat = new SimpleDateFormat("E", Locale.CHINA);
        long today = TimeUtils.getToday();
        // i runs from 7 down to 1, so the list is oldest first. Adding half a day keeps the point
        // inside the intended day even when a day is not exactly 24 hours long, and getDayStart
        // then snaps it to that day's start.
        for (int i = 7; i >= 1; i--) {
            long day = TimeUtils.getDayStart(today - i * DAY + DAY / 2);
            StepRecord record = StepRecordStore.getInstance().getRecord(day);
            weekData.add(new WeekData(weekFormat.format(day), record == null ? 0 : record.getSteps()));
        }
        return weekData;
    }

    public void onEventMainThread(StepCountEvent event) {
        sportFragment.updateProgress(event.getStepCount(), false);
    }

    @Override
    public void pauseStep() {
        // Stored first so that isAccelerometerCounting and PedometerManager.startCounting see the
        // pause.
        PreferenceStore.getInstance().putBoolean2("pedometerpause", true);
        unbindIfBound();
        stopService(new Intent(this, PedometerService.class));
    }

    @Override
    public void resumeStep() {
        PreferenceStore.getInstance().putBoolean2("pedometerpause", false);
        startService(new Intent(this, PedometerService.class));
        // The service is started explicitly so it keeps running after unbinding; the binding only
        // delivers live counts.
        bindService(new Intent(this, PedometerService.class), connection, 0);
        bound = true;
    }

    /**
     * Safe to call twice: it clears the flag first, drops the callback so the service stops
     * calling this activity, and then unbinds.
     */
    private void unbindIfBound() {
        if (bound) {
            bound = false;
            if (service != null) {
                service.registerCallback(null);
                service = null;
            }
            unbindService(connection);
        }
    }

    @Override
    protected void onPause() {
        // Stops live updates once the activity is no longer in the foreground.
        unbindIfBound();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        unbindIfBound();
        super.onDestroy();
    }
}
