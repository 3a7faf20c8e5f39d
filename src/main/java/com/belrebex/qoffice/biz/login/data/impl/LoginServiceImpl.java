/*
 * Implements LoginService on top of the IMLogin, WebStatus, AccountLeft, PublicConf and
 * account-list protocol clients, plus three HTTP requests queued through
 * ComponentManager.addRequest. Callback methods pass the client's error code and the DataCallback
 * to ErrorMessages, and on success move the result onto ComponentManager's handler or ThreadUtils
 * before calling back; whether the check or the post comes first differs from method to method. A
 * successful login calls AppContext.onLoginSuccess, then AccountManager.login, and a failed one
 * calls AaceManager.onLoginFailed. Web-session state lives in two PreferenceStore flags that
 * checkWebStatus, setNotify and kickOut write and that isLoggedIn and isNotifyEnabled read. The Rx
 * methods run blocking client calls inside create() on threads chosen by RxSchedulers.
 */
package com.belrebex.qoffice.biz.login.data.impl;

import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.belrebex.component.AppContextHolder;
import com.belrebex.component.ComponentManager;
import com.belrebex.component.aace.AaceManager;
import com.belrebex.component.aace.account.AccountInfo;
import com.belrebex.component.aace.account.AccountListClient;
import com.belrebex.component.aace.model.CheckDomainResult;
import com.belrebex.component.aace.model.KfUrlResult;
import com.belrebex.component.util.PathUtils;
import com.belrebex.component.util.ThreadUtils;
import com.belrebex.component.volley.ResponseCallbacks;
import com.belrebex.component.volley.VolleyError;
import com.belrebex.core.BaseService;
import com.belrebex.core.util.AppUtils;
import com.belrebex.core.util.DataCallback;
import com.belrebex.core.util.ErrorMessages;
import com.belrebex.core.util.PreferenceStore;
import com.belrebex.core.util.RxSchedulers;
import com.belrebex.core.eventbus.EventWebLogin;
import com.belrebex.core.exception.AceException;
import com.belrebex.protocol.accountleft.AccountLeftClient;
import com.belrebex.protocol.accountleft.GetUserLeftCountCallback;
import com.belrebex.protocol.imlogin.CheckcodeLoginCallback;
import com.belrebex.protocol.imlogin.DelGuardDeviceCallback;
import com.belrebex.protocol.imlogin.GetCheckCodeCallback;
import com.belrebex.protocol.imlogin.GetGuardDeviceCallback;
import com.belrebex.protocol.imlogin.GetUidOrgInfoCallback;
import com.belrebex.protocol.imlogin.GuardDevice;
import com.belrebex.protocol.imlogin.IMLoginClient;
import com.belrebex.protocol.imlogin.LoginStruct;
import com.belrebex.protocol.imlogin.ModifyPasswdCallback;
import com.belrebex.protocol.imlogin.NewPasswdLoginCallback;
import com.belrebex.protocol.imlogin.RegistUserCallback;
import com.belrebex.protocol.imlogin.ScanTwoDimensionCodeCallback;
import com.belrebex.protocol.imlogin.TwoDimensionCodeConfirmCallback;
import com.belrebex.protocol.imlogin.UidOrgInfo;
import com.belrebex.protocol.imlogin.VerifyCheckCodeCallback;
import com.belrebex.protocol.imlogin.VerifyLoginCheckCodeCallback;
import com.belrebex.protocol.publicconf.PublicConfClient;
import com.belrebex.protocol.webstatus.GetNotifyCallback;
import com.belrebex.protocol.webstatus.KickOutCallback;
import com.belrebex.protocol.webstatus.SetNotifyCallback;
import com.belrebex.protocol.webstatus.WebStatusClient;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.login.data.LoginService;
import com.belrebex.qoffice.biz.login.data.request.RecognizeImageRequest;
import com.belrebex.qoffice.biz.login.data.request.ScanConfirmRequest;
import com.belrebex.qoffice.biz.login.data.request.ScanTicketRequest;
import com.belrebex.qoffice.common.AppContext;
import com.belrebex.uban.AppUrls;

import de.greenrobot.event.EventBus;

import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.TreeMap;

public class LoginServiceImpl extends BaseService implements LoginService {

