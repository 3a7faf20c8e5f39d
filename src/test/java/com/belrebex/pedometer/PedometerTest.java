/*
 * Drives the step screen with a step-counter sensor added to Robolectric's SensorManager. It
 * checks today's stored count, the shown count, the ranking line and the rank list. open adds the
 * sensor before setup, so the screen finds it when it starts. It also keeps the SensorManager in
 * the field that count uses to send readings, so count needs open called first in the same test.
 * Readings are totals since boot, and the assertions expect the difference to be stored: 1000 then
 * 1400 gives 400.
 */
package com.belrebex.pedometer;

import static org.junit.Assert.assertEquals;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.pedometer.manager.StepRecordStore;
import com.belrebex.pedometer.model.PedometerItem;
import com.belrebex.qoffice.AppRunner;
import com.belrebex.qoffice.Session;
import com.belrebex.qoffice.push.YoubanService;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

/** Steps from the phone's step counter: stored, shown, uploaded and ranked by the stand-in server. */
@RunWith(AppRunner.class)
public class PedometerTest {
    @BeforeClass
    public static void servers() throws Exception {
        Session.servers();
    }

    /**
     * Servers start once for the class; each test then logs in afresh.
     */
    @Before
    public void login() {
        Session.login();
    }

    /**
     * Set by open and read by count; it stays null until open runs.
     */
    private SensorManager sensorManager;

    /** Opens the step counter the way workbench app "7" does, on a phone with a step counter. */
    private PedometerMainActivity open() {
        ActivityController<PedometerMainActivity> controller = Robolectric.buildActivity(PedometerMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PedometerMainActivity.class).putExtra("pageIndex", "0").putExtra("fromUid", ""));
        // The manager is fetched, and the sensor added, on the built but not yet created activity,
        // before setup runs the screen's start-up.
        sensorManager = (SensorManager) controller.get().getSystemService(Context.SENSOR_SERVICE);
        Shadows.shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER));
        return controller.setup().get();
    }

    /** The step counter reports its count since boot. */
    private void count(int total) {
        Shadows.shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER),
                new float[]{total}).build());
    }

    /**
     * No record for today counts as 0 steps.
     */
    private static int stored() {
        return StepRecordStore.getInstance().getRecord(TimeUtils.getToday()) == null ? 0
                : StepRecordStore.getInstance().getRecord(TimeUtils.getToday()).getSteps();
    }

    @Test
    public void stepCounterStepsAreStoredShownAndRankedByTheServer() {
        PedometerMainActivity main = open();
        count(1000);
        count(1400);
        // The second reading minus the first: 1400 - 1000 = 400.
        Session.waitFor(() -> stored() == 400);
        assertEquals(400, stored());
        assertEquals("400", ((TextView) main.findViewById(R.id.tv_step_count)).getText().toString());

        // the app's service listens for the step counter's half-hourly alarm, which comes
        Robolectric.buildService(YoubanService.class).create();
        // Runs two seconds of main-looper time so the service's start-up work schedules its alarms
        // before they are read.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
        // Fires only the alarms whose PendingIntent carries the step counter's action; other
        // scheduled alarms stay unfired.
        alarms.getScheduledAlarms().stream().filter(alarm -> "com.belrebex.qoffice.biz.step.counter".equals(Shadows.shadowOf(alarm.operation).getSavedIntent().getAction()))
                .forEach(alarms::fireAlarm);
        TextView result = main.findViewById(R.id.tv_result);
        // The expected ranking line is label_pedometer_result formatted with 100.
        String beatAll = main.getString(R.string.label_pedometer_result, 100);
        Session.waitFor(() -> beatAll.equals(result.getText().toString()));
        assertEquals(beatAll, result.getText().toString());
        main.findViewById(R.id.tab_rank).performClick();
        ListView rank = main.findViewById(R.id.listview);
        // The rank tab loads its list later. The wait holds until the first entry shows the 400
        // steps just uploaded, and that entry must belong to uid 1000002.
        Session.waitFor(() -> rank.getAdapter().getCount() > 0 && ((PedometerItem) rank.getAdapter().getItem(0)).steps == 400);
        PedometerItem first = (PedometerItem) rank.getAdapter().getItem(0);
        assertEquals("1000002", first.uid);
        assertEquals(400, first.steps);
    }
}
