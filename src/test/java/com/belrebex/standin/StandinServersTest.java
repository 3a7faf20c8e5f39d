package com.belrebex.standin;

import com.belrebex.component.aace.holder.LongHolder;
import com.belrebex.component.aace.holder.MutableBoolean;
import com.belrebex.component.util.PathUtils;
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

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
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

    private static int login(String phone, String password, LoginStruct login) throws InterruptedException {
        GuardDevice device = new GuardDevice();
        device.setImei("test-imei");
        device.setModel("robolectric");
        int[] code = {-1};
        CountDownLatch done = new CountDownLatch(1);
        IMLoginClient.get().async_newPasswdLogin(phone, PathUtils.md5(password), "1.0.3", device, false, 1, "", new NewPasswdLoginCallback() {
            @Override
            protected void process(int errCode, LoginStruct result) {
                code[0] = errCode;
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
        assertEquals(0, login("13800000002", "123456", login));
        assertEquals("1000002", login.getUserId());
        assertEquals("Li Na", login.getUserName());
        assertFalse(login.getLoginToken().isEmpty());
        assertEquals(Arrays.asList(1001L), login.getOrgIds());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        assertNotEquals(0, login("13800000003", "123456", new LoginStruct()));
    }

    @Test
    public void storedWordsAreReadBack() throws Exception {
        assertEquals(0, login("13800000001", "123456", new LoginStruct()));
        assertEquals(0, WorkCircleClient.get().addOrgSensitive(1001L, new ArrayList<>(Arrays.asList("spam", "scam"))));
        assertEquals(0, WorkCircleClient.get().delOrgSensitive(1001L, "spam"));
        ArrayList<String> words = new ArrayList<>();
        assertEquals(0, WorkCircleClient.get().getOrgSensitive(1001L, words));
        assertEquals(Arrays.asList("scam"), words);
    }

    @Test
    public void aGroupMessageIsReadBackFromItsGroup() throws Exception {
        assertEquals(0, login("13800000002", "123456", new LoginStruct()));
        LongHolder msgId = new LongHolder();
        assertEquals(0, GroupChatClient.get().sendMsg(5001L, 1, "hello group".getBytes(), false, false, msgId, new LongHolder()));
        ArrayList<GroupMsgInfo> messages = new ArrayList<>();
        assertEquals(0, GroupChatClient.get().getMsgByDesc(5001L, 0, 20, messages, new MutableBoolean()));
        assertEquals(1, messages.size());
        assertEquals(msgId.getValue(), messages.get(0).getMsgId());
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
        long[] roomId = {0};
        CountDownLatch added = new CountDownLatch(1);
        MeetingRoomClient.get().async_addRoom(1001L, room, new AddRoomCallback() {
            @Override
            protected void process(int errorCode, long id) {
                roomId[0] = errorCode == 0 ? id : -1;
                added.countDown();
            }
        });
        assertTrue(added.await(15, TimeUnit.SECONDS));
        ArrayList<MeetingRoomEle> listed = new ArrayList<>();
        CountDownLatch read = new CountDownLatch(1);
        MeetingRoomClient.get().async_getRoomList(1001L, 0, 20, 0, new GetRoomListCallback() {
            @Override
            protected void process(int errorCode, ArrayList<MeetingRoomEle> rooms) {
                listed.addAll(rooms);
                read.countDown();
            }
        });
        assertTrue(read.await(15, TimeUnit.SECONDS));
        MeetingRoomEle found = listed.stream().filter(r -> r.getRoomId() == roomId[0]).findFirst().orElse(null);
        assertEquals("Room 7", found.getName());
        assertEquals("Floor 3", found.getLocation());
        assertEquals(12, found.getHoldCounts());
    }

    @Test
    public void aPhoneBookBackupIsRestoredAndDeleted() throws Exception {
        assertEquals(0, login("13800000001", "123456", new LoginStruct()));
        PhoneContactsClient contacts = PhoneContactsClient.get();
        assertEquals(0, contacts.setUserPhoneData(new ArrayList<>(Arrays.asList(new UserPhoneInfo(), new UserPhoneInfo()))));
        ArrayList<UserPhoneInfo> restored = new ArrayList<>();
        assertEquals(0, contacts.getUserPhoneData(restored));
        assertEquals(2, restored.size());
        assertEquals(0, contacts.delUserAllPhoneData());
        restored.clear();
        assertEquals(0, contacts.getUserPhoneData(restored));
        assertEquals(0, restored.size());
    }
}
