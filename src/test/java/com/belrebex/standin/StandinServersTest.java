package com.belrebex.standin;

import com.belrebex.component.aace.AaceManager;
import com.belrebex.component.aace.holder.LongHolder;
import com.belrebex.component.aace.holder.MutableBoolean;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.util.PathUtils;
import com.belrebex.protocol.clockstat.ClockStatClient;
import com.belrebex.protocol.clockstat.TeamStat;
import com.belrebex.protocol.groupchat.GroupChatClient;
import com.belrebex.protocol.groupstruct.GroupMsgInfo;
import com.belrebex.protocol.imlogin.GuardDevice;
import com.belrebex.protocol.imlogin.IMLoginClient;
import com.belrebex.protocol.imlogin.LoginStruct;
import com.belrebex.protocol.imlogin.NewPasswdLoginCallback;
import com.belrebex.protocol.meetingroom.AddRoomCallback;
import com.belrebex.protocol.meetingroom.GetRoomListCallback;
import com.belrebex.protocol.meetingroom.MeetingRoom;
import com.belrebex.protocol.meetingroom.MeetingRoomClient;
import com.belrebex.protocol.meetingroom.MeetingRoomEle;
import com.belrebex.protocol.phonecontacts.PhoneContactsClient;
import com.belrebex.protocol.phonecontacts.UserPhoneInfo;
import com.belrebex.protocol.workcircle.WorkCircleClient;
import com.belrebex.component.aace.packer.PackUtils;
import com.belrebex.component.aace.packer.Packer;
import com.belrebex.protocol.enterpriseserve.EnterpriseServeClient;
import com.belrebex.protocol.homepage.EntServerInfo;
import com.belrebex.protocol.homepage.EntServerParam;
import com.belrebex.protocol.signinsrv.NewAutomaticSignCallback;
import com.belrebex.protocol.signinsrv.SignInSrvClient;
import com.belrebex.protocol.signinstruct.ApproveData;
import com.belrebex.protocol.signinstruct.DaySignIn;
import com.belrebex.protocol.signinstruct.DutyTimeFrame;
import com.belrebex.protocol.signinstruct.NewPrepareSignStruct;
import com.belrebex.protocol.signinstruct.SigninstructEnum;
import com.belrebex.protocol.signinstruct.UserMonthInfo;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class StandinServersTest {

    @BeforeClass
    public static void startServers() throws Exception {
        StandinServers.start();
    }

    @AfterClass
    public static void stopServers() throws Exception {
        StandinServers.stop();
    }

    /**
     * Logs in with the given phone and password and copies the reply's user id, name, token and
     * org ids into the caller's LoginStruct. The call is asynchronous, so the helper blocks on a
     * latch for up to 15 seconds and then returns the error code the callback saw. If no callback
     * arrives in time, the code is still -1, because await's result is not checked.
     */
    private static int login(String phone, String password, LoginStruct login) throws InterruptedException {
        GuardDevice device = new GuardDevice();
        device.setImei("test-imei");
        device.setModel("robolectric");
        // A one-element array lets the anonymous callback write the code; -1 stands for no answer
        // yet.
        int[] code = {-1};
        CountDownLatch done = new CountDownLatch(1);
        // The password goes out as its PathUtils.md5 hash, not as the plain text.
        IMLoginClient.get().async_newPasswdLogin(phone, PathUtils.md5(password), "1.0.3", device, false, 1, "", new NewPasswdLoginCallback() {
            @Override
            protected void process(int errCode, LoginStruct result) {
                code[0] = errCode;
                // The fields are copied into the caller's struct because the helper's return value
                // carries only the code.
                login.setUserId(result.getUserId());
                login.setUserName(result.getUserName());
                login.setLoginToken(result.getLoginToken());
                login.setOrgIds(result.getOrgIds());
                done.countDown();
            }
        }, 10000, false);
        done.await(15, TimeUnit.SECONDS);
        return code[0];
    }

    @Test
    public void passwordLoginComesBackUnpacked() throws Exception {
        LoginStruct login = new LoginStruct();
        // A 0 here means the callback arrived and reported success; the asserts below read the
        // fields the helper copied.
        assertEquals(0, login("13800000002", "123456", login));
        assertEquals("1000002", login.getUserId());
        assertEquals("Li Na", login.getUserName());
        assertFalse(login.getLoginToken().isEmpty());
        // The account is expected to belong to org 80016, the org the other tests use for their
        // calls.
        assertEquals(Arrays.asList(80016L), login.getOrgIds());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        // Closing the manager first drops any session an earlier test left, since JUnit gives no
        // fixed test order. Without it, the checks below could pass or fail on that older login.
        AaceManager.getInstance().close();
        assertNotEquals(0, login("13800000003", "123456", new LoginStruct()));
        // With the login refused, an org call is expected to return 309 instead of 0, and the
        // manager to report no login.
        assertEquals(309, WorkCircleClient.get().getOrgSensitive(80016L, new ArrayList<>()));
        assertFalse(AaceManager.getInstance().isLoggedIn());
    }

    @Test
    public void storedWordsAreReadBack() throws Exception {
        assertEquals(0, login("13800000001", "123456", new LoginStruct()));
        // Adds two words, deletes one, then reads the list back. assertEquals on the whole list
        // means only "scam" may remain, so any other word stored for org 80016 would fail the
        // test.
        assertEquals(0, WorkCircleClient.get().addOrgSensitive(80016L, new ArrayList<>(Arrays.asList("spam", "scam"))));
        assertEquals(0, WorkCircleClient.get().delOrgSensitive(80016L, "spam"));
        ArrayList<String> words = new ArrayList<>();
        assertEquals(0, WorkCircleClient.get().getOrgSensitive(80016L, words));
        assertEquals(Arrays.asList("scam"), words);
    }

    @Test
    public void aGroupMessageIsReadBackFromItsGroup() throws Exception {
        assertEquals(0, login("13800000002", "123456", new LoginStruct()));
        // Receives the id the server gave the sent message, which the read-back below must match.
        LongHolder msgId = new LongHolder();
        assertEquals(0, GroupChatClient.get().sendMsg(5001L, 1, "hello group".getBytes(), false, false, msgId, new LongHolder()));
        ArrayList<GroupMsgInfo> messages = new ArrayList<>();
        assertEquals(0, GroupChatClient.get().getMsgByDesc(5001L, 0, 20, messages, new MutableBoolean()));
        // Exactly one message is expected, so group 5001 must hold nothing from earlier calls.
        assertEquals(1, messages.size());
        assertEquals(msgId.getValue(), messages.get(0).getMsgId());
        // The sender is the user who logged in above, since 13800000002 is user 1000002 as the
        // login test shows.
        assertEquals("1000002", messages.get(0).getFromId());
        assertArrayEquals("hello group".getBytes(), messages.get(0).getMessage());
    }

    @Test
    public void anAddedMeetingRoomIsListed() throws Exception {
        assertEquals(0, login("13800000001", "123456", new LoginStruct()));
        MeetingRoom room = new MeetingRoom();
        room.setName("Room 7");
        room.setLocation("Floor 3");
        room.setHoldCounts(12);
        // Holds the new room's id, or -1 if the add failed. No listed room matches -1, so found
        // would be null and the test would fail at the name check.
        long[] roomId = {0};
        CountDownLatch added = new CountDownLatch(1);
        MeetingRoomClient.get().async_addRoom(80016L, room, new AddRoomCallback() {
            @Override
            protected void process(int errorCode, long id) {
                roomId[0] = errorCode == 0 ? id : -1;
                added.countDown();
            }
        });
        // Asserting the await bounds the wait and makes a missing callback fail the test. The
        // latch also makes the callback's writes visible to this thread.
        assertTrue(added.await(15, TimeUnit.SECONDS));
        ArrayList<MeetingRoomEle> listed = new ArrayList<>();
        CountDownLatch read = new CountDownLatch(1);
        MeetingRoomClient.get().async_getRoomList(80016L, 0, 20, 0, new GetRoomListCallback() {
            @Override
            protected void process(int errorCode, ArrayList<MeetingRoomEle> rooms) {
                listed.addAll(rooms);
                read.countDown();
            }
        });
        assertTrue(read.await(15, TimeUnit.SECONDS));
        // The room is looked up by id rather than by position, so rooms already in the org's list
        // do not matter.
        MeetingRoomEle found = listed.stream().filter(r -> r.getRoomId() == roomId[0]).findFirst().orElse(null);
        assertEquals("Room 7", found.getName());
        assertEquals("Floor 3", found.getLocation());
        assertEquals(12, found.getHoldCounts());
    }

    @Test
    public void aPhoneBookBackupIsRestoredAndDeleted() throws Exception {
        assertEquals(0, login("13800000001", "123456", new LoginStruct()));
        PhoneContactsClient contacts = PhoneContactsClient.get();
        // Backs up two empty entries, reads them back, deletes them all and reads again.
        assertEquals(0, contacts.setUserPhoneData(new ArrayList<>(Arrays.asList(new UserPhoneInfo(), new UserPhoneInfo()))));
        ArrayList<UserPhoneInfo> restored = new ArrayList<>();
        assertEquals(0, contacts.getUserPhoneData(restored));
        assertEquals(2, restored.size());
        assertEquals(0, contacts.delUserAllPhoneData());
        // Cleared so that the size checked next comes only from the second read.
        restored.clear();
        assertEquals(0, contacts.getUserPhoneData(restored));
        assertEquals(0, restored.size());
    }

    @Test
    public void theServiceDirectoryComesBackInItsGroups() throws Exception {
        assertEquals(0, login("13800000002", "123456", new LoginStruct()));
        // Seeds the EnterpriseServe record that serverList is expected to answer with: one hot
        // shortcut and two ct shortcuts. The assertions below check their order, with index 1
        // being "Cloud print".
        StandinServers.record("EnterpriseServe", "EntServerInfo", "hotServerInfo", Collections.singletonList(shortcut("Expenses")),
                "ctServerInfo", Arrays.asList(shortcut("Mobile office"), shortcut("Cloud print")));
        EntServerParam param = new EntServerParam();
        param.setUid("1000002");
        param.setOrgId(80016L);
        EntServerInfo info = new EntServerInfo();
        assertEquals(0, EnterpriseServeClient.get().serverList(param, info));
        assertEquals("Expenses", info.getHotServerInfo().get(0).getName());
        assertEquals(2, info.getCtServerInfo().size());
        assertEquals("Cloud print", info.getCtServerInfo().get(1).getName());
    }

    /**
     * Builds the field map for one shortcut. Only name and appId vary, and appId is derived from
     * the name, so "Expenses" gives appId "app-Expenses".
     */
    private static Map<String, Object> shortcut(String name) {
        return AaceStore.record("name", name, "appId", "app-" + name, "type", 1, "targetType", 1, "target", "", "icon", "",
                "parentId", 0L, "sequence", "1", "appSrc", "", "rGet", "", "shortCutId", 0L);
    }

    @Test
    public void anAutomaticSignInAnswersItsTime() throws Exception {
        assertEquals(0, login("13800000001", "123456", new LoginStruct()));
        // answer holds ret and success; ret starts at -1 so a missing callback cannot look like
        // success.
        int[] answer = {-1, 0};
        long[] time = {0};
        CountDownLatch done = new CountDownLatch(1);
        // Taken before the call, so the returned signTime can be checked to be no earlier than the
        // request.
        long before = System.currentTimeMillis();
        SignInSrvClient.get().async_newAutomaticSign(new NewAutomaticSignCallback() {
            @Override
            protected void process(int ret, int success, long signTime) {
                answer[0] = ret;
                answer[1] = success;
                time[0] = signTime;
                done.countDown();
            }
        });
        assertTrue(done.await(15, TimeUnit.SECONDS));
        assertEquals(0, answer[0]);
        assertEquals(SigninstructEnum.SIGNIN_ON_DUTY, answer[1]);
        assertTrue(time[0] >= before);
        assertEquals("1000001", StandinServers.records("SignInSrv", "Sign").get(0).get("uid"));
    }

    @Test
    public void attendanceStructsComeBackWithTheirOptionalFields() throws Exception {
        // Round-trips three attendance structs through PackUtils.pack and the unpack helper, with
        // no login or server. It checks that optional fields survive, such as the address, the
        // cover flag, the real duty time and the lists.
        DutyTimeFrame duty = new DutyTimeFrame();
        duty.setDutyType(SigninstructEnum.ONDUTY);
        duty.setStatus(SigninstructEnum.SIGNIN_LATE);
        duty.setDutyTime("09:00");
        duty.setAddress("Floor 3");
        duty.setNeedCover(true);
        duty.setRealDutyTime("09:12");
        DaySignIn day = new DaySignIn();
        day.setDutyTimes(new ArrayList<>(Collections.singletonList(duty)));
        // A default ApproveData still counts: the list is expected back with one element.
        day.setApproveList(new ArrayList<>(Collections.singletonList(new ApproveData())));
        DaySignIn read = unpack(PackUtils.pack(day), new DaySignIn());
        DutyTimeFrame readDuty = read.getDutyTimes().get(0);
        assertEquals(SigninstructEnum.SIGNIN_LATE, readDuty.getStatus());
        assertEquals("Floor 3", readDuty.getAddress());
        assertTrue(readDuty.getNeedCover());
        assertEquals("09:12", readDuty.getRealDutyTime());
        assertEquals(1, read.getApproveList().size());

        NewPrepareSignStruct prepare = new NewPrepareSignStruct();
        prepare.setDeviceValid(true);
        prepare.setIsOnlyWifi(true);
        prepare.setWifiAddrList(new ArrayList<>(Arrays.asList("office-5g", "office-2g")));
        NewPrepareSignStruct readPrepare = unpack(PackUtils.pack(prepare), new NewPrepareSignStruct());
        assertTrue(readPrepare.getDeviceValid() && readPrepare.getIsOnlyWifi());
        assertEquals(Arrays.asList("office-5g", "office-2g"), readPrepare.getWifiAddrList());

        UserMonthInfo month = new UserMonthInfo();
        month.setStatusList(new ArrayList<>(Arrays.asList(SigninstructEnum.SIGNIN_ON_DUTY, SigninstructEnum.SIGNIN_ABSENT)));
        month.setExtDutyInfoTimes(new TreeMap<>(Collections.singletonMap(2, 3)));
        UserMonthInfo readMonth = unpack(PackUtils.pack(month), new UserMonthInfo());
        // The expected list is given as int literals rather than the constants set above, so it
        // ties the test to their numeric values.
        assertEquals(Arrays.asList(1, 3), readMonth.getStatusList());
        assertEquals(Integer.valueOf(3), readMonth.getExtDutyInfoTimes().get(2));
    }

    @Test
    public void teamStatsComeBackUnderTheirUser() {
        // Builds a ClockStat reply body with AaceCodec.response and decodes it with the client's
        // own __unpackGetTeamStatByDayBatch. It checks that the map entry keyed by user id 1000002
        // comes through.
        TeamStat stat = new TeamStat();
        stat.setTotal(3);
        stat.setAttendance("2/3");
        // outputs needs an AaceCodec instance because it finds ClockStatClient in the map the
        // constructor fills, and it returns the unpack method's parameter types after the
        // ResponseNode. response then writes the result 0, the output count, and each output with
        // its type tag.
        byte[] body = AaceCodec.response(0, new AaceCodec().outputs("ClockStat", "getTeamStatByDayBatch"),
                Collections.singletonList(new TreeMap<>(Collections.singletonMap(1000002L, stat))));
        TreeMap<Long, TeamStat> read = new TreeMap<>();
        assertEquals(0, ClockStatClient.__unpackGetTeamStatByDayBatch(new ResponseNode(0, body), read));
        assertEquals("2/3", read.get(1000002L).getAttendance());
    }

    /**
     * Unpacks data into the given struct with a fresh Packer and returns that same instance, so
     * callers pass in a new empty struct to be filled.
     */
    private static <T extends com.belrebex.component.aace.packer.PackStruct> T unpack(byte[] data, T struct) throws Exception {
        Packer packer = new Packer();
        packer.startUnpack(data);
        struct.unpackData(packer);
        return struct;
    }
}