    /**
     * Sends the account and raw password with the guard device, force flag, siteId and
     * AaceManager's loginExtra. The reply is posted to ComponentManager's handler before anything
     * is checked, so the success test, the login bookkeeping and the failure hook all run on that
     * handler's thread.
     */
    @Override
    public void loginWithPassword(final String account, String password, GuardDevice device, boolean isForce, final DataCallback<Void> callback) {
        IMLoginClient.get().async_newPasswdLogin(account, password, "1.0.3", device, isForce,
                AppUrls.siteId, AaceManager.getInstance().loginExtra, new NewPasswdLoginCallback() {
                    @Override
                    protected void process(final int errCode, final LoginStruct login) {
                        ComponentManager.getInstance().getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                // The callback goes to ErrorMessages.isSuccess along with the
                                // code, and on failure this method itself only calls
                                // AaceManager.onLoginFailed. On success the order matters:
                                // onLoginSuccess runs first, then AccountManager.login stores the
                                // LoginStruct, and only then is the caller told, so AccountManager
                                // already holds the session when the callback fires.
                                if (ErrorMessages.isSuccess(errCode, callback)) {
                                    AppContext.getInstance().onLoginSuccess();
                                    //登录
                                    AccountManager.getInstance().login(account, login, true);

                                    // A null callback is allowed here; the login bookkeeping above
                                    // still runs.
                                    if (callback != null) {
                                        callback.onDataReceived(null);
                                    }
                                } else {
                                    AaceManager.getInstance().onLoginFailed();
                                }
                            }
                        });
                    }
                }, 10000, false);
    }

    /**
     * Reads the flag that checkWebStatus and setNotify write; before either has stored a value it
     * reports true.
     */
    @Override
    public boolean isNotifyEnabled() {
        return PreferenceStore.getInstance().getBoolean("webstatus_isnotify", true);
    }

    /**
     * Reads the web-session flag that checkWebStatus and kickOut write, not AccountManager's own
     * login state, which LoginRouteService uses. It is false until checkWebStatus gets a ret of 0.
     */
    @Override
    public boolean isLoggedIn() {
        return PreferenceStore.getInstance().getBoolean("webstatus_islogin", false);
    }

    @Override
    public void setNotify(final boolean isNotify, final DataCallback<Void> callback) {
        WebStatusClient.get().async_setNotify(isNotify, new SetNotifyCallback() {
            @Override
            protected void process(int errCode) {
                // The flag is stored on the client's callback thread before the post, so
                // isNotifyEnabled already returns the new value when the caller hears back; on
                // failure nothing is stored.
                if (ErrorMessages.isSuccess(errCode, callback)) {
                    PreferenceStore.getInstance().putBoolean2("webstatus_isnotify", isNotify);
                    ThreadUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            // callback is called here without a null check, so callers must pass
                            // one.
                            callback.onDataReceived(null);
                        }
                    });
                }
            }
        });
    }

    /**
     * Does the same login bookkeeping as loginWithPassword, but the success test runs on the
     * client's callback thread and only the success branch is posted through ThreadUtils.
     * AaceManager.onLoginFailed is therefore called on the callback thread, and no force flag is
     * sent.
     */
    @Override
    public void loginWithCheckCode(final String account, String checkCode, GuardDevice device, final DataCallback<Void> callback) {
        IMLoginClient.get().async_checkcodeLogin(account, checkCode,
                "1.0.3", device, AppUrls.siteId, AaceManager.getInstance().loginExtra, new CheckcodeLoginCallback() {

                    @Override
                    protected void process(int errCode, final LoginStruct loginStruct) {
                        if (ErrorMessages.isSuccess(errCode, callback)) {
                            ThreadUtils.post(new Runnable() {
                                @Override
                                public void run() {
                                    AppContext.getInstance().onLoginSuccess();
                                    AccountManager.getInstance().login(account, loginStruct, true);
                                    if (callback != null) {
                                        callback.onDataReceived(null);
                                    }
                                }
                            });
                        } else {
                            AaceManager.getInstance().onLoginFailed();
                        }
                    }
                }, 10000, false);

    }

    /**
     * codeType is passed through unchanged. The ses string the client returns is what the caller
     * receives, and verifyCheckCode takes a ses argument of its own.
     */
    @Override
    public void getCheckCode(String phoneNum, int codeType, final DataCallback<String> callback) {
        IMLoginClient.get().async_getCheckCode(phoneNum, codeType, AppUrls.siteId,
                "1.0.3", new GetCheckCodeCallback() {

                    @Override
                    protected void process(final int errCode, final String ses) {
                        ComponentManager.getInstance().getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                // With a null callback the reply is consumed and nothing else
                                // happens.
                                if (ErrorMessages.isSuccess(errCode, callback)) {
                                    if (callback != null) {
                                        callback.onDataReceived(ses);
                                    }
                                }
                            }
                        });
                    }
                }, 10000, false);
    }


    /**
     * Arguments bind by position: the second is sent to async_verifyCheckCode as ses and the third
     * as territoryCode, and only the check code goes through PathUtils.encode first. As in
     * getCheckCode, the reply is posted before the success test.
     */
    @Override
    public void verifyCheckCode(String phoneNum, String ses, String territoryCode, String checkCode, GuardDevice guardDevice, final DataCallback<Void> callback) {
        IMLoginClient.get().async_verifyCheckCode(phoneNum, ses, PathUtils.encode(checkCode), territoryCode, guardDevice, AppUrls.siteId, new VerifyCheckCodeCallback() {

            @Override
            protected void process(final int errCode) {
                ComponentManager.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (ErrorMessages.isSuccess(errCode, callback)) {
                            if (callback != null) {
                                callback.onDataReceived(null);
                            }
                        }
                    }
                });
            }
        }, 10000, false);
    }

    /**
     * Both passwords go through PathUtils.encode while the ticket sec is sent as given.
     * setPassword calls this with an empty old password, which is encoded like any other value.
     */
    @Override
    public void modifyPassword(String sec, String oldPwd, String newPwd,
                               final DataCallback<Void> callback) {
        IMLoginClient.get().async_modifyPasswd(PathUtils.encode(oldPwd), PathUtils.encode(newPwd), sec,
                new ModifyPasswdCallback() {
                    @Override
                    protected void process(final int errCode) {
                        ComponentManager.getInstance().getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (ErrorMessages.isSuccess(errCode, callback)) {
                                    if (callback != null) {
                                        callback.onDataReceived(null);
                                    }
                                }
                            }
                        });
                    }
                }, 10000, false);

    }

    /**
     * Here the success test comes before the post, so only successful replies reach the handler;
     * desc is the string the client returns for the scanned code id and host.
     */
    @Override
    public void scanTwoDimensionCode(String strId, String host, final DataCallback<String> callback) {
        IMLoginClient.get().async_scanTwoDimensionCode(strId, host, new ScanTwoDimensionCodeCallback() {

            @Override
            protected void process(int errCode, final String desc) {
                if (ErrorMessages.isSuccess(errCode, callback)) {
                    ComponentManager.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onDataReceived(desc);
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void recognizeImage(String url, final DataCallback<String> callback) {
        // The listener receives a recognition id string parsed by RecognizeImageRequest from the
        // response for url.
        RecognizeImageRequest request = new RecognizeImageRequest(url, new ResponseCallbacks.Listener<String>() {
            @Override
            public void onResponse(String recognizeId) {
                // A null or empty id counts as failure: the caller gets onException with code
                // 10000 and a fixed message instead of an empty result. Transport failures instead
                // carry the VolleyError code and ErrorMessages' text for it.
                if (!TextUtils.isEmpty(recognizeId)) {
                    if (callback != null) {
                        callback.onDataReceived(recognizeId);
                    }
                } else {
                    if (callback != null) {
                        callback.onException(10000, "识别失败");
                    }
                }
            }
        }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onException(error.code, ErrorMessages.getMessage(error));
                }
            }
        });

        ComponentManager.getInstance().addRequest(request);
    }

    /**
     * Queues a ScanTicketRequest for the scanned ticket and hands its confirm ticket to the caller
     * for confirmScanLogin. Both lambdas dereference callback directly, so it must be non-null.
     */
    @Override
    public void checkLoginTicket(String ticket, final DataCallback<String> callback) {
        ComponentManager.getInstance().addRequest(new ScanTicketRequest(ticket,
                confirmTicket -> callback.onDataReceived(confirmTicket),
                error -> callback.onException(error.code, ErrorMessages.getMessage(error))));
    }

    /**
     * token becomes ScanConfirmRequest's confirmTicket, which travels in a header together with
     * the session values read from AccountManager. The Void response is always null.
     */
    @Override
    public void confirmScanLogin(String ticket, String token, final DataCallback<Void> callback) {
        ScanConfirmRequest request = new ScanConfirmRequest(ticket, token, new ResponseCallbacks.Listener<Void>() {
            @Override
            public void onResponse(Void response) {
                if (callback != null) {
                    callback.onDataReceived(null);
                }
            }
        }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onException(error.code, ErrorMessages.getMessage(error));
                }
            }
        });

        ComponentManager.getInstance().addRequest(request);
    }


    @Override
    public void confirmTwoDimensionCode(String strId, String host, final DataCallback<Void> callback) {
        // Takes the same code id and host pair as scanTwoDimensionCode, plus siteId, and like that
        // method it checks before posting.
        IMLoginClient.get().async_twoDimensionCodeConfirm(strId, host, AppUrls.siteId, new TwoDimensionCodeConfirmCallback() {

            @Override
            protected void process(int errCode) {
                if (ErrorMessages.isSuccess(errCode, callback)) {
                    ComponentManager.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onDataReceived(null);
                            }
                        }
                    });
                }
            }
        });
    }


    @Override
    public void getGuardDevices(final DataCallback<ArrayList<GuardDevice>> callback) {
        // The device list from the client is handed over unchanged; deleteGuardDevice removes one
        // by id under the same siteId.
        IMLoginClient.get().async_getGuardDevice(AppUrls.siteId, new GetGuardDeviceCallback() {

            @Override
            protected void process(int errCode, final ArrayList<GuardDevice> devices) {
                if (ErrorMessages.isSuccess(errCode, callback)) {
                    ComponentManager.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onDataReceived(devices);
                            }
                        }
                    });
                }
            }
        });
    }


    @Override
    public void deleteGuardDevice(String id, final DataCallback<Void> callback) {
        IMLoginClient.get().async_delGuardDevice(AppUrls.siteId, id, new DelGuardDeviceCallback() {

            @Override
            protected void process(int errCode) {
                if (ErrorMessages.isSuccess(errCode, callback)) {
                    ComponentManager.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onDataReceived(null);
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void verifyLoginCheckCode(String phoneNum, String checkCode, GuardDevice device, final DataCallback<Void> callback) {

        // Unlike verifyCheckCode, the check code is sent without PathUtils.encode and no ses or
        // territory code is involved.
        IMLoginClient.get().async_verifyLoginCheckCode(phoneNum, checkCode, device, AppUrls.siteId, new VerifyLoginCheckCodeCallback() {

            @Override
            protected void process(int errCode) {
                if (ErrorMessages.isSuccess(errCode, callback)) {
                    ComponentManager.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onDataReceived(null);
                            }
                        }
                    });
                }
            }
        }, 10000, false);
    }

    @Override
    public void getUidOrgInfo(String uid, final DataCallback<ArrayList<UidOrgInfo>> callback) {
        IMLoginClient.get().async_getUidOrgInfo(uid, AppUrls.siteId, new GetUidOrgInfoCallback() {

            @Override
            protected void process(int errCode, final ArrayList<UidOrgInfo> uidOrgInfos) {
                // This gate is ErrorMessages.check rather than isSuccess as elsewhere, so what
                // counts as success for the org lookup is decided there.
                if (ErrorMessages.check(errCode, callback)) {
                    ComponentManager.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onDataReceived(uidOrgInfos);
                            }
                        }
                    });
                }
            }
        }, 10000, false);
    }

    @Override
    public void registUser(String account, String checkCode, String pwd, String invitationCode, GuardDevice device, final DataCallback<Void> callback) {
        // Only the password is encoded; the account, check code and invitation code go as given.
        // run below calls callback without a null check, so it must be non-null.
        IMLoginClient.get().async_registUser(account, checkCode, PathUtils.encode(pwd),
                invitationCode, device, new RegistUserCallback() {

                    @Override
                    protected void process(int errCode) {
                        if (ErrorMessages.isSuccess(errCode, callback)) {
                            ThreadUtils.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onDataReceived(null);
                                }
                            });
                        }
                    }
                }, 10000, false);
    }

    /**
     * Registers without an invitation code. The name is kept locally, and AccountManager.login
     * keeps a local name over the server's.
     */
    @Override
    public void register(String account, final String userName, String pwd, String checkCode, GuardDevice device, final DataCallback<Void> callback) {
        // An empty invitation code is passed, and the user name is stored only after registUser
        // succeeds, so a failed registration leaves the stored name as it was.
        registUser(account, checkCode, pwd, "", device, new DataCallback<Void>() {
            @Override
            public void onDataReceived(Void data) {
                // The wrapper calls callback on both paths without a null check, so register needs
                // a non-null callback.
                AccountManager.getInstance().setUserName(userName);
                callback.onDataReceived(null);
            }

            @Override
            public void onException(int errorCode, String errorMsg) {
                callback.onException(errorCode, errorMsg);
            }
        });
    }

    /**
     * Sets a new password with no old one; the SMS check code stands as the ticket.
     */
    @Override
    public void setPassword(String userId, String checkCode, String account, String pwd, GuardDevice device, DataCallback<Void> callback) {
        // Results come back through modifyPassword's handler post, where a null callback is
        // tolerated.
        modifyPassword(checkCode, "", pwd, callback);
    }

    @Override
    public void checkWebStatus() {
        // Asks the server for the notify setting and treats the answer as a probe of the web
        // session: ret 0 means a web login exists. It reports only through the preference flags
        // and an EventWebLogin on the default EventBus, both from the client's callback thread.
        WebStatusClient.get().async_getNotify(new GetNotifyCallback() {
            @Override
            protected void process(int ret, boolean isNotify) {
                EventWebLogin event = new EventWebLogin();
                if (ret == 0) {
                    event.isLogin = true;
                    PreferenceStore.getInstance().putBoolean2("webstatus_islogin", true);
                    PreferenceStore.getInstance().putBoolean2("webstatus_isnotify", isNotify);
                } else {
                    // On failure only the login flag is cleared; the notify flag keeps its last
                    // stored value.
                    event.isLogin = false;
                    PreferenceStore.getInstance().putBoolean2("webstatus_islogin", false);
                }
                EventBus.getDefault().post(event);
            }
        });


    }

    @Override
    public void kickOut(final DataCallback<Void> callback) {
        WebStatusClient.get().async_kickOut(new KickOutCallback() {
            @Override
            protected void process(int ret) {
                // On success the web-login flag is cleared and a logged-out EventWebLogin is
                // posted before the callback runs, so EventBus subscribers see the change first.
                // callback must be non-null.
                if (ErrorMessages.isSuccess(ret, callback)) {
                    ThreadUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            EventWebLogin event = new EventWebLogin();
                            event.isLogin = false;
                            PreferenceStore.getInstance().putBoolean2("webstatus_islogin", false);
                            EventBus.getDefault().post(event);
                            callback.onDataReceived(null);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void getUserLeftCount(final DataCallback<Pair<Integer, Integer>> callback) {
        AccountLeftClient.get().async_getUserLeftCount(new GetUserLeftCountCallback() {
            @Override
            protected void process(final int errCode, final int left, final int use) {
                // The reply is always posted, but a non-zero errCode ends there without calling
                // callback, so only success produces a call.
                ThreadUtils.post(new Runnable() {
                    public void run() {
                        if (errCode == 0) {
                            Pair<Integer, Integer> pair = new Pair<Integer, Integer>(left, use);
                            callback.onDataReceived(pair);
                        }

                    }
                });
            }
        });
    }

    @Override
    public io.reactivex.Completable openApp2() {
        // The lambda first passes the emitter to BaseService's isThereInternetConnection and
        // returns without completing when that yields false. Otherwise it calls openApp directly
        // with the stored phone, siteId and a guard device built from the app context, does not
        // inspect any result, and completes.
        return io.reactivex.Completable.create((CompletableOnSubscribe) emitter -> {
            if (!isThereInternetConnection(emitter)) return;

            IMLoginClient.get().openApp(AccountManager.getInstance().getPhone(), AppUrls.siteId, "1.0.3", 0, AppUtils.buildGuardDevice(AppContextHolder.getContext()));
            emitter.onComplete();
        }).compose(RxSchedulers.forCompletable());
    }

    @Override
    public Observable getAceList(final String account) {
        // Calls the blocking account-list client, which fills kfUrlResult and accountInfos through
        // the arguments passed in.
        return Observable.create((ObservableOnSubscribe<ArrayList<AccountInfo>>) emitter -> {
            if (!isThereInternetConnection(emitter)) return;
            KfUrlResult kfUrlResult = new KfUrlResult();
            ArrayList<AccountInfo> accountInfos = new ArrayList<>();
            int errCode = AccountListClient.getInstance().getAccountList(account, kfUrlResult, accountInfos, 10000, false);
            String url = kfUrlResult.getUrl();

            // All three conditions must hold to emit. For example, errCode 0 with an empty URL, or
            // with no accounts, still ends in AceException carrying code 0.
            if (errCode == 0 && !TextUtils.isEmpty(url) && accountInfos.size() > 0) {
                emitter.onNext(accountInfos);
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(errCode, ""));
            }
        }).compose(RxSchedulers.forObservable());
    }

    @Override
    public Observable<TreeMap<String, String>> getDomainData() {
        // Passes 0L to checkDomainData, which fills domainData. With errCode 0 the map is emitted
        // even if it is empty, and any other code becomes an AceException with that code. TreeMap
        // keeps the keys sorted.
        return Observable.create((ObservableOnSubscribe<TreeMap<String, String>>) emitter -> {
            if (!isThereInternetConnection(emitter)) return;
            CheckDomainResult domainResult = new CheckDomainResult();
            TreeMap<String, String> domainData = new TreeMap<>();
            int errCode = PublicConfClient.get().checkDomainData(0L, domainResult, domainData, 10000, false);

            if (errCode == 0) {
                emitter.onNext(domainData);
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(errCode, ""));

            }
        }).compose(RxSchedulers.forObservable());
    }
}
