/*
 * Declares the login-side operations of the app: check codes, password and check-code login,
 * registration and password changes, guard devices, QR-code scan login, web-session status, and
 * account and domain lookups. Most methods are asynchronous and answer through a DataCallback.
 * getDomainData, openApp2 and getAceList return RxJava sources instead, and isNotifyEnabled and
 * isLoggedIn return at once.
 */
package com.belrebex.qoffice.biz.login.data;

import android.support.v4.util.Pair;

import com.belrebex.core.util.DataCallback;
import com.belrebex.protocol.imlogin.GuardDevice;
import com.belrebex.protocol.imlogin.UidOrgInfo;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.TreeMap;

public interface LoginService {

    void getCheckCode(String phoneNum, int codeType, DataCallback<String> callback);

    void getGuardDevices(DataCallback<ArrayList<GuardDevice>> callback);

    void recognizeImage(String url, DataCallback<String> callback);

    void loginWithPassword(String phoneNum, String password, GuardDevice device, boolean isForce, DataCallback<Void> callback);

    void loginWithCheckCode(String phoneNum, String checkCode, GuardDevice device, DataCallback<Void> callback);

    /**
     * The String delivered is the confirm ticket that confirmScanLogin takes, together with the
     * same ticket.
     */
    void checkLoginTicket(String ticket, DataCallback<String> callback);

    void confirmScanLogin(String ticket, String confirmTicket, DataCallback<Void> callback);

    void getUidOrgInfo(String uid, DataCallback<ArrayList<UidOrgInfo>> callback);

    void scanTwoDimensionCode(String strId, String host, DataCallback<String> callback);

    void register(String account, String userName, String pwd, String checkCode, GuardDevice device, DataCallback<Void> callback);

    void setPassword(String userId, String checkCode, String account, String pwd, GuardDevice device, DataCallback<Void> callback);

    void registUser(String account, String checkCode, String pwd, String invitationCode, GuardDevice device, DataCallback<Void> callback);

    /**
     * LoginServiceImpl fills the pair as (left, use), in that order.
     */
    void getUserLeftCount(DataCallback<Pair<Integer, Integer>> callback);

    Observable<TreeMap<String, String>> getDomainData();

    void kickOut(DataCallback<Void> callback);

    void deleteGuardDevice(String id, DataCallback<Void> callback);

    /**
     * In LoginServiceImpl both boolean queries read stored flags that checkWebStatus refreshes,
     * and checkWebStatus itself reports through EventBus rather than a callback.
     */
    boolean isNotifyEnabled();

    io.reactivex.Completable openApp2();

    void verifyLoginCheckCode(String phone, String code, GuardDevice guardDevice, DataCallback<Void> callback);

    void verifyCheckCode(String phone, String territoryCode, String ses, String checkCode, GuardDevice guardDevice, DataCallback<Void> callback);

    void checkWebStatus();

    boolean isLoggedIn();

    void confirmTwoDimensionCode(String strId, String host, DataCallback<Void> datacallback);

    void setNotify(boolean isNotify, DataCallback<Void> callback);

    void modifyPassword(String ticket, String oldPwd, String newPwd, DataCallback<Void> callback);

    /**
     * This is a raw type; LoginServiceImpl emits an ArrayList of AccountInfo.
     */
    Observable getAceList(String account);
}
