package com.belrebex.qoffice.biz.ibeacon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.belrebex.core.util.PreferenceStore;
import com.belrebex.qoffice.AppRunner;
import com.belrebex.qoffice.Session;
import com.belrebex.qoffice.biz.ibeacon.model.IBeaconVo;
import com.belrebex.qoffice.biz.ibeacon.service.IBeaconManager;
import com.belrebex.uban.R;
import com.belrebex.standin.StandinServers;
import com.google.gson.reflect.TypeToken;
import com.skybeacon.sdk.locate.a_2;
import com.skybeacon.sdk.locate.b_2;
import com.skybeacon.sdk.locate.e;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppRunner.class)
public class IBeaconTest {
    private static final String UUID = "E2C56DB5-DFFB-48D2-B060-D0F5A71096E1";
    /**
     * The MAC-style device id recorded as bound in the class setup; later tests reuse it as the
     * front door beacon's id.
     */
    private static final String FRONT_DOOR = "C0:00:00:00:00:01";
    private static final e OFFICE = new e("", null, UUID, 10, 7);

    @BeforeClass
    public static void servers() throws Exception {
        Session.servers();
        // Seeds the one bound device for org 80016. restoreMonitoring finds UUID_10_7 among the
        // org's ids, and the front door counts as taken.
        StandinServers.record("SignInIBeacon", "Device", "orgId", 80016L, "deviceId", FRONT_DOOR, "iBeaconId", UUID + "_10_7", "name", "Front door");
    }

    @Before
    public void login() {
        Session.login();
    }

    @Test
    public void enteringAndLeavingTheOfficeBeaconPunchesInAndOut() {
        // Counting from the current size keeps this test independent of signs written earlier in
        // the same server run.
        int before = signs().size();
        restoreWithAssistant(true);
        b_2.a().near(OFFICE, true);
        assertTrue(Session.waitFor(() -> signs().size() == before + 1));
        b_2.a().near(OFFICE, false);
        assertTrue(Session.waitFor(() -> signs().size() == before + 2));
        // The sign for entering carries channel 0 and the sign for leaving carries channel 1. The
        // device id sent is the composed UUID_10_7 id, not the MAC.
        assertEquals(0, ((Number) signs().get(before).get("channel")).intValue());
        assertEquals(1, ((Number) signs().get(before + 1).get("channel")).intValue());
        assertEquals(UUID + "_10_7", signs().get(before).get("deviceId"));
    }

    @Test
    public void withTheAssistantOffNoBeaconIsWatched() {
        int before = signs().size();
        restoreWithAssistant(false);
        // This leave event comes while the assistant is off and must add no sign. The first sign
        // after the assistant is back on is therefore the enter, with channel 0.
        b_2.a().near(OFFICE, false);
        restoreWithAssistant(true);
        b_2.a().near(OFFICE, true);
        assertTrue(Session.waitFor(() -> signs().size() > before));
        assertEquals(0, ((Number) signs().get(before).get("channel")).intValue());
    }

