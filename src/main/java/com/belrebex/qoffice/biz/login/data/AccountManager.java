/*
 * Holds the signed-in account's session for the app as a process-wide singleton. login() records
 * the values from a LoginStruct in memory and in a fallback preference store, then starts chat,
 * contact and push-token sync; logout() and logoutWithTokens() both end in clearAccountData() to
 * undo it. As the connection handler for AaceManager, openChannel() opens each socket and, when
 * the session is not already established on it, runs a token login and passes the result to
 * login() on the main thread. Most getters read a cached field and reload it from preferences when
 * it is empty or zero, so values survive a process restart. The stored tokens and login timestamp
 * feed several request-signing helpers, and cached admin, org-setting and org-key data answer
 * permission and visibility queries.
 */
package com.belrebex.qoffice.biz.login.data;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belrebex.base.R;
import com.belrebex.component.ComponentManager;
import com.belrebex.component.ContextHolder;
import com.belrebex.component.aace.AaceConnector;
import com.belrebex.component.aace.AaceManager;
import com.belrebex.component.aace.callback.ConnectionCallback;
import com.belrebex.component.aace.callback.ConnectionHandler;
import com.belrebex.component.aace.model.SndPkgNode;
import com.belrebex.component.aace.network.NetworkSignal;
import com.belrebex.component.util.ClipboardUtils;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.JsonUtils;
import com.belrebex.component.util.PathUtils;
import com.belrebex.component.util.StringUtils;
import com.belrebex.component.util.ThreadUtils;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.core.util.AccountInfo;
import com.belrebex.core.util.DataCallback;
import com.belrebex.core.util.ErrorMessages;
import com.belrebex.core.util.LogWriter;
import com.belrebex.core.util.NotificationHelper;
import com.belrebex.core.util.PreferenceStore;
import com.belrebex.core.util.RxSchedulers;
import com.belrebex.core.eventbus.EventLogout;
import com.belrebex.pedometer.PedometerService;
import com.belrebex.protocol.contacts.OrgConfVo;
import com.belrebex.protocol.imlogin.IMLoginClient;
import com.belrebex.protocol.imlogin.LoginStruct;
import com.belrebex.protocol.imlogin.OrgStruct;
import com.belrebex.protocol.pushcenter.ClearDevTokenCallback;
import com.belrebex.protocol.pushcenter.IosTokenClient;
import com.belrebex.protocol.pushcenter.UploadDevTokenCallback;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.circle.data.CircleMessageNotify;
import com.belrebex.qoffice.biz.contacts.data.impl.ContactHelper;
import com.belrebex.qoffice.biz.contacts.data.impl.OrgHelper;
import com.belrebex.qoffice.biz.contacts.data.impl.PushContacts;
import com.belrebex.qoffice.biz.contacts.model.AdminInfo;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.OrgKeyVo;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.friends.data.impl.ContactsMatching;
import com.belrebex.qoffice.biz.friends.data.impl.PushFriend;
import com.belrebex.qoffice.biz.im.data.impl.ConversationManagerImpl;
import com.belrebex.qoffice.biz.im.data.impl.ImSyncManager;
import com.belrebex.qoffice.biz.im.data.impl.PushGroupMessage;
import com.belrebex.qoffice.biz.im.data.impl.PushSingleMessage;
import com.belrebex.qoffice.biz.login.data.impl.PushHwLogin;
import com.belrebex.qoffice.biz.login.data.impl.PushLogin;
import com.belrebex.qoffice.biz.login.data.push.PushWebLogin;
import com.belrebex.qoffice.biz.open.EnterpriseTypeManager;
import com.belrebex.qoffice.biz.trail.TrailService;
import com.belrebex.qoffice.biz.umeet.data.impl.UmeetPushMessage;
import com.belrebex.qoffice.biz.umeet.floating.FloatService;
import com.belrebex.uban.AppUrls;

import de.greenrobot.event.EventBus;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.observers.DisposableCompletableObserver;

