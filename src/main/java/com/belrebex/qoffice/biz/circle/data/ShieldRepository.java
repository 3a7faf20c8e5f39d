/*
 * Wraps the organisation's moderation settings on the work circle client as RxJava streams:
 * sensitive words, gagged users, and shielded users and departments. Each method returns a cold
 * Observable or Completable whose subscribe body makes one blocking client call for the current
 * organisation id, so nothing reaches the server until subscription, and the call runs on whatever
 * scheduler the caller subscribes on. A result code of 0 means success; any other code reaches the
 * subscriber as an AceException carrying that code. The single instance is created lazily by
 * getInstance.
 */
package com.belrebex.qoffice.biz.circle.data;

import android.util.Pair;

import com.belrebex.core.exception.AceException;
import com.belrebex.protocol.workcircle.WorkCircleClient;
import com.belrebex.protocol.workcirclestruct.WQGagUserInfo;
import com.belrebex.protocol.workcirclestruct.WQShieldDeptInfo;
import com.belrebex.protocol.workcirclestruct.WQShieldUserInfo;
import com.belrebex.qoffice.biz.login.data.AccountManager;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

public class ShieldRepository {
    /**
     * Volatile so that the double-checked locking in getInstance never lets another thread see a
     * partly built instance.
     */
    private static volatile ShieldRepository instance;

    private ShieldRepository() {
    }

    public static ShieldRepository getInstance() {
        // The outer check skips locking once the instance exists; the inner check, under the class
        // lock, stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (ShieldRepository.class) {
                if (instance == null) {
                    instance = new ShieldRepository();
                }
            }
        }
        return instance;
    }

    /**
     * 获取敏感词
     *
     * @return 敏感词列表
     */
    public Observable<List<String>> getSensitiveWords() {
        return Observable.create(new ObservableOnSubscribe<List<String>>() {
            @Override
            public void subscribe(ObservableEmitter<List<String>> emitter) throws Exception {
                // The client fills this list as an output parameter; it is emitted only when the
                // call returns 0.
                ArrayList<String> sensitiveList = new ArrayList<>();
                // The organisation id is read at subscription time, not when the Observable is
                // built, so a stream built earlier queries whichever organisation is current when
                // it is subscribed.
                int result = WorkCircleClient.get().getOrgSensitive(AccountManager.getInstance().getCurrentOrgId(), sensitiveList);
                if (result == 0) {
                    emitter.onNext(sensitiveList);
                    emitter.onComplete();
                } else {
                    emitter.onError(new AceException(result));
                }
            }
        });
    }

    public Completable addSensitiveWord(String word) {
        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter emitter) throws Exception {
                // The client takes a list, so the single word is wrapped in a one-element list.
                ArrayList<String> wordList = new ArrayList<>();
                wordList.add(word);
                // 增加屏蔽敏感词
                int result = WorkCircleClient.get().addOrgSensitive(AccountManager.getInstance().getCurrentOrgId(), wordList);
                if (result == 0) {
                    emitter.onComplete();
                } else {
                    emitter.onError(new AceException(result));
                }
            }
        });
    }

    public Completable deleteSensitiveWord(String word) {
        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter emitter) throws Exception {
                // 删除一个敏感词
                int result = WorkCircleClient.get().delOrgSensitive(AccountManager.getInstance().getCurrentOrgId(), word);
                if (result == 0) {
                    emitter.onComplete();
                } else {
                    emitter.onError(new AceException(result));
                }
            }
        });
    }

    /**
     * 禁言用户列表
     *
     * @return 禁言用户列表
     */
    public Observable<List<WQGagUserInfo>> getGagUsers() {
        return Observable.create(new ObservableOnSubscribe<List<WQGagUserInfo>>() {
            @Override
            public void subscribe(ObservableEmitter<List<WQGagUserInfo>> emitter) throws Exception {
                ArrayList<WQGagUserInfo> gagUserVOS = new ArrayList<>();
                // 禁言用户列表
                int result = WorkCircleClient.get().getOrgGagList(AccountManager.getInstance().getCurrentOrgId(), gagUserVOS);
                if (result == 0) {
                    emitter.onNext(gagUserVOS);
                    emitter.onComplete();
                } else {
                    emitter.onError(new AceException(result));
                }
            }
        });
    }

    public Completable setGagUser(WQGagUserInfo gagUser) {
        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter emitter) throws Exception {
                // Only the uid, description and end time of the passed object are sent; no other
                // fields of WQGagUserInfo are read here.
                int result = WorkCircleClient.get().setOrgUserGag(AccountManager.getInstance().getCurrentOrgId(), gagUser.getUid(), gagUser.getDesc(), gagUser.getEndTime());
                if (result == 0) {
                    emitter.onComplete();
                } else {
                    emitter.onError(new AceException(result));
                }
            }
        });
    }

    public Completable removeGagUser(String userId) {
        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter emitter) throws Exception {
                // Removal is keyed by user id alone, the same id setGagUser sends from getUid.
                int result = WorkCircleClient.get().delOrgUserGag(AccountManager.getInstance().getCurrentOrgId(), userId);
                if (result == 0) {
                    emitter.onComplete();
                } else {
                    emitter.onError(new AceException(result));
                }
            }
        });
    }

    /**
     * @return 屏蔽用户和部门列表
     */
    public Observable<Pair<List<WQShieldUserInfo>, List<WQShieldDeptInfo>>> getShieldLists() {
        // On success emits exactly one Pair and then completes; on a non-zero code emits only the
        // error.
        return Observable.create(new ObservableOnSubscribe<Pair<List<WQShieldUserInfo>, List<WQShieldDeptInfo>>>() {
            @Override
            public void subscribe(ObservableEmitter<Pair<List<WQShieldUserInfo>, List<WQShieldDeptInfo>>> emitter) throws Exception {
                ArrayList<WQShieldUserInfo> shieldUserInfoVoArrayList = new ArrayList<>();
                ArrayList<WQShieldDeptInfo> shieldDeptInfoVoArrayList = new ArrayList<>();
                // 获取用户和部门屏蔽列表
                int result = WorkCircleClient.get().getOrgShieldList(AccountManager.getInstance().getCurrentOrgId(), shieldUserInfoVoArrayList, shieldDeptInfoVoArrayList);
                if (result == 0) {
                    // Both filled lists go out together as one Pair, user entries first and
                    // department entries second.
                    emitter.onNext(new Pair<>(shieldUserInfoVoArrayList, shieldDeptInfoVoArrayList));
                    emitter.onComplete();
                } else {
                    emitter.onError(new AceException(result));
                }
            }
        });
    }

    /**
     * 屏蔽部门或用户
     */
    public Completable setShield(ArrayList<String> uids, ArrayList<Long> deptIds) {
        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter emitter) throws Exception {
                // 设置用户和部门屏蔽
                int result = WorkCircleClient.get().setOrgShield(AccountManager.getInstance().getCurrentOrgId(), deptIds, uids);
                if (result == 0) {
                    emitter.onComplete();
                } else {
                    emitter.onError(new AceException(result));
                }
            }
        });
    }
}
