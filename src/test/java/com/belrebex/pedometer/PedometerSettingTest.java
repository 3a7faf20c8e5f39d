package com.belrebex.pedometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CompoundButton;

import com.belrebex.core.util.PreferenceStore;
import com.belrebex.pedometer.manager.PedometerManager;
import com.belrebex.qoffice.AppRunner;
import com.belrebex.qoffice.Session;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** Joining or leaving the step ranking from the step counter's settings button. */
@RunWith(AppRunner.class)
public class PedometerSettingTest {

    @BeforeClass
    public static void servers() throws Exception {
        Session.servers();
    }

    @Test
    public void leavingTheRankingIsConfirmedAndKeptOnTheServer() {
        Session.login();
        PedometerMainActivity main = Session.open(PedometerMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PedometerMainActivity.class).putExtra("pageIndex", "0").putExtra("fromUid", ""));
        main.findViewById(R.id.setting_btn).performClick();
        PedometerSettingActivity setting = Session.open(PedometerSettingActivity.class, Shadows.shadowOf(main).getNextStartedActivity());
        CompoundButton rankSwitch = setting.findViewById(R.id.is_add_rank);
        Session.waitFor(rankSwitch::isChecked);
        rankSwitch.setChecked(false);
        ShadowDialog.getLatestDialog().findViewById(R.id.core_dialog_cancel).performClick();
        assertTrue(rankSwitch.isChecked());
        assertTrue(PedometerManager.getInstance().fetchAddRank().blockingFirst());

        rankSwitch.setChecked(false);
        ShadowDialog.getLatestDialog().findViewById(R.id.core_dialog_confirm).performClick();
        Session.waitFor(() -> !PreferenceStore.getInstance().getBoolean("pedometerAddRank", true));
        assertFalse(PreferenceStore.getInstance().getBoolean("pedometerAddRank", true));
        assertFalse(PedometerManager.getInstance().fetchAddRank().blockingFirst());
    }

    @Test
    public void heightPickerStartsAtTheProfileAndReturnsTheDraggedValue() {
        Session.login();
        com.belrebex.pedometer.model.PedometerProfile profile = new com.belrebex.pedometer.model.PedometerProfile();
        profile.height = 175;
        PreferenceStore.getInstance().putObject("pedometer_profile", profile);
        PickerActivity picker = Session.open(PickerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PickerActivity.class).putExtra("type", 2));
        android.view.View wheel = picker.findViewById(R.id.picker_view);
        float row = wheel.getHeight() / 5f > 0 ? wheel.getHeight() / 5f : 40 * picker.getResources().getDisplayMetrics().density;
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 2 * row, 0));
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_MOVE, 10, row, 0));
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 20, android.view.MotionEvent.ACTION_UP, 10, row, 0));
        picker.findViewById(R.id.btnConfirm).performClick();
        assertEquals(android.app.Activity.RESULT_OK, Shadows.shadowOf(picker).getResultCode());
        assertEquals("176", Shadows.shadowOf(picker).getResultIntent().getStringExtra("data"));
    }
}