import java.io.UnsupportedEncodingException;
import java.nio.channels.SocketChannel;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountManager implements ConnectionCallback, ConnectionHandler {
    /**
     * Created lazily by getInstance(); the constructor registers the connection callbacks, so they
     * are hooked up only once the first caller asks for the instance.
     */
    private static AccountManager instance;
    /**
     * Byte widths of the fields written by buildEncodedHeader; headerSize adds the first three (2
     * + 8 + 8 = 18), and the timestamp's 8 bytes follow them.
     */
    private static int siteIdSize = 2;
    private static int scopeIdSize = 8;
    private static int uidSize = 8;
    private static int timestampSize = 8;
    private static int headerSize;
    /**
     * Connection-level login flag. It is set by login() and by a successful token login in
     * openChannel(), and cleared on disconnect, network reset, failed relogin and
     * clearAccountData(). isLoggedIn() does not read it; it checks the stored token and uid
     * instead.
     */
    public boolean loggedIn;
    /**
     * Server timestamp from the last login. Zero means not loaded, and getLoginTimestamp() then
     * reads it from preferences; it is part of both the signed token and the auth parameter.
     */
    private long loginTimestamp;
    /**
     * Business token used as the signing key for HTTP requests, reloaded from the "http_token_new"
     * preference when empty.
     */
    private String httpToken;
    private String phone;
    private long currentOrgId;
    private int mobileType;
    private String areaCode;

    private PushGroupMessage pushGroupMessage;
    private PushSingleMessage pushSingleMessage;

    private PushLogin pushLogin;
    private PushHwLogin pushHwLogin;
    private PushContacts pushContacts;
    private PushFriend pushFriend;

    private PushWebLogin pushWebLogin;
    private ContactsMatching contactsMatching;
    private CircleMessageNotify circleMessageNotify;
    private UmeetPushMessage umeetPushMessage;

    /**
     * Admin lists keyed by org id as a decimal string, matching how the JSON stored under
     * "orgadmininfo" holds map keys; null until loaded or set.
     */
    private Map<String, List<AdminInfo>> adminInfoCache;
    /**
     * Per-org key lists filled by cacheOrgKeys() and getOrgKeyVo(); getOrgKeyBytes() falls back to
     * the database when an org has no entry.
     */
    private Map<Long, List<OrgKeyVo>> orgKeysCache = new HashMap();
    /**
     * Org settings keyed by org id, loaded once from the "org_setting_map" preference by
     * loadOrgSettings() and replaced by setOrgSettingMap().
     */
    private TreeMap<Long, OrgConfVo> orgSettingMap;
    private String hwToken;
    private String ecCodes;
    /**
     * Difference between server time and SystemClock.elapsedRealtime() at login, used by
     * getServerTime() to estimate server time independent of the device wall clock.
     */
    private long nativeTimeOffset;


    static {
        headerSize = siteIdSize + scopeIdSize + uidSize;
    }

    private AccountManager() {
        this.initPushObjects();
    }

    /**
     * Creates the instance on first use with a plain null check and no synchronization.
     */
    public static AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }

        return instance;
    }

    /**
     * Records a successful login and starts the work that depends on it. The uid, phone and tokens
     * are stored before the conversation manager, IM sync and startup managers run, so those can
     * read them through the getters. The preference editor is committed synchronously, so the
     * values are on disk before the sync calls begin. isFirst is passed only to the
     * assistant-message sync.
     */
    public void login(String mobile, final LoginStruct loginStruct, final boolean isFirst) {
        this.loggedIn = true;
        final String loginToken = loginStruct.getLoginToken();
        String uid = loginStruct.getUserId();
        String userName = loginStruct.getUserName();
        final long currentTimestamp = loginStruct.getTimestamp();
        List<Long> orgIds = loginStruct.getOrgIds();
        long groupVersion = loginStruct.getPrivateGroupVersion();
        String token = loginStruct.getBusinessToken();
        int mobileType = loginStruct.getMobileType();
        String areaCode = loginStruct.getAreaCode();
        // Remembers which uid and name were last seen for this phone number as "uid-name"; uid 42
        // with name N gives "42-N".
        PreferenceStore.getFallbackStore().putString(ContextHolder.getContext(), "users", mobile, uid + "-" + userName);
        this.phone = mobile;
        // An existing user name is kept; the login name only fills an empty one.
        if (TextUtils.isEmpty(this.getUserName())) {
            this.setUserName(userName);
        }
        this.setUserId(uid);
        this.mobileType = mobileType;
        this.areaCode = areaCode;

        ((ConversationManagerImpl) AppContext.getInstance().getConversationManager()).onLogin();
        SharedPreferences.Editor editor = PreferenceStore.getFallbackStore().edit();
        // Empty tokens from the server leave the previously stored values in place instead of
        // overwriting them.
        if (!TextUtils.isEmpty(loginToken)) {
            AccountInfo.getInstance().setToken(loginToken);
            editor.putString("token", loginToken);
        }

        if (!TextUtils.isEmpty(token)) {
            this.httpToken = token;
            editor.putString("http_token_new", this.httpToken);
        }

        this.loginTimestamp = currentTimestamp;
        // Captures server time minus monotonic uptime: a login timestamp of 1,000,000 taken at
        // elapsedRealtime 200 stores 999,800, and getServerTime() later adds the current uptime
        // back.
        this.nativeTimeOffset = currentTimestamp - SystemClock.elapsedRealtime();
        editor.putLong("login_timestamp", currentTimestamp).putLong("native_time", this.nativeTimeOffset);
        editor.putString("userid", uid).putString("phone", mobile).putInt("login_service", mobileType).putString("login_areacode", areaCode).commit();

        // Org ids are replaced only when the server sends a non-empty list.
        if ((orgIds != null) && (orgIds.size() > 0)) {
            setOrgIds(orgIds);
        }

        if(CollectionUtils.isNotEmpty(loginStruct.getOrgStructs()))
            for(OrgStruct orgStruct : loginStruct.getOrgStructs())
                EnterpriseTypeManager.getInstance().putEnterpriseType(orgStruct.getOrgId(), orgStruct.getEnterpriseType());

        // Chat list sync starts from the private group version sent with this login.
        ImSyncManager.getInstance().syncChatList(groupVersion);
        ImSyncManager.getInstance().syncAssistantMessages(isFirst);
        ImSyncManager.getInstance().syncGroupUnread();

        AppContext.getInstance().getStartupManager().start();
        AppContext.getInstance().getSyncManager().startSync();
        AppContext.getInstance().getConversationManager().getMessageManager().init();
        AppContext.getInstance().getLoginInitializer().init();

        // Chooses which push registration id and server type to upload: the manufacturer-specific
        // id with type 2 when isManufacturer matches, otherwise the other stored id with type 4.
        // The device type sent is AppUrls.caiyunType doubled. Nothing is uploaded when the chosen
        // id is empty, and the upload result is ignored.
        String pushId = "";
        int pushServerType = 0;

        if (ClipboardUtils.isManufacturer("xiaomi")) {
            pushId = PreferenceStore.getFallbackStore().readString("xiao_mi_push_regid");
            pushServerType = 2;
        } else {
            pushId = PreferenceStore.getFallbackStore().readString("umeng_push_regid");
            pushServerType = 4;
        }

        if (!TextUtils.isEmpty(pushId)) {
            IosTokenClient.get().async_uploadDevToken(pushId, (short) (AppUrls.caiyunType * 2), (short) 0, (short) pushServerType, new UploadDevTokenCallback() {
                protected void process(int arg0) {
                }
            });
        }
    }

    /**
     * Registers this instance for both connection callbacks, then creates each push-handling
     * object only if its field is still null.
     */
    private void initPushObjects() {
        AaceManager.getInstance().setConnectionHandler(this);
        AaceManager.getInstance().setConnectionCallback(this);
        if (this.pushLogin == null) {
            this.pushLogin = new PushLogin();
        }

        if (this.pushGroupMessage == null) {
            this.pushGroupMessage = new PushGroupMessage();
        }

        if (this.pushSingleMessage == null) {
            this.pushSingleMessage = new PushSingleMessage();
        }
        if (this.umeetPushMessage == null) {
            this.umeetPushMessage = new UmeetPushMessage();
        }

        if (this.pushHwLogin == null) {
            this.pushHwLogin = new PushHwLogin();
        }

        if (this.pushContacts == null) {
            this.pushContacts = new PushContacts();
        }

        if (this.pushFriend == null) {
            this.pushFriend = new PushFriend();
        }

        if (this.contactsMatching == null) {
            this.contactsMatching = new ContactsMatching();
        }

        if (this.pushWebLogin == null) {
            this.pushWebLogin = new PushWebLogin();
        }

        if (this.circleMessageNotify == null) {
            this.circleMessageNotify = new CircleMessageNotify();
        }

    }

    /**
     * Reads the login token from AccountInfo, where login() stores it; openChannel() needs it for
     * token relogin.
     */
    public String getLoginToken() {
        return AccountInfo.getInstance().getToken();
    }

    /**
     * Digest of the business token, uid and login timestamp concatenated in that order, so it
     * changes with each login's timestamp. The token is reloaded from preferences if the field is
     * empty.
     */
    public String getSignedToken() {
        if (TextUtils.isEmpty(this.httpToken)) {
            this.httpToken = PreferenceStore.getFallbackStore().readString("http_token_new");
        }

        return PathUtils.digest(this.httpToken + this.getUid() + this.getLoginTimestamp());
    }


    private String getBusinessToken() {
        if (TextUtils.isEmpty(this.httpToken)) {
            this.httpToken = PreferenceStore.getFallbackStore().readString("http_token_new");
        }

        return this.httpToken;
    }

    /**
     * Builds "uid|signature|timestamp", where the signature digests uid, business token, appId and
     * the login timestamp in that order, then Base64-encodes it URL-safe. The replaceAll strips
     * the line breaks Android's Base64 inserts when NO_WRAP is not given.
     */
    public String encodeAuthParam(String appId) {
        long timestamp = this.getLoginTimestamp();
        String businessToken = getBusinessToken();
        String scope = this.getUid() + businessToken + appId + timestamp;
        String signature = PathUtils.digest(scope);
        String authParam = getUid() + "|" + signature + "|" + timestamp;
        return Base64.encodeToString(authParam.getBytes(), Base64.URL_SAFE).replaceAll("\r|\n", "");
    }

    /**
     * Concatenates key followed by the map's values in sorted key order and digests the result;
     * the keys themselves are not included. With keys appId, orgId and uid the string is key +
     * appId value + orgId value + uid value.
     */
    public static String signParams(SortedMap<String, Object> paramArr, String key) {
        StringBuilder toSign = new StringBuilder(key);
        Iterator<Object> values = paramArr.values().iterator();
        while (values.hasNext()) {
            toSign.append(values.next());
        }
        return PathUtils.digest(toSign.toString());
    }

    /**
     * Signs uid, orgId, appId, the current wall-clock time, siteId and scopeId with the business
     * token, then returns the map plus its signature as URL-safe Base64 JSON. Because paramArr is
     * a TreeMap, the signed order is appId, orgId, scopeId, siteId, timestamp, uid, whatever the
     * insertion order.
     */
    public String buildRequestParams(String appId, long siteId, long scopeId, long orgId) {
        long timestamp = System.currentTimeMillis();
        String uid = getUid();
        TreeMap<String, Object> paramArr = new TreeMap<String, Object>();
        paramArr.put("uid", uid);
        paramArr.put("orgId", orgId);
        paramArr.put("appId", appId);
        paramArr.put("timestamp", timestamp);
        paramArr.put("siteId", siteId);
        paramArr.put("scopeId", scopeId);
        // The signature is computed before it is added, so it is not part of its own input.
        paramArr.put("signature", signParams(paramArr, this.getBusinessToken()));
        String json = "";
        byte[] retBytes = new byte[0];
        // If JSON conversion fails, the bytes stay empty and the method returns an empty string.
        try {
            json = JsonUtils.toJson(paramArr);
            retBytes = json.getBytes(Charset.forName("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Base64.encodeToString(retBytes, Base64.URL_SAFE).replaceAll("\r|\n", "");
    }

    /**
     * Packs a binary header and returns "" when no business token is stored. getUid() must be
     * numeric because Long.valueOf throws otherwise. The buffer is 18 header bytes + 8 timestamp
     * bytes + the signature's UTF-8 length; a 32-character ASCII signature gives 58 bytes.
     */
    public String buildEncodedHeader(long _siteId, long _scopeId) {
        String businessToken = getBusinessToken();
        if (TextUtils.isEmpty(businessToken))
            return "";

        long timestamp = System.currentTimeMillis();
        long uid = Long.valueOf(getUid());
        String scope = businessToken + uid + timestamp;
        String signature = PathUtils.digest(scope);
        int signatureBytes = utf8Length(signature);
        byte[] retBytes = new byte[(headerSize + timestampSize) + signatureBytes];

        // layout: siteId | scopeId | uid | timestamp (little-endian) | signature
        writeLong(retBytes, 0, siteIdSize, _siteId);
        // siteId gets only 2 bytes, so higher bits are dropped: 70000 (0x11170) is written as
        // 0x70, 0x11.
        writeLong(retBytes, siteIdSize, scopeIdSize, _scopeId);
        writeLong(retBytes, siteIdSize + scopeIdSize, uidSize, uid);
        writeLong(retBytes, siteIdSize + scopeIdSize + uidSize, timestampSize, timestamp);
        // The signature fills the rest of the buffer exactly, since its length was measured with
        // utf8Length.
        writeString(retBytes, siteIdSize + scopeIdSize + uidSize + timestampSize, signature);
        return Base64.encodeToString(retBytes, Base64.URL_SAFE).replaceAll("\r|\n", "");
    }

    /**
     * Writes the low lengthOfField bytes of value, least significant first, shifting right 8 bits
     * per byte; 0x0102 with length 2 writes 0x02 then 0x01. Bytes beyond the field width are
     * discarded, and the array is modified in place and also returned.
     */
    public static byte[] writeLong(byte[] retBytes, int startIndex, int lengthOfField, long value) {
        for (int i = startIndex; i < startIndex + lengthOfField; ++i) {
            long leftByte = 255L & value;
            retBytes[i] = (byte) leftByte;
            value >>= 8;
        }
        return retBytes;
    }

    /**
     * Copies the UTF-8 bytes of value into retBytes from startIndex. The caller must size the
     * array, or an ArrayIndexOutOfBoundsException follows. A null value leaves retBytes untouched
     * and returns a new empty array instead.
     */
    public static byte[] writeString(byte[] retBytes, int startIndex, String value) {
        if (value == null) {
            return new byte[0];
        } else {
            try {
                byte[] bValue = value.getBytes("UTF-8");
                int length = bValue.length;
                int j = 0;
                for (int i = startIndex; i < startIndex + length; ++i) {
                    retBytes[i] = bValue[j];
                    ++j;
                }
                return retBytes;
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException("UnsupportedEncoding error");
            }
        }
    }

    /**
     * Returns the UTF-8 byte count, which differs from length() for non-ASCII text; null counts as
     * 0.
     */
    public static int utf8Length(String value) {
        if (value == null) {
            return 0;
        } else {
            try {
                byte[] bValue = value.getBytes("UTF-8");
                return bValue.length;
            } catch (Exception e) {
                throw new RuntimeException("UnsupportedEncoding error");
            }
        }
    }

    /**
     * Zero counts as not loaded, so the value is re-read from the "login_timestamp" preference.
     * clearAccountData() resets the field but does not remove that key.
     */
    public long getLoginTimestamp() {
        if (this.loginTimestamp == 0L) {
            this.loginTimestamp = PreferenceStore.getFallbackStore().readLong("login_timestamp");
        }

        return this.loginTimestamp;
    }

    /**
     * Zero counts as unset and triggers a reload from "login_service".
     */
    public int getMobileType() {
        if (this.mobileType == 0) {
            this.mobileType = PreferenceStore.getFallbackStore().readInt("login_service");
        }

        return this.mobileType;
    }

    public String getAreaCode() {
        if (TextUtils.isEmpty(this.areaCode)) {
            this.areaCode = PreferenceStore.getFallbackStore().readString("login_areacode");
        }
        return this.areaCode;
    }


    /**
     * True only when the mobile type is 1 and the area code is exactly three characters between
     * "570" and "580" inclusive by string comparison; "575" qualifies, while "581" and "5700" do
     * not.
     */
    public boolean isSpecialRegion() {
        return getMobileType() == 1 && getAreaCode() != null && getAreaCode().length() == 3 && "570".compareTo(getAreaCode()) <= 0 && "580".compareTo(getAreaCode()) >= 0;
    }

    public List<Long> getOrgIds2() {
        return OrgHelper.getInstance().getOrgIds();
    }

    public void setOrgIds(List<Long> orgIds) {
        OrgHelper.getInstance().updateOrgIds(orgIds);
    }

    public String getUid() {
        return AccountInfo.getInstance().getUid();
    }

    public String getUserId() {
        return getUid();
    }

    public String getBindPhone() {
        return getPhone();
    }

    /**
     * Stored flag, false when never set.
     */
    public boolean isNeedBind() {
        return PreferenceStore.getFallbackStore().getBoolean("need_bind", false);
    }

    public void setNeedBind(boolean needBind) {
        PreferenceStore.getFallbackStore().putBoolean("need_bind", needBind);
    }

    public String getPhone() {
        if (TextUtils.isEmpty(this.phone)) {
            this.phone = PreferenceStore.getFallbackStore().readString("phone");
        }

        return this.phone;
    }

    public String getUserName() {
        return AccountInfo.getInstance().getUserName();
    }

    /**
     * Appends the last four characters of the phone to the user name, so name N with phone
     * 13800001234 gives "N 1234". A phone shorter than four characters is appended whole.
     */
    public String getDisplayName() {
        String name = this.getUserName();
        String phone = this.getPhone();
        String suffix = phone.length() >= 4 ? phone.substring(phone.length() - 4, phone.length()) : phone;
        return name + " " + suffix;
    }

    public void setOrgName(long id, String name) {
        AccountInfo.getInstance().setOrgName(id, name);
    }

    public void setUserName(String userName) {
        AccountInfo.getInstance().setUserName(userName);
    }

    public void setUserId(String userId) {
        AccountInfo.getInstance().setUserId(userId);
    }

    /**
     * When a push id is stored, first clears the push device token on the server, checking the
     * manufacturer-specific id before the other one. Only a successful result clears local data
     * and calls back, posted through ThreadUtils. With no push id stored, both happen at once on
     * the calling thread.
     */
    public void logout(final DataCallback<Void> callback) {
        LogWriter.logLogin("AccountManager.logout", "user has logout");
        String pushId = "";
        pushId = PreferenceStore.getFallbackStore().readString("xiao_mi_push_regid");
        if (TextUtils.isEmpty(pushId)) {
            pushId = PreferenceStore.getFallbackStore().readString("umeng_push_regid");
        }

        if (!TextUtils.isEmpty(pushId)) {
            IosTokenClient.get().async_clearDevToken(false, new ClearDevTokenCallback() {
                protected void process(int arg0) {
                    if (ErrorMessages.isSuccess(arg0, callback)) {
                        ThreadUtils.post(new Runnable() {
                            public void run() {
                                AccountManager.this.clearAccountData();
                                callback.onDataReceived((Void) null);
                            }
                        });
                    }

                }
            });
        } else {
            this.clearAccountData();
            callback.onDataReceived((Void) null);
        }
    }

    /**
     * Logs out without waiting: one token-clear request is sent per stored push id with its result
     * ignored, and local data is cleared immediately. openChannel() calls it with true after a
     * rejected token login.
     */
    public void logoutWithTokens(boolean isNeedToken) {

        if(isNeedToken){
            if (!TextUtils.isEmpty(PreferenceStore.getFallbackStore().readString("xiao_mi_push_regid"))) {
                IosTokenClient.get().async_clearDevToken(false, new ClearDevTokenCallback() {
                    protected void process(int arg0) {
                    }

                });
            }

            if (!TextUtils.isEmpty(PreferenceStore.getFallbackStore().readString("umeng_push_regid"))) {
                IosTokenClient.get().async_clearDevToken(false, new ClearDevTokenCallback() {
                    protected void process(int arg0) {
                    }

                });
            }
        }

        this.clearAccountData();
    }

    /**
     * Resets in-memory session fields and AccountInfo, drops caches and the stored login keys,
     * closes the connection, and stops the pedometer, floating and trail services when they are
     * running. The preference removals use apply(), so they reach disk asynchronously. Keys such
     * as login_timestamp, native_time, login_service and login_areacode are not removed here.
     */
    private void clearAccountData() {
        this.loggedIn = false;
        this.phone = "";
        this.loginTimestamp = 0L;
        this.ecCodes = "";
        this.hwToken = "";
        this.httpToken = "";
        AccountInfo.getInstance().clear();
        ContactHelper.INSTANCE.recycle();
        AppContext.getInstance().getCacheManager().clear();
        PreferenceStore.getFallbackStore().edit().remove("orgids").remove("myname").remove("phone").remove("token").remove("http_token_new").remove("userid").remove("real_orgids").remove("eccodes").remove("hw_token").remove("current_orgid").apply();
        AppContext.getInstance().onLogout();
        NotificationHelper.getNotificationManager().cancelAll();
        AaceManager.getInstance().close();
        Context context = ContextHolder.getContext();
        if (DensityUtil.isServiceRunning(context, PedometerService.class.getName())) {
            context.stopService(new Intent(context, PedometerService.class));
        }

        if (DensityUtil.isServiceRunning(context, FloatService.class.getName())) {
            FloatService.stopServiceForce(context);
        }

        if (DensityUtil.isServiceRunning(context, TrailService.class.getName())) {
            context.stopService(new Intent(context, TrailService.class));
        }
        
    }

    /**
     * Checks persisted credentials rather than the loggedIn flag, so it stays true across
     * reconnects as long as a token and uid exist.
     */
    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(this.getLoginToken()) && !TextUtils.isEmpty(this.getUid());

    }

    /**
     * Kept in memory and in preferences; openChannel() sends it with each token relogin.
     */
    public void setHwToken(String hwToken) {
        this.hwToken = hwToken;
        PreferenceStore.getFallbackStore().putString2("hw_token", hwToken);
    }

    public String getHwToken() {
        if (TextUtils.isEmpty(this.hwToken)) {
            this.hwToken = PreferenceStore.getFallbackStore().readString("hw_token");
        }

        return this.hwToken;
    }

    /**
     * Stores the list as a Gson JSON array string such as ["a","b"]; getEcCodes() returns that
     * string, not a list.
     */
    public void setEcCodes(ArrayList<String> eccodes) {
        this.ecCodes = (new Gson()).toJson(eccodes);
        PreferenceStore.getFallbackStore().putString2("eccodes", this.ecCodes);
    }

    public String getEcCodes() {
        if (TextUtils.isEmpty(this.ecCodes)) {
            this.ecCodes = PreferenceStore.getFallbackStore().readString("eccodes");
        }
        return this.ecCodes;
    }

    /**
     * Clearing loggedIn makes the next openChannel() perform a token login again; a package node
     * of type 4 is then sent through AaceManager.
     */
    @Override
    public void onDisconnected() {
        this.loggedIn = false;
        this.sendPackageNode();
    }

    public void sendPackageNode() {
        SndPkgNode sndPkgNode = new SndPkgNode(4);
        AaceManager.getInstance().send(sndPkgNode);
    }

    /**
     * Called through AaceManager for each new socket. It returns the channel as is when isLogin is
     * false, or when no exception is flagged and the session is already logged in. Otherwise it
     * runs a blocking token login with a 10000 timeout; on code 0 it marks the session logged in
     * and posts login() to the main handler so the follow-up sync runs there. Codes 309, 310 and
     * 301 log out and post an EventLogout; every other failure or exception yields null.
     */
    @Override
    public SocketChannel openChannel(boolean isException, boolean isLogin) {
        try {
            NetworkSignal networkSignal = new NetworkSignal();
            SocketChannel socketChannel = AaceConnector.getInstance().connect(isException, networkSignal);
            if (socketChannel == null)
                return null;

            // A reset signal clears loggedIn, which forces the token login below even when no
            // exception was flagged.
            if (networkSignal.isReset()) {
                loggedIn = false;
            }

            if (!isLogin) {
                LogWriter.logLogin("AccountManager.check", "checkLogin == false");
                return socketChannel;
            }

            if (!isException && this.loggedIn) {
                LogWriter.logLogin("AccountManager.check", "isLogin and return channel");
                return socketChannel;
            }

            this.loggedIn = false;
            final String mobile = this.getPhone();
            String loginToken = this.getLoginToken();
            // Without a stored phone and token no relogin is possible, so no channel is returned.
            if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(loginToken)) {
                return null;
            }

            final LoginStruct loginStruct = new LoginStruct();
            LogWriter.logLogin("AccountManager.check", "start newTokenLogin");
            int returnCode = IMLoginClient.get().newTokenLogin(mobile, loginToken, "1.0.3", getHwToken(), AppUrls.caiyunType, AaceConnector.getInstance().connectType, loginStruct, 10000, false);
            if (returnCode == 0) {
                this.loggedIn = true;
                ComponentManager.getInstance().getMainHandler().post(new Runnable() {
                    public void run() {
                        AccountManager.this.login(mobile, loginStruct, false);
                    }
                });
                return socketChannel;
            }

            if (returnCode == 309 || returnCode == 310 || returnCode == 301) {
                LogWriter.logLogin("AccountManager.check", "token login error and retcode=" + returnCode);
                this.logoutWithTokens(true);
                EventLogout event = new EventLogout();
                event.errorMsg = ContextHolder.getContext().getString(R.string.RET_loginout);
                EventBus.getDefault().post(event);
            }

            return null;
        } catch (Exception e) {
            LogWriter.logLogin("AccountManager.check", "openChannel failed: " + e);
        }
        return null;
    }

    /**
     * Returns names in the order of getMyOrgs(), or an empty list when there are none.
     */
    public List<String> getOrgNames() {
        List<String> orgNames = new ArrayList<String>();
        List<OrganizationVo> orgVos = getMyOrgs();
        if (null != orgVos && orgVos.size() > 0) {
            for (OrganizationVo orgVo: orgVos) {
                orgNames.add(orgVo.name);
            }
        }
        return orgNames;
    }

    /**
     * Uptime plus the offset saved at login; if the field is zero, the offset is reloaded from
     * "native_time". An offset of 999,800 with uptime 500 gives 1,000,300.
     */
    public long getServerTime() {
        if (nativeTimeOffset == 0L) {
            nativeTimeOffset = PreferenceStore.getFallbackStore().readLong("native_time");
        }
        return SystemClock.elapsedRealtime() + nativeTimeOffset;
    }

    public String getCurrentOrgJson() {
        return buildOrgJson(getCurrentOrgId());
    }

    /**
     * JSON with uid, login timestamp, orgId and the signed token; returns "" if JSONObject rejects
     * a value.
     */
    public String buildOrgJson(long orgId) {
        JSONObject json = new JSONObject();
        try {
            json.put("uid", getUid());
            json.put("ts", getLoginTimestamp());
            json.put("orgId", orgId);
            json.put("token", getSignedToken());
            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * A stored "current_orgid" other than -1 wins. Otherwise org 80016 is chosen when the user
     * belongs to it, else the first org id, else 0. Only the first-org fallback is written back,
     * so the 80016 and 0 cases are recomputed on each call until setCurrentOrgId() stores a value.
     */
    public long getCurrentOrgId() {
        long orgId = PreferenceStore.getInstance().getLong("current_orgid", -1L);
        if (orgId == -1) {
            List<Long> orgIds = getOrgIds2();
            if (orgIds != null && orgIds.contains(80016L)) {
                currentOrgId = 80016L;
            } else if (orgIds != null && orgIds.size() > 0) {
                currentOrgId = orgIds.get(0);
                PreferenceStore.getInstance().putLong2("current_orgid", currentOrgId);
            } else {
                currentOrgId = 0L;
            }
        } else {
            currentOrgId = orgId;
        }
        return currentOrgId;
    }

    /**
     * Returns null when the current org id is 0, no orgs are loaded, or none matches.
     */
    public OrganizationVo getCurrentOrganization() {
        OrganizationVo organizationVo = null;
        long orgId = getCurrentOrgId();
        if (orgId != 0) {
            List<OrganizationVo> organizations = getMyOrgs();
            if (organizations == null) {
                return null;
            } else if (organizations.size() == 0) {
                return null;
            }

            for (int i = 0; i < organizations.size(); i++) {
                if (organizations.get(i).id == orgId) {
                    organizationVo = organizations.get(i);
                    break;
                }
            }
        }
        return organizationVo;
    }

    /**
     * Linear search of getMyOrgs() by id; orgId 0 returns null without searching.
     */
    public OrganizationVo getOrganization(long orgId) {
        OrganizationVo organizationVo = null;
        if (orgId != 0) {
            List<OrganizationVo> organizations = getMyOrgs();
            for (int i = 0; i < organizations.size(); i++) {
                if (organizations.get(i).id == orgId) {
                    organizationVo = organizations.get(i);
                    break;
                }
            }
        }
        return organizationVo;
    }

    public String getCurrentOrgName() {
        OrganizationVo organizationVo = getCurrentOrganization();
        if (organizationVo == null) {
            return "";
        }
        return organizationVo.name;
    }

    /**
     * Returns "" both when the org is missing and when its avatar is empty.
     */
    public String getOrgAvatar(long orgId) {
        List<OrganizationVo> organizations  =  AppContext.getInstance().getContactManager().getMyOrg();
        if (null != organizations  &&  organizations .size() >0)
        {
            for (OrganizationVo vo  : organizations ) {
                if (orgId == vo.id &&  !StringUtils.isEmpty(vo.avatar)) {
                    return vo.avatar;
                }
            }
        }
        return "";
    }

    /**
     * Updates the field and persists it, so later getCurrentOrgId() calls read the stored value.
     */
    public void setCurrentOrgId(long orgId) {
        currentOrgId = orgId;
        PreferenceStore.getInstance().putLong2("current_orgid", orgId);
    }

    /**
     * True when any admin entry for the org has this uid, whatever its roles. Org ids are looked
     * up as decimal strings to match the stored map keys.
     */
    public boolean isOrgAdmin(long orgId, String uid) {
        Map<String, List<AdminInfo>> adminInfoMap = getAdminInfoMap();
        if (adminInfoMap == null || adminInfoMap.isEmpty()) {
            return false;
        }
        List<AdminInfo> adminInfos = adminInfoMap.get(String.valueOf(orgId));
        if (adminInfos == null || adminInfos.isEmpty()) {
            return false;
        }
        for (AdminInfo adminInfo : adminInfos) {
            if (adminInfo.getUid().equals(uid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Requires role code 2 on the user's entry.
     */
    public boolean isOrgSuperAdmin(long orgId, String uid) {
        Map<String, List<AdminInfo>> adminInfoMap = getAdminInfoMap();
        if (adminInfoMap == null || adminInfoMap.isEmpty()) {
            return false;
        }
        List<AdminInfo> adminInfos = adminInfoMap.get(String.valueOf(orgId));
        if (adminInfos == null || adminInfos.isEmpty()) {
            return false;
        }

        for (AdminInfo adminInfo : adminInfos) {
            if (adminInfo.getUid().equals(uid) && !CollectionUtils.isEmpty(adminInfo.getRoles()) && adminInfo.getRoles().contains(2)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Requires role code 3 on the user's entry.
     */
    public boolean isDeptManager(long orgId, String uid) {
        Map<String, List<AdminInfo>> adminInfoMap = getAdminInfoMap();
        if (adminInfoMap == null || adminInfoMap.isEmpty()) {
            return false;
        }

        List<AdminInfo> adminInfos = adminInfoMap.get(String.valueOf(orgId));
        if (adminInfos == null || adminInfos.isEmpty()) {
            return false;
        }

        for (AdminInfo adminInfo : adminInfos) {
            if (adminInfo.getUid().equals(uid) && !CollectionUtils.isEmpty(adminInfo.getRoles()) && adminInfo.getRoles().contains(3)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Role codes 0 or 5 grant every department; role code 3 grants only departments listed in the
     * entry's deptIds. Roles [3] with deptIds [10, 12] return true for deptId 12 and false for 15.
     */
    public boolean canManageDept(long orgId, long deptId, String uid) {
        Map<String, List<AdminInfo>> adminInfoMap = getAdminInfoMap();
        if (adminInfoMap == null || adminInfoMap.isEmpty()) {
            return false;
        }

        List<AdminInfo> adminInfos = adminInfoMap.get(String.valueOf(orgId));
        if (adminInfos == null || adminInfos.isEmpty()) {
            return false;
        }

        for (AdminInfo adminInfo : adminInfos) {
            if (adminInfo.getUid().equals(uid) && !CollectionUtils.isEmpty(adminInfo.getRoles())) {
                if (adminInfo.getRoles().contains(0)) {
                    return true;
                } else if (adminInfo.getRoles().contains(5)){
                    return true;
                } else if (adminInfo.getRoles().contains(3)
                		&& !CollectionUtils.isEmpty(adminInfo.getDeptIds())
                		&& adminInfo.getDeptIds().contains(deptId)) {
                    return true;
				}
            }
        }
        return false;
    }

    /**
     * True only for role codes 0 or 5.
     */
    public boolean isOrgManager(long orgId, String uid) {
        Map<String, List<AdminInfo>> adminInfoMap = getAdminInfoMap();
        if (adminInfoMap == null || adminInfoMap.isEmpty()) {
            return false;
        }

        List<AdminInfo> adminInfos = adminInfoMap.get(String.valueOf(orgId));
        if (adminInfos == null || adminInfos.isEmpty()) {
            return false;
        }

        for (AdminInfo adminInfo : adminInfos) {
            if (adminInfo.getUid().equals(uid) && !CollectionUtils.isEmpty(adminInfo.getRoles())) {
                if (adminInfo.getRoles().contains(0)) {
                    return true;
                }else if(adminInfo.getRoles().contains(5)) {
                	return true;
                }
            }
        }
        return false;
    }

    /**
     * Uses the current uid and returns the first matching entry that holds role code 3, or null.
     */
    public AdminInfo getDeptAdminInfo(long orgId) {
        String uid = getUid();
        Map<String, List<AdminInfo>> adminInfoMap = getAdminInfoMap();
        if (adminInfoMap == null || adminInfoMap.isEmpty()) {
            return null;
        }

        List<AdminInfo> adminInfos = adminInfoMap.get(String.valueOf(orgId));
        if (adminInfos == null || adminInfos.isEmpty()) {
            return null;
        }

        for (AdminInfo adminInfo : adminInfos) {
            if (adminInfo.getUid().equals(uid) && !CollectionUtils.isEmpty(adminInfo.getRoles()) && adminInfo.getRoles().contains(3)) {
                return adminInfo;
            }
        }
        return null;

    }

    /**
     * True when the user's entry holds role code 5, 0 or 9.
     */
    public boolean hasAdminRole(long orgId, String uid) {
        List<AdminInfo> rightInfos = new ArrayList<>();
        Map<String, List<AdminInfo>> adminInfoMap = getAdminInfoMap();
        if (adminInfoMap == null || adminInfoMap.isEmpty()) {
            return false;
        }

        List<AdminInfo> adminInfos = adminInfoMap.get(String.valueOf(orgId));
        if (adminInfos == null || adminInfos.isEmpty()) {
            return false;
        }

        for (AdminInfo adminInfo : adminInfos) {
            if (adminInfo.getUid().equals(uid) && !CollectionUtils.isEmpty(adminInfo.getRoles())) {
                if(adminInfo.getRoles().contains(5) || adminInfo.getRoles().contains(0) || adminInfo.getRoles().contains(9)){
                    rightInfos.add(adminInfo);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the strongest level for the user in priority 0, 5, 3, 1, or -1. Role 3 counts only
     * when the contact manager places deptId within the entry's department scope. Role 1 is
     * checked only when role 3 is absent and needs deptId listed directly. A matching entry with
     * no roles returns -1 at once; one that matches no rule lets the loop continue.
     */
    public int getAdminLevel(long orgId, long deptId, String uid) {
        Map<String, List<AdminInfo>> adminInfoMap = getAdminInfoMap();
        if (adminInfoMap == null || adminInfoMap.isEmpty()) {
            return -1;
        }
        List<AdminInfo> adminInfos = adminInfoMap.get(String.valueOf(orgId));
        if(adminInfos != null && adminInfos.size() > 0 ){
            for (int i = 0; i < adminInfos.size(); i++) {
                AdminInfo adminInfo = adminInfos.get(i);
                if(adminInfo != null && uid.equals(adminInfo.getUid())){
                    if(CollectionUtils.isEmpty(adminInfo.getRoles())){
                        return -1;
                    }
                    if(adminInfo.getRoles().contains(0)){
                        return 0;
                    }
                    if(adminInfo.getRoles().contains(5)){
                        return 5;
                    }
                    if(adminInfo.getRoles().contains(3)){
                        if(AppContext.getInstance().getContactManager().atDeptAdminScope(orgId, deptId, adminInfo.getDeptIds())){
                            return 3;
                        }
                    }else if(adminInfo.getRoles().contains(1)){
                        if(null != adminInfo.getDeptIds() && adminInfo.getDeptIds().size() > 0){
                            for (Long adminDeptId : adminInfo.getDeptIds()) {
                                if(adminDeptId == deptId){
                                    return 1;
                                }
                            }
                        }
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Null when the user has no admin entry for the org.
     */
    public List<Integer> getAdminRoles(long orgId, String uid) {
        AdminInfo adminInfo = getAdminInfo(orgId, uid);
        if (adminInfo == null) {
            return null;
        }
        return adminInfo.getRoles();
    }

    /**
     * First entry whose uid matches, or null.
     */
    public AdminInfo getAdminInfo(long orgId, String uid) {
        Map<String, List<AdminInfo>> adminInfoMap = getAdminInfoMap();
        if (adminInfoMap == null || adminInfoMap.isEmpty()) {
            return null;
        }
        List<AdminInfo> adminInfos = adminInfoMap.get(String.valueOf(orgId));
        if (adminInfos == null || adminInfos.isEmpty()) {
            return null;
        }
        for (AdminInfo adminInfo : adminInfos) {
            if (adminInfo.getUid().equals(uid)) {
                return adminInfo;
            }
        }
        return null;
    }

    public String getEmptyName() {
        return "";
    }

    public List<OrganizationVo> getMyOrgs() {
        return AppContext.getInstance().getContactManager().getMyOrg();
    }

    /**
     * Linear search by id; "" when not found.
     */
    public String getOrgName(long orgId) {
        List<OrganizationVo> organizations = getMyOrgs();
        for (int i = 0, len = organizations.size(); i < len; i++) {
            if (organizations.get(i).id == orgId) {
                return organizations.get(i).name;
            }
        }
        return "";
    }

    /**
     * Loads the map from "orgadmininfo" on first use and caches it. It stays null while nothing is
     * stored, so every caller must handle null.
     */
    public Map<String, List<AdminInfo>> getAdminInfoMap() {
        if (adminInfoCache == null) {
            String json = PreferenceStore.getInstance().getString("orgadmininfo");
            if (!TextUtils.isEmpty(json)) {
                adminInfoCache = new Gson().fromJson(json, new TypeToken<Map<String, List<AdminInfo>>>() {
                }.getType());
            }
        }
        return adminInfoCache;
    }

    /**
     * Replaces the cache and persists the same map as JSON.
     */
    public void setAdminInfoMap(Map<String, List<AdminInfo>> adminInfoMap) {
        adminInfoCache = adminInfoMap;
        PreferenceStore.getInstance().putString2("orgadmininfo", JsonUtils.toJson(adminInfoMap));
    }

    public void setOrgSettingMap(TreeMap<Long, OrgConfVo> orgSettingMap) {
        this.orgSettingMap = orgSettingMap;
        PreferenceStore.getInstance().putString2("org_setting_map", JsonUtils.toJson(orgSettingMap));
    }

    /**
     * Rebuilds the hidden-phone user set from org settings; nothing happens when no settings are
     * stored. The existing set is cleared synchronously, then the rebuild runs as a Completable
     * through RxSchedulers.completableTransformer(), and errors end in the empty onError handler.
     */
    public void syncHidePhoneUsers() {

        loadOrgSettings();
        if (orgSettingMap == null) {
            return;
        }
        AppContext.getInstance().getHidePhoneManager().delAllHidePhoneUser();
        Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter emitter) throws Exception {
                Set<Long> orgIds = orgSettingMap.keySet();
                for (Long orgId : orgIds) {
                    ArrayList<Long> hideDepts = orgSettingMap.get(orgId).getHideMobileDepts();
                    ArrayList<Long> noSeePhoneDeptIds = new ArrayList<>();
                    Log.d("aaaaaa", "orgId " + orgId + "depts：" + hideDepts);
                    if (!CollectionUtils.isEmpty(hideDepts)) {
                        List<BranchVo> branchVoList = DatabaseManager.getInstance().getContactsDbManager().queryDepartments(orgId);
                        for (BranchVo data : branchVoList) {
                            // A department is matched when its parent list contains a hidden id,
                            // or, for a hidden id of 0, whenever its parent list is non-empty.
                            // With hidden [10], a department with parents [1, 10] is added; one
                            // matched by two hidden ids is added twice.
                            if (!CollectionUtils.isEmpty(data.getParentIdList())) {
                                for (Long deptId : hideDepts) {
                                    if (deptId == 0 || data.getParentIdList().contains(deptId)) {
                                        noSeePhoneDeptIds.add(data.departmentId);
                                    }
                                }
                            }
                        }
                        // The uids in all matched departments are then marked as hide-phone users.
                        if (!CollectionUtils.isEmpty(noSeePhoneDeptIds)) {
                            List<String> uids = DatabaseManager.getInstance().getContactsDbManager().queryUidsByDeptIds(orgId, noSeePhoneDeptIds);
                            AppContext.getInstance().getHidePhoneManager().insertOrUpdateHidePhone(uids);
                            Log.d("aaaaaa", "uids：" + uids);
                        }
                    }
                }
            }
        }).compose(RxSchedulers.completableTransformer())
                .subscribe(new DisposableCompletableObserver() {
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * With no cached list, or an empty one, the given list itself is stored; otherwise keys not
     * already present by equals() are appended to the cached list.
     */
    public void cacheOrgKeys(long orgId, List<OrgKeyVo> orgKeyVos) {
        List<OrgKeyVo> keyVos = orgKeysCache.get(orgId);
        if (keyVos == null || keyVos.size() <= 0) {
            orgKeysCache.put(orgId, orgKeyVos);
        } else {
            for (OrgKeyVo orgKeyVo : orgKeyVos) {
                if (!keyVos.contains(orgKeyVo)) {
                    keyVos.add(orgKeyVo);
                }
            }
        }
    }

    /**
     * Finds the key whose id equals keyOrderBy in the cache or, failing that, the database, and
     * decodes it from URL-safe Base64. A database result is not cached here; returns null when no
     * entry matches or its key is empty.
     */
    public byte[] getOrgKeyBytes(long orgId, int keyOrderBy) {
        List<OrgKeyVo> keyVos = orgKeysCache.get(orgId);
        if (keyVos == null) {
            keyVos = DatabaseManager.getInstance().getOrgKeyDbManager().query(orgId);
        }

        if (keyVos != null && keyVos.size() > 0) {
            for (OrgKeyVo orgKeyVo : keyVos) {
                if (orgKeyVo.getId() == keyOrderBy && !TextUtils.isEmpty(orgKeyVo.getKey())) {
                    return Base64.decode(orgKeyVo.getKey(), Base64.URL_SAFE);
                }
            }
        }
        return null;
    }

    /**
     * Returns the first key for the org and caches a database result under the org id; null when
     * neither source has keys.
     */
    public OrgKeyVo getOrgKeyVo(long orgId) {
        List<OrgKeyVo> keyVos = orgKeysCache.get(orgId);
        if (keyVos == null) {
            keyVos = DatabaseManager.getInstance().getOrgKeyDbManager().query(orgId);
        }
        if (keyVos != null && keyVos.size() > 0) {
            orgKeysCache.put(orgId, keyVos);
            return keyVos.get(0);
        }
        return null;
    }

    /**
     * Parses "org_setting_map" only while the field is null; Gson turns the JSON's string keys
     * back into Long.
     */
    private void loadOrgSettings() {
        if (orgSettingMap == null) {
            String json = PreferenceStore.getInstance().getString("org_setting_map");
            if (!TextUtils.isEmpty(json)) {
                TreeMap<Long, OrgConfVo> orgSettingMapCache = JsonUtils.fromJson(json, new TypeToken<TreeMap<Long, OrgConfVo>>() {
                }.getType());
                if (orgSettingMapCache != null) {
                    orgSettingMap = orgSettingMapCache;
                }
            }
        }
    }

    /**
     * Returns "" when no settings are stored, orgId is 0, or the org has no entry.
     */
    public String getMsgEncryptContent(long orgId) {
        loadOrgSettings();
        if (orgSettingMap == null || orgId == 0) {
            return "";
        }
        OrgConfVo orgConfVo = null;
        try {
            orgConfVo = orgSettingMap.get(orgId);
        } catch (Exception ex) {
        }
        if (orgConfVo != null) {
            return orgConfVo.getMsgEncryptContent();
        }
        return "";
    }

    /**
     * Defaults to visible when the settings or the org's entry are missing; otherwise visible only
     * when the contacts mask is 0.
     */
    public boolean isContactsVisible(long orgId) {
        loadOrgSettings();
        if (orgSettingMap == null) {
            return true;
        }
        OrgConfVo orgConfVo = null;
        try {
            orgConfVo = orgSettingMap.get(orgId);
        } catch (Exception ex) {
        }
        if (orgConfVo == null) {
            return true;
        }

        return orgConfVo.getContactsMask() == 0;
    }


    /**
     * Visible unless the uid is in the hide-phone set; a "CHECK_PHONE_" timestamp for the uid that
     * DensityUtil.isRecent accepts also makes it visible.
     */
    public boolean isPhoneVisible(String uid) {
        return !AppContext.getInstance().getHidePhoneManager().isHidePhoneUser(uid) || DensityUtil.isRecent(PreferenceStore.getInstance().getLong("CHECK_PHONE_" + uid, 0L));
    }


    /**
     * Defaults to false when the settings or the org's entry are missing.
     */
    public boolean isMsgEncryptOpen(long orgId) {
        loadOrgSettings();
        if (orgSettingMap == null) {
            return false;
        }
        OrgConfVo orgConfVo = null;
        try {
            orgConfVo = orgSettingMap.get(orgId);
        } catch (Exception e) {
        }
        if (orgConfVo != null) {
            return orgConfVo.getMsgEncryptOpen();
        }
        return false;
    }
}
