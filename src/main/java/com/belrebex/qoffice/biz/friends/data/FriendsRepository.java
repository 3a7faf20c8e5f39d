/*
 * Runs each Friend-service call on one worker thread and posts its result or error to the main
 * thread through a DataCallback. The requests field caches the reply of getFriendRequestList.
 * loadFriends fills it when null, refreshFriendRequests and accept clear it to force a reload, and
 * delete trims it. getFriend and getFriendStatuses read only that cache, so the list must be
 * loaded first, as matchContacts and loadMatchedContacts do.
 */
package com.belrebex.qoffice.biz.friends.data;

import android.os.Handler;
import android.os.Looper;

import com.belrebex.component.util.FriendState;
import com.belrebex.component.util.JsonUtils;
import com.belrebex.core.exception.AceException;
import com.belrebex.core.util.DataCallback;
import com.belrebex.core.util.PreferenceStore;
import com.belrebex.qoffice.biz.contacts.data.AaceCall;
import com.belrebex.qoffice.biz.contacts.model.Contacts;
import com.belrebex.qoffice.biz.friends.model.ContactsMatchedVo;
import com.belrebex.qoffice.biz.friends.model.FriendVo;
import com.belrebex.qoffice.biz.friends.model.SimpleUser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import io.reactivex.Observable;

/**
 * Friends and friend requests on the server's Friend service. Requests are cached in memory once
 * loaded; the uids this device has sent requests to are kept under "friend_sent_uids", so their
 * buttons show "sent".
 */
public class FriendsRepository {
    /**
     * Service name passed as the first argument of every AaceCall here.
     */
    private static final String SERVICE = "Friend";
    private static final String SENT_KEY = "friend_sent_uids";

    /**
     * One worker, so queued calls run one at a time, in submission order.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Null means not loaded. A null server reply is stored as an empty list, so an empty list
     * means loaded with no requests.
     */
    private List<FriendVo> requests;

    /**
     * An AceException keeps its server code, and any other exception reaches onException as -1
     * with its message. Example: searchUser's AceException(500) arrives as onException(500, ...).
     */
    private <T> void run(Callable<T> work, DataCallback<T> callback) {
        executor.execute(() -> {
            try {
                T data = work.call();
                handler.post(() -> callback.onDataReceived(data));
            } catch (AceException e) {
                handler.post(() -> callback.onException(e.getCode(), e.getMessage()));
            } catch (Exception e) {
                handler.post(() -> callback.onException(-1, e.getMessage()));
            }
        });
    }

    /**
     * A null reply gives null. Any other reply is cast to String, and a failed cast surfaces
     * through run as -1.
     */
    private static <T> T json(Object reply, TypeToken<T> type) {
        return reply == null ? null : JsonUtils.fromJson((String) reply, type);
    }

    /**
     * Returns a fresh empty set when nothing is stored, so changes must be written back, as send
     * does.
     */
    private Set<String> sentUids() {
        Set<String> set = PreferenceStore.getInstance().getObject(SENT_KEY, new TypeToken<Set<String>>() {
        }.getType());
        return set == null ? new HashSet<>() : set;
    }

    /**
     * A loaded cache answers at once, on the caller's thread. Otherwise the answer comes later,
     * posted by run.
     */
    public void loadFriendRequests(DataCallback<List<FriendVo>> callback) {
        if (requests != null) {
            callback.onDataReceived(requests);
            return;
        }
        refreshFriendRequests(callback);
    }

    public void refreshFriendRequests(DataCallback<List<FriendVo>> callback) {
        // Cleared first so loadFriends fetches instead of returning the old list.
        requests = null;
        run(this::loadFriends, callback);
    }

    public void send(String uid, String mobile, FriendSource source, String name, String content, DataCallback<Void> callback) {
        run(() -> {
            // Null strings go as empty strings, and the source goes as its number widened to long,
            // e.g. SOURCE_SCAN as 5L.
            AaceCall.call(SERVICE, "sendFriendRequest", uid == null ? "" : uid, mobile == null ? "" : mobile,
                    (long) source.getValue(), name == null ? "" : name, content == null ? "" : content);
            // Reached only if the call did not throw, so a failed request is not marked sent. A
            // null uid is never recorded.
            Set<String> sent = sentUids();
            if (uid != null) {
                sent.add(uid);
            }
            PreferenceStore.getInstance().putObject(SENT_KEY, sent);
            return null;
        }, callback);
    }

    public void sendFriendRequest(String uid, String mobile, FriendSource source, String name, String content, DataCallback<Void> callback) {
        send(uid, mobile, source, name, content, callback);
    }

