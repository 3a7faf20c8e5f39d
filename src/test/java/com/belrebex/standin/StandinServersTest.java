package com.belrebex.standin;

import com.belrebex.component.util.PathUtils;
import com.belrebex.protocol.imlogin.GuardDevice;
import com.belrebex.protocol.imlogin.IMLoginClient;
import com.belrebex.protocol.imlogin.LoginStruct;
import com.belrebex.protocol.imlogin.NewPasswdLoginCallback;
import com.belrebex.protocol.workcircle.WorkCircleClient;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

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
        assertEquals("10002", login.getUserId());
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
}
