/*
 * Tests trail recording, sharing and settings against the servers from Session. StandinServers is
 * used both to read the uploaded WorkingTrack Contrail records and to seed shared ones. Each test
 * logs in again first. The recording tests drive TrailService directly: startService() clears any
 * saved record and binds it, and fix() builds the locations fed to onLocationChanged. The sharing
 * tests seed records, or send one through a second Peer connection, then open the list, chat and
 * detail screens to check what they show.
 */
package com.belrebex.qoffice.biz.trail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.belrebex.qoffice.AppRunner;
import com.belrebex.qoffice.Session;
import com.belrebex.qoffice.IntentObjectStore;
import com.belrebex.core.util.PreferenceStore;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.biz.im.ChatScreens;
import com.belrebex.qoffice.biz.im.Peer;
import com.belrebex.protocol.workingTrack.ContrailInfo;
import com.belrebex.protocol.workingTrack.WorkingTrackClient;
import com.belrebex.qoffice.biz.trail.data.TrailRecordManager;
import com.belrebex.qoffice.biz.trail.presenter.TrailSettingActivity;
import com.belrebex.qoffice.biz.trail.presenter.myreceived.TrailMyReceivedActivity;
import com.belrebex.qoffice.biz.trail.presenter.recorddetail.RecordDetailActivity;
import com.belrebex.standin.StandinServers;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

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
        // Records accumulate across tests, so the new upload is expected at index before, at the
        // end of the list.
        int before = StandinServers.records("WorkingTrack", "Contrail").size(); // other tests keep trails in the same server
        TrailService service = startService();
        // Both fixes have 10 m accuracy and lie 0.01° of latitude apart; each address becomes a
        // place label in the record.
        service.onLocationChanged(fix(31.2304, 121.4737, 10, "People's Square"));
        service.onLocationChanged(fix(31.2404, 121.4737, 10, "Suzhou Creek"));
        // While recording, the saved record's path already includes the latest fix's address.
        assertTrue(TrailRecordManager.getInstance().getSavedRecord().getRecordPath().contains("Suzhou Creek"));
        service.stopTrail();
        // The saved record is cleared once stopping has uploaded it, so the upload is checked only
        // after this wait.
        assertTrue(Session.waitFor(() -> TrailRecordManager.getInstance().getSavedRecord() == null));
        List<Map<String, Object>> uploaded = StandinServers.records("WorkingTrack", "Contrail");
        assertEquals(before + 1, uploaded.size());
        assertEquals("People's Square", uploaded.get(before).get("beginLocation"));
        assertEquals("Suzhou Creek", uploaded.get(before).get("endLocation"));
        // The share list comes from the shareUids extra that startService() put in the intent.
        assertEquals(Collections.singletonList("1000001"), uploaded.get(before).get("shareUids"));
    }

    @Test
    public void aStoppedTrailIsNotSavedAgainHalfAnHourLater() {
        TrailService service = startService();
        service.onLocationChanged(fix(31.2304, 121.4737, 10, "People's Square"));
        service.stopTrail();
        assertTrue(Session.waitFor(() -> TrailRecordManager.getInstance().getSavedRecord() == null));
        ShadowLooper.idleMainLooper(31, TimeUnit.MINUTES); // the service is still bound: its half-hour tag is due
        // The record stays cleared after the timed tag fires, so stopping ends the recording for
        // good.
        assertNull(TrailRecordManager.getInstance().getSavedRecord());
    }

    @Test
    public void aVagueFixIsNotKept() {
        TrailService service = startService();
        // The same call with 10 m accuracy is kept in the other tests; with 150 m, nothing is
        // saved.
        service.onLocationChanged(fix(31.2304, 121.4737, 150, "Somewhere"));
        assertNull(TrailRecordManager.getInstance().getSavedRecord());
    }

    @Test
    public void trailsSharedWithMeAreListed() {
        // The two seeded records differ only in the place label and the one user they are shared
        // with.
        shared("Xujiahui", "1000002");
        shared("Hidden Lane", "1000003");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A bare host activity starts the screen, and its started intent is opened through
        // Session.
        TrailMyReceivedActivity.startActivity(host);
        TrailMyReceivedActivity received = Session.open(TrailMyReceivedActivity.class, Shadows.shadowOf(host).getNextStartedActivity());
        View list = received.findViewById(R.id.rv_record);
        assertTrue(Session.waitFor(() -> texts(list).contains("Xujiahui")));
        // The distance label is built from the seeded kilometre 2.5.
        assertTrue(texts(list).contains(received.getString(R.string.trail_distance_des, "2.5")));
        // Only the record shared with 1000002 is listed; the one shared with 1000003 is not.
        assertFalse(texts(list).contains("Hidden Lane"));
        ArrayList<View> found = new ArrayList<>();
        list.findViewsWithText(found, "Xujiahui", View.FIND_VIEWS_WITH_TEXT);
        View row = found.get(0);
        // Walks up from the matched text to the nearest ancestor with a click listener, which is
        // the row.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick(); // its detail shows the route the server keeps
        RecordDetailActivity detail = Session.open(RecordDetailActivity.class, Shadows.shadowOf(received).getNextStartedActivity());
        TextView route = detail.findViewById(R.id.trail_tv_detail);
        // The last argument, 2, matches the number of points in the seeded contrails.
        assertTrue(Session.waitFor(() -> route.getText().toString().equals(detail.getString(R.string.trail_record_des, "Xujiahui", "2.5", 2))));
    }

    @Test
    public void aTrailZhangWeiSharesArrivesInOurChatAndOpens() throws Exception {
        Peer zhangWei = new Peer("13800000001", "123456");
        ContrailInfo trail = new ContrailInfo();
        // The trail starts an hour ago and lasts 600000 ms, which is ten minutes.
        long start = System.currentTimeMillis() - 3600000;
        trail.setBeginTime(start);
        trail.setEndTime(start + 600000);
        trail.setContrails("[{\"lat\":31.17,\"lng\":121.44},{\"lat\":31.19,\"lng\":121.45},{\"lat\":31.2,\"lng\":121.46}]");
        trail.setBeginLocation("Longhua Temple");
        trail.setEndLocation("Xintiandi");
        trail.setKilometre(4.5f);
        trail.setUid("1000001");
        trail.setContrailTag("");
        trail.setUserName("Zhang Wei");
        trail.setShareUids(new ArrayList<>(Collections.singletonList("1000002")));
        // The peer sends the trail to the server as uid 1000001, shared with 1000002. Its
        // connection is closed before the chat is opened.
        zhangWei.call("WorkingTrack", "addContrail", WorkingTrackClient.__packAddContrail(trail));
        zhangWei.close();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ChatDetailActivity chat = ChatScreens.open(ChatDetailActivity.class, () -> ChatDetailActivity.startActivity(host, "1000001", "Zhang Wei", 1));
        assertTrue(Session.waitFor(() -> ChatScreens.bubble(chat, R.id.txt_start_address, "Longhua Temple") != null));
        ((View) ChatScreens.bubble(chat, R.id.txt_start_address, "Longhua Temple").getParent()).findViewById(R.id.message_receive_trail).performClick();
        RecordDetailActivity detail = Session.open(RecordDetailActivity.class, ChatScreens.next());
        TextView route = detail.findViewById(R.id.trail_tv_detail);
        // "4.5" comes from the 4.5 kilometres set above, and 3 matches the three points in its
        // contrails.
        assertTrue(Session.waitFor(() -> route.getText().toString().equals(detail.getString(R.string.trail_record_des, "Longhua Temple", "4.5", 3))));
    }

    @Test
    public void trailSettingsKeepTheStopTimeAndReturnTheChosenColleagues() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Started for a result with request code 7, so the chosen colleagues come back as the
        // result intent.
        TrailSettingActivity.startActivityForResult(host, 7);
        TrailSettingActivity setting = Session.open(TrailSettingActivity.class, Shadows.shadowOf(host).getNextStartedActivity());
        setting.findViewById(R.id.ll_close_type).performClick();
        // The third entry of close_types is picked, and it is stored as CLOSE_TYPE_TWO_HOUR.
        ChatScreens.choose(setting.getResources().getStringArray(R.array.close_types)[2]);
        assertEquals(TrailSettingActivity.CLOSE_TYPE_TWO_HOUR, PreferenceStore.getInstance().getInt(TrailSettingActivity.SP_TRAIL_CLOSE_TYPE));
        ViewGroup members = setting.findViewById(R.id.fl_inform_list);
        // The last child of the inform list is the entry that starts the colleague picker.
        members.getChildAt(members.getChildCount() - 1).performClick();
        Intent picker = Shadows.shadowOf(setting).getNextStartedActivity();
        Intent picked = new Intent();
        IntentObjectStore.putObject(picked, "userList", new ArrayList<>(Collections.singletonList(new UserVo(1000001, "Zhang Wei"))));
        Shadows.shadowOf(setting).receiveResult(picker, Activity.RESULT_OK, picked);
        // Lets the member list redraw with the returned colleague before confirming.
        ShadowLooper.idleMainLooper();
        setting.findViewById(R.id.tv_confirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.core_dialog_confirm).performClick();
        assertTrue(setting.isFinishing());
        // The chosen colleague's numeric id comes back as a string in the SHARE_UIDS list.
        assertEquals(Collections.singletonList("1000001"), Shadows.shadowOf(setting).getResultIntent().getStringArrayListExtra(TrailSettingActivity.SHARE_UIDS));
    }

    private static void shared(String begin, String uid) {
        long start = System.currentTimeMillis() - 3600000;
        // Fields follow the service and table names as key/value pairs. The record's id reuses the
        // start time, which is an hour ago, and it has two points covering 2.5 km.
        StandinServers.record("WorkingTrack", "Contrail", "contrailId", start, "beginTime", start, "endTime", start + 600000, "contrails", "[{\"lat\":31.19,\"lng\":121.43},{\"lat\":31.22,\"lng\":121.45}]",
                "beginLocation", begin, "endLocation", "Jing'an Temple", "kilometre", 2.5, "endStatus", 0, "uid", "1000001", "contrailTag", "",
                "userName", "Zhang Wei", "orgId", 80016L, "shareUids", new ArrayList<>(Collections.singletonList(uid)));
    }

    private static String texts(View view) {
        // The view is measured and laid out at a fixed 1080×1920 so a RecyclerView creates its
        // rows before their text is read. Each nested view is laid out again as the recursion
        // reaches it.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            // Each text is followed by '|' in depth-first order, so callers can check whether a
            // whole label is contained.
            out.append(((TextView) view).getText()).append('|');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    private static TrailService startService() {
        // Cleared first, so a record left by an earlier test cannot affect the checks on the saved
        // record.
        TrailRecordManager.getInstance().clearRecord();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrailService.class);
        intent.putStringArrayListExtra("shareUids", new ArrayList<>(Collections.singletonList("1000001")));
        TrailService service = Robolectric.buildService(TrailService.class, intent).create().get();
        // Bound as well as created, which keeps the service alive through later timed work, as the
        // half-hour test relies on.
        service.onBind(intent);
        // The listener given to activate does nothing; the tests feed fixes by calling
        // onLocationChanged themselves.
        service.activate(location -> {
        });
        return service;
    }

    private static AMapLocation fix(double latitude, double longitude, float accuracy, String address) {
        AMapLocation location = new AMapLocation("gps");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(accuracy);
        // The address set here is what uploads carry as beginLocation and endLocation.
        location.setAddress(address);
        return location;
    }
}