    public void accept(SimpleUser user, DataCallback<Void> callback) {
        run(() -> {
            AaceCall.call(SERVICE, "acceptFriendRequest", user.getUid());
            // Reloads on the worker so the accepted entry shows its new state. The callback itself
            // still receives null.
            requests = null;
            loadFriends();
            return null;
        }, callback);
    }

    public void delete(String uid, DataCallback<Void> callback) {
        run(() -> {
            AaceCall.call(SERVICE, "delFriendRequest", uid);
            // Queued on the handler before run posts the callback, so the callback already sees
            // the entry gone. With no cache loaded, nothing is trimmed.
            handler.post(() -> {
                if (requests != null) {
                    requests.removeIf(vo -> uid.equals(vo.getUid()));
                }
            });
            return null;
        }, callback);
    }

    /**
     * 500 (in onException) means no user has this number.
     */
    public void searchUser(String mobile, DataCallback<SimpleUser> callback) {
        run(() -> {
            SimpleUser user = json(AaceCall.call(SERVICE, "getUserByMobile", mobile), new TypeToken<SimpleUser>() {
            });
            if (user == null) {
                throw new AceException(500);
            }
            return user;
        }, callback);
    }

    /**
     * Sends the numbers of the phone's contacts and returns those that belong to users. The friends are
     * loaded first, as getFriendStatuses tells them by the requests already loaded.
     */
    public Observable<List<ContactsMatchedVo>> matchContacts(List<Contacts> contacts, boolean onlyNew) {
        // Runs only when subscribed, on the subscriber's scheduler, so it may block there. Errors
        // go to onError.
        return Observable.fromCallable(() -> {
            loadFriends();
            // The numbers are sent as one JSON array, in contact order.
            List<String> mobiles = new ArrayList<>();
            for (Contacts c : contacts) {
                mobiles.add(c.getPhoneNumber());
            }
            List<ContactsMatchedVo> list = json(AaceCall.call(SERVICE, "matchContacts", JsonUtils.toJson(mobiles), onlyNew),
                    new TypeToken<List<ContactsMatchedVo>>() {
                    });
            return list == null ? new ArrayList<ContactsMatchedVo>() : list;
        });
    }

    public List<ContactsMatchedVo> loadMatchedContacts() throws Exception {
        loadFriends();
        List<ContactsMatchedVo> list = json(AaceCall.call(SERVICE, "getMatchedContacts"), new TypeToken<List<ContactsMatchedVo>>() {
        });
        return list == null ? new ArrayList<ContactsMatchedVo>() : list;
    }

    public void getMatchedContacts(DataCallback<List<ContactsMatchedVo>> callback) {
        run(this::loadMatchedContacts, callback);
    }

    /**
     * The friend requests as last loaded (refreshed from the server when none were).
     */
    public List<FriendVo> loadFriends() throws Exception {
        // Fetches only when the cache is null, so back-to-back calls reach the server once.
        if (requests == null) {
            List<FriendVo> list = json(AaceCall.call(SERVICE, "getFriendRequestList"), new TypeToken<List<FriendVo>>() {
            });
            requests = list == null ? new ArrayList<>() : list;
        }
        return requests;
    }

    /**
     * The friend with this uid among the requests already loaded, or null.
     */
    public FriendVo getFriend(String uid) {
        if (requests != null) {
            for (FriendVo vo : requests) {
                // state is a boxed Short, null-checked before unboxing. A still-pending request
                // for the uid gives null.
                if (uid.equals(vo.getUid()) && vo.getState() != null && vo.getState() == FriendState.STATE_ACCEPTED) {
                    return vo;
                }
            }
        }
        return null;
    }

    /**
     * Sent or not invited for each uid; an accepted friend (among the requests loaded) gets no status,
     * so it shows as added.
     */
    public Map<String, FriendStatus> getFriendStatuses(List<String> uids) {
        Set<String> sent = sentUids();
        Map<String, FriendStatus> map = new HashMap<>();
        for (String uid : uids) {
            // A null uid skips getFriend, which needs a non-null uid. Example: uids [a, b], with a
            // accepted and b in the sent set, gives {b=Sended}, and a is absent.
            if (uid == null || getFriend(uid) == null) {
                map.put(uid, sent.contains(uid) ? FriendStatus.Sended : FriendStatus.UnInvited);
            }
        }
        return map;
    }

    public Map<String, FriendStatus> getPhoneContactStates(List<String> uids) {
        return getFriendStatuses(uids);
    }

    public void release() {
        // Drops posted callbacks and cache trims not yet run. Work already on the executor still
        // runs.
        handler.removeCallbacksAndMessages(null);
    }
}
