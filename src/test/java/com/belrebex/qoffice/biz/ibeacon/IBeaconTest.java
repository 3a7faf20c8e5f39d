package com.belrebex.qoffice.biz.ibeacon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.belrebex.core.util.PreferenceStore;
import com.belrebex.qoffice.AppRunner;
import com.belrebex.qoffice.Session;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.standin.StandinServers;
import com.google.gson.reflect.TypeToken;
import com.skybeacon.sdk.locate.b_2;
import com.skybeacon.sdk.locate.e;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppRunner.class)
public class IBeaconTest {
    private static final String UUID = "FDA50693-A4E2-4FB1-AFCF-C6EB07647825";
    private static final e OFFICE = new e("", null, UUID, 10, 7);

    @BeforeClass
    public static void servers() throws Exception {
        Session.servers();
        StandinServers.record("SignInIBeacon", "IBeacon", "value", UUID + "_10_7");
    }

    @Before
    public void login() {
        Session.login();
    }

    @Test
    public void enteringAndLeavingTheOfficeBeaconPunchesInAndOut() {
        int before = signs().size();
        openMainWithAssistant(true);
        b_2.a().near(OFFICE, true);
        assertTrue(Session.waitFor(() -> signs().size() == before + 1));
        b_2.a().near(OFFICE, false);
        assertTrue(Session.waitFor(() -> signs().size() == before + 2));
        assertEquals(0, ((Number) signs().get(before).get("channel")).intValue());
        assertEquals(1, ((Number) signs().get(before + 1).get("channel")).intValue());
        assertEquals(UUID + "_10_7", signs().get(before).get("deviceId"));
    }

    @Test
    public void withTheAssistantOffNoBeaconIsWatched() {
        int before = signs().size();
        openMainWithAssistant(false);
        b_2.a().near(OFFICE, false);
        openMainWithAssistant(true);
        b_2.a().near(OFFICE, true);
        assertTrue(Session.waitFor(() -> signs().size() > before));
        assertEquals(0, ((Number) signs().get(before).get("channel")).intValue());
    }

    /** Opens the main screen, which fetches the org's beacon ids and watches them when the attendance assistant is on. */
    private static void openMainWithAssistant(boolean on) {
        PreferenceStore.getInstance().putBoolean2("AttendanceAssistant", on);
        PreferenceStore.getInstance().putObject("i_beacon_ids", null);
        Session.open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        assertTrue(Session.waitFor(() -> {
            List<String> ids = (List<String>) PreferenceStore.getInstance().getObject("i_beacon_ids", new TypeToken<List<String>>() {
            }.getType());
            return ids != null && ids.contains(UUID + "_10_7");
        }));
    }

    private static List<Map<String, Object>> signs() {
        return StandinServers.records("SignInSrv", "Sign");
    }
}
