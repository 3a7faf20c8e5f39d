package com.belrebex.pedometer;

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
}
