package com.belrebex.qoffice.biz.trail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.amap.api.location.AMapLocation;
import com.belrebex.qoffice.AppRunner;
import com.belrebex.qoffice.Session;
import com.belrebex.qoffice.biz.trail.data.TrailRecordManager;
import com.belrebex.standin.StandinServers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppRunner.class)
public class TrailTest {

    @BeforeClass
    public static void servers() throws Exception {
        Session.servers();
    }

    @Before
    public void login() {
        Session.login();
    }

    @Test
    public void aRecordedTrailIsUploadedWhenStopped() {
        TrailService service = startService();
        service.onLocationChanged(fix(31.2304, 121.4737, 10, "People's Square"));
        service.onLocationChanged(fix(31.2404, 121.4737, 10, "Suzhou Creek"));
        assertTrue(TrailRecordManager.getInstance().getSavedRecord().getRecordPath().contains("Suzhou Creek"));
        service.stopTrail();
        assertTrue(Session.waitFor(() -> TrailRecordManager.getInstance().getSavedRecord() == null));
        List<Map<String, Object>> uploaded = StandinServers.records("WorkingTrack", "Contrail");
        assertEquals(1, uploaded.size());
        assertEquals("People's Square", uploaded.get(0).get("beginLocation"));
        assertEquals("Suzhou Creek", uploaded.get(0).get("endLocation"));
        assertEquals(Collections.singletonList("10001"), uploaded.get(0).get("shareUids"));
    }

    @Test
    public void aVagueFixIsNotKept() {
        TrailService service = startService();
        service.onLocationChanged(fix(31.2304, 121.4737, 150, "Somewhere"));
        assertNull(TrailRecordManager.getInstance().getSavedRecord());
    }

    private static TrailService startService() {
        TrailRecordManager.getInstance().clearRecord();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrailService.class);
        intent.putStringArrayListExtra("shareUids", new ArrayList<>(Collections.singletonList("10001")));
        TrailService service = Robolectric.buildService(TrailService.class, intent).create().get();
        service.onBind(intent);
        service.activate(location -> {
        });
        return service;
    }

    private static AMapLocation fix(double latitude, double longitude, float accuracy, String address) {
        AMapLocation location = new AMapLocation("gps");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(accuracy);
        location.setAddress(address);
        return location;
    }
}