    @Test
    public void aNearbyBeaconIsBoundToTheOrg() {
        a_2 meetingRoom = new a_2("C0:00:00:00:00:02", "Meeting room", UUID, 1, 1);
        b_2.a().around(new a_2(FRONT_DOOR, "Front door", UUID, 10, 7), meetingRoom);
        Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        AddIBeaconActivity add = openAdd();
        RecyclerView found = add.findViewById(R.id.rv_result);
        // Two beacons are around, but the front door is already bound in the seeded records, so
        // only one row is expected.
        assertTrue(Session.waitFor(() -> found.getAdapter() != null && found.getChildCount() == 1));
        assertEquals("Meeting room", ((TextView) found.getChildAt(0).findViewById(R.id.ibeacon_tv_name)).getText().toString());
        found.getChildAt(0).performClick();
        IBeaconConfigActivity config = Session.open(IBeaconConfigActivity.class, Shadows.shadowOf(add).getNextStartedActivity());
        ((EditText) config.findViewById(R.id.ibeacon_et_name)).setText("Meeting room east");
        config.findViewById(R.id.ibeacon_btn_save).performClick();
        // Saving goes through the server; the wait ends when a device record with this MAC
        // appears.
        assertTrue(Session.waitFor(() -> device("C0:00:00:00:00:02") != null));
        String id = (String) device("C0:00:00:00:00:02").get("iBeaconId");
        assertEquals("Meeting room east", device("C0:00:00:00:00:02").get("name"));
        // The new id begins with UUID_80016_, so the org id stands in the first number's place.
        // The next line ties the whole id to the values meetingRoom.g() and meetingRoom.h()
        // return.
        assertTrue(id, id.startsWith(UUID + "_80016_"));
        assertEquals(id, UUID + "_" + meetingRoom.g() + "_" + meetingRoom.h());
        assertTrue(Session.waitFor(config::isFinishing)); // the answer reaches the screen after the server keeps the device
    }

    @Test
    public void aBoundBeaconCannotBeBoundAgain() {
        b_2.a().around(new a_2(FRONT_DOOR, "Front door", UUID, 10, 7));
        IBeaconVo frontDoor = new IBeaconVo();
        frontDoor.setDeviceId(FRONT_DOOR);
        frontDoor.setName("Front door");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IBeaconConfigActivity.startActivityForResult(host, frontDoor, 80016L);
        IBeaconConfigActivity config = Session.open(IBeaconConfigActivity.class, Shadows.shadowOf(host).getNextStartedActivity());
        config.findViewById(R.id.ibeacon_btn_save).performClick();
        // The refusal comes back as a toast, and the config screen stays open instead of
        // finishing.
        assertTrue(Session.waitFor(() -> config.getString(R.string.ibeacon_has_exist).equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(config.isFinishing());
    }

    @Test
    public void withBluetoothOffTheScanAsksToTurnItOn() {
        Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        AddIBeaconActivity add = openAdd();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, Shadows.shadowOf(add).getNextStartedActivity().getAction());
    }

    /**
     * Starts the add screen through its helper from a bare host activity, for the org id used
     * throughout, then builds it from the recorded intent.
     */
    private static AddIBeaconActivity openAdd() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AddIBeaconActivity.startActivity(host, 80016L, 5);
        return Session.open(AddIBeaconActivity.class, Shadows.shadowOf(host).getNextStartedActivity());
    }

    private static Map<String, Object> device(String mac) {
        // Returns the first device record whose deviceId equals mac, or null. The waits above poll
        // this until the server has written it.
        return StandinServers.records("SignInIBeacon", "Device").stream().filter(d -> mac.equals(d.get("deviceId"))).findFirst().orElse(null);
    }

    /** What the main screen does on start: fetches the org's beacon ids and watches them when the attendance assistant is on. */
    private static void restoreWithAssistant(boolean on) {
        // Clearing the stored ids before restoring means the wait below only passes after a fresh
        // fetch, not on a list left by an earlier test.
        PreferenceStore.getInstance().putBoolean2("AttendanceAssistant", on);
        PreferenceStore.getInstance().putObject("i_beacon_ids", null);
        IBeaconManager.getInstance().restoreMonitoring();
        // Polls the stored id list until it contains the seeded id. This wait runs whether the
        // assistant is on or off, so the fetch happens in both cases.
        assertTrue(Session.waitFor(() -> {
            List<String> ids = (List<String>) PreferenceStore.getInstance().getObject("i_beacon_ids", new TypeToken<List<String>>() {
            }.getType());
            return ids != null && ids.contains(UUID + "_10_7");
        }));
    }

    /**
     * All SignInSrv sign records. Tests index them from their before count, which assumes new
     * signs are appended at the end.
     */
    private static List<Map<String, Object>> signs() {
        return StandinServers.records("SignInSrv", "Sign");
    }
}
