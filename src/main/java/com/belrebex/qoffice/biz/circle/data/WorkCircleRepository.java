/*
 * Exposes the work circle client calls for feeds, comments, thumb-ups, updates and new messages as
 * cold RxJava streams for the current organisation. Each subscribe body first calls the inherited
 * isThereInternetConnection with its emitter; only when that returns true does the body make its
 * single blocking client call, fill the output holders and lists, and emit them, either raw or
 * packed into a wrap object. A client result of 0 is success, and any other code reaches the
 * subscriber as an AceException carrying that code. checkNewMessage differs: it publishes an
 * EventBus event instead of emitting data.
 */
package com.belrebex.qoffice.biz.circle.data;

import com.belrebex.component.aace.holder.LongHolder;
import com.belrebex.component.aace.holder.SignInResultHolder;
import com.belrebex.component.aace.holder.ValueHolder;
import com.belrebex.core.BaseService;
import com.belrebex.core.eventbus.EventWorkCircleNewMsg;
import com.belrebex.core.exception.AceException;
import com.belrebex.protocol.workcircle.WorkCircleClient;
import com.belrebex.protocol.workcirclestruct.WQTypeInfo;
import com.belrebex.protocol.workcirclestruct.WorkCircleComment;
import com.belrebex.protocol.workcirclestruct.WorkCircleContent;
import com.belrebex.protocol.workcirclestruct.WorkCircleInfo;
import com.belrebex.protocol.workcirclestruct.WorkCircleNewMessage;
import com.belrebex.qoffice.biz.circle.model.NewMessageVO;
import com.belrebex.qoffice.biz.circle.model.SimpleUser;
import com.belrebex.qoffice.biz.circle.model.wrap.DynamicWrapVO;
import com.belrebex.qoffice.biz.circle.model.wrap.NewMsgWrapVO;
import com.belrebex.qoffice.biz.circle.model.wrap.UpdateWrapVO;
import com.belrebex.qoffice.biz.circle.model.wrap.UserStatusWrapVO;
import com.belrebex.qoffice.biz.login.data.AccountManager;

import de.greenrobot.event.EventBus;

import io.reactivex.Completable;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends BaseService for isThereInternetConnection, which every method here calls with its
 * emitter before touching the client.
 */
public class WorkCircleRepository extends BaseService {

    /**
     * Set by the first getInstance call and then kept in this static field for the life of the
     * process.
     */
    private static WorkCircleRepository instance;

    private WorkCircleRepository() {
    }

    public static WorkCircleRepository getInstance() {
        if (instance == null) {
            instance = new WorkCircleRepository();
        }
        return instance;
    }

    /**
     * Emits the organisation's interest type list once, then completes.
     */
    public Observable<List<WQTypeInfo>> getInterestTypes() {
        return Observable.create((ObservableOnSubscribe<List<WQTypeInfo>>) emitter -> {
            // When the check returns false, this body makes no client call and emits nothing
            // itself.
            if (isThereInternetConnection(emitter)) {
                ArrayList<WQTypeInfo> list = new ArrayList<>();
                // 获取兴趣类型
                int result = WorkCircleClient.get().getOrgInterestTypeInfos(AccountManager.getInstance().getCurrentOrgId(), list);
                if (result == 0) {
                    emitter.onNext(list);
                    emitter.onComplete();
                } else {
                    emitter.onError(new AceException(result));
                }
            }
        });
    }

    public Observable<UserStatusWrapVO> getUserStatus() {
        return Observable.create((ObservableOnSubscribe<UserStatusWrapVO>) emitter -> {
            if (isThereInternetConnection(emitter)) {
                // Both holders are output parameters; their values become the gag flag and the
                // shield flag of UserStatusWrapVO, in that order.
                ValueHolder gagFlag = new ValueHolder();
                ValueHolder shieldFlag = new ValueHolder();
                // 获取用户状态
                int result = WorkCircleClient.get().getOrgUserStatus(AccountManager.getInstance().getCurrentOrgId(), gagFlag, shieldFlag);
                if (result == 0) {
                    emitter.onNext(new UserStatusWrapVO(gagFlag.getValue(), shieldFlag.getValue()));
                    emitter.onComplete();
                } else {
                    emitter.onError(new AceException(result));
                }
            }
        });
    }

    /**
     * stamp and num go to the client unchanged; the single call yields five outputs, so all of
     * them are gathered into one UpdateWrapVO.
     */
    public Observable<UpdateWrapVO> getUpdates(long stamp, int num) {
        return Observable.create((ObservableOnSubscribe<UpdateWrapVO>) emitter -> {
            if (isThereInternetConnection(emitter)) {
                LongHolder output = new LongHolder();
                ArrayList<Long> deletedFeedIds = new ArrayList<>();
                ArrayList<WorkCircleInfo> infoList = new ArrayList<>();
                SignInResultHolder msgNum = new SignInResultHolder();
                WorkCircleNewMessage newMessage = new WorkCircleNewMessage();
                // output, deletedFeedIds, infoList, msgNum and newMessage are all filled by the
                // client and read only after a 0 result.
                int result = WorkCircleClient.get().getOrgUpdate(AccountManager.getInstance().getCurrentOrgId(), stamp, num, output, deletedFeedIds, infoList, msgNum, newMessage);
                if (result == 0) {
                    // The wrap receives the long from output, the deleted ids, the feed infos, the
                    // integer from msgNum and the message object, in that order.
                    emitter.onNext(new UpdateWrapVO(output.getValue(), deletedFeedIds, infoList, msgNum.getValue(), newMessage));
                    emitter.onComplete();
                } else {
                    emitter.onError(new AceException(result));
                }
            }
        });
    }

    public Observable<NewMsgWrapVO> getNewMessages() {
        return Observable.create((ObservableOnSubscribe<NewMsgWrapVO>) emitter -> {
            if (isThereInternetConnection(emitter)) {
                ArrayList<WorkCircleNewMessage> workCircleNewMessages = new ArrayList<>();
                ArrayList<WorkCircleContent> workCircleContents = new ArrayList<>();
                // 获取新消息
                int result = WorkCircleClient.get().getOrgUserNewMsg(AccountManager.getInstance().getCurrentOrgId(), workCircleNewMessages, workCircleContents);
                if (result == 0) {
                    emitter.onNext(new NewMsgWrapVO(workCircleNewMessages, workCircleContents));
                    emitter.onComplete();
                } else {
                    emitter.onError(new AceException(result));
                }
            }
        });
    }

    /**
     * stamp, dir and size pass straight through to the client's paged query; the end time it
     * returns and the feed list are packed into a DynamicWrapVO.
     */
    public Observable<DynamicWrapVO> getOrgFeeds(long stamp, int dir, int size) {
        return Observable.create((ObservableOnSubscribe<DynamicWrapVO>) emitter -> {
            if (isThereInternetConnection(emitter)) {
                ValueHolder endTime = new ValueHolder();
                ArrayList<WorkCircleInfo> infolist = new ArrayList<>();
                // 分页获取工作圈信息
                int result = WorkCircleClient.get().getOrg(AccountManager.getInstance().getCurrentOrgId(), stamp, dir, size, endTime, infolist);
                if (result == 0) {
                    emitter.onNext(new DynamicWrapVO(endTime.getValue(), infolist));
                    emitter.onComplete();
                } else {
                    emitter.onError(new AceException(result));
                }
            }
        });
    }

    /**
     * Same paging shape as getOrgFeeds but for one uid and with no direction argument; the time
     * the client returns goes into the DynamicWrapVO where getOrgFeeds puts its end time.
     */
    public Observable<DynamicWrapVO> getUserFeeds(String uid, long start, int size) {
        return Observable.create((ObservableOnSubscribe<DynamicWrapVO>) emitter -> {
            if (isThereInternetConnection(emitter)) {
                ValueHolder refreshNewestTime = new ValueHolder();
                ArrayList<WorkCircleInfo> infolist = new ArrayList<>();
                // 分页获取某个用户的工作圈信息
                int result = WorkCircleClient.get().getOrgUser(AccountManager.getInstance().getCurrentOrgId(), uid, start, size, refreshNewestTime, infolist);
                if (result == 0) {
                    emitter.onNext(new DynamicWrapVO(refreshNewestTime.getValue(), infolist));
                    emitter.onComplete();
                } else {
                    emitter.onError(new AceException(result));
                }
            }
        });
    }

    public Observable<WorkCircleInfo> getTalkData(long talkId, int start, int size) {
        return Observable.create((ObservableOnSubscribe<WorkCircleInfo>) emitter -> {
            if (isThereInternetConnection(emitter)) {
                // The client fills this one WorkCircleInfo in place, using start and size exactly
                // as given.
                WorkCircleInfo output = new WorkCircleInfo();
                // 获取动态详细信息
                int result = WorkCircleClient.get().getOrgTalkData(AccountManager.getInstance().getCurrentOrgId(), talkId, start, size, output);
                if (result == 0) {
                    emitter.onNext(output);
                    emitter.onComplete();
                } else {
                    emitter.onError(new AceException(result));
                }
            }
        });
    }

    /**
     * Pages comments by start and size, the same paging arguments getTalkData takes.
     */
    public Observable<List<WorkCircleComment>> getTalkComments(long talkId, int start, int size) {
        return Observable.create((ObservableOnSubscribe<List<WorkCircleComment>>) emitter -> {
            if (isThereInternetConnection(emitter)) {
                ArrayList<WorkCircleComment> commentArrayList = new ArrayList<>();
                // 分页获取动态评论列表
                int result = WorkCircleClient.get().getOrgTalkComment(AccountManager.getInstance().getCurrentOrgId(), talkId, start, size, commentArrayList);
                if (result == 0) {
                    emitter.onNext(commentArrayList);
                    emitter.onComplete();
                } else {
                    emitter.onError(new AceException(result));
                }
            }
        });
    }

    public Observable<Long> addTalk2(WorkCircleContent newTalk) {
        return Observable.create((ObservableOnSubscribe<Long>) emitter -> {
            if (isThereInternetConnection(emitter)) {
                // Holds the long the client returns for the new talk; it is the Observable's only
                // item on success.
                LongHolder output = new LongHolder();
                // 增加一个新动态
                int result = WorkCircleClient.get().addTalk(AccountManager.getInstance().getCurrentOrgId(), newTalk, output);
                if (result == 0) {
                    emitter.onNext(output.getValue());
                    emitter.onComplete();
                } else {
                    emitter.onError(new AceException(result));
                }
            }
        });
    }

    public Completable deleteTalk(long talkId) {
        // Completable form: success carries no value, only completion.
        return Completable.create(emitter -> {
            if (isThereInternetConnection(emitter)) {
                // 删除动态
                int result = WorkCircleClient.get().delTalk(AccountManager.getInstance().getCurrentOrgId(), talkId);
                if (result == 0) {
                    emitter.onComplete();
                } else {
                    emitter.onError(new AceException(result));
                }
            }
        });
    }

    public Completable setTalkThumbup2(long talkId, boolean isThumbUp) {
        return Completable.create(emitter -> {
            if (isThereInternetConnection(emitter)) {
                // 对动态赞一下
                int result = WorkCircleClient.get().setTalkThumbup(AccountManager.getInstance().getCurrentOrgId(), talkId, isThumbUp, AccountManager.getInstance().getUserName());
                if (result == 0) {
                    emitter.onComplete();
                } else {
                    emitter.onError(new AceException(result));
                }
            }
        });
    }

    public Observable<Integer> addTalkComment2(long talkId, String replyId, String replyName, String content) {
        return Observable.create((ObservableOnSubscribe<Integer>) emitter -> {
            if (isThereInternetConnection(emitter)) {
                // Output holder whose integer is the emitted item on success; the current user's
                // name is sent alongside replyId, replyName and content.
                SignInResultHolder likeCount = new SignInResultHolder();
                // 增加一条动态评论
                int result = WorkCircleClient.get().addTalkComment(AccountManager.getInstance().getCurrentOrgId(), talkId, replyId, replyName, AccountManager.getInstance().getUserName(), content, likeCount);
                if (result == 0) {
                    emitter.onNext(likeCount.getValue());
                    emitter.onComplete();
                } else {
                    emitter.onError(new AceException(result));
                }
            }
        });
    }

    /**
     * commentId is a long and talkId an int here, and both reach the client in that order,
     * commentId first.
     */
    public Completable deleteTalkComment(long commentId, int talkId) {
        return Completable.create(emitter -> {
            if (isThereInternetConnection(emitter)) {
                // 删除动态评论
                int result = WorkCircleClient.get().delTalkComment(AccountManager.getInstance().getCurrentOrgId(), commentId, talkId);
                if (result == 0) {
                    emitter.onComplete();
                } else {
                    emitter.onError(new AceException(result));
                }
            }
        });
    }

    /**
     * Unlike the other methods, this call passes no organisation id, only the timestamp.
     */
    public Completable checkNewMessage(long timestamp) {
        return Completable.create((CompletableOnSubscribe) emitter -> {
            if (isThereInternetConnection(emitter)) {
                SignInResultHolder totalNum = new SignInResultHolder();
                WorkCircleNewMessage workCircleNewMessage = new WorkCircleNewMessage();
                // 检查是否有新消息
                int result = WorkCircleClient.get().checkOrgUserNewMsg(timestamp, totalNum, workCircleNewMessage);
                if (result == 0) {
                    int num = totalNum.getValue();
                    // Posts an event only when the count is positive: a count of 3 yields a
                    // NewMessageVO with count 3 and that message's name and uid as last user,
                    // while 0 posts nothing. Either way the Completable completes.
                    if (num > 0) {
                        NewMessageVO newMessageVO = new NewMessageVO();
                        SimpleUser simpleUser = new SimpleUser();
                        simpleUser.setName(workCircleNewMessage.getName());
                        simpleUser.setUserId(workCircleNewMessage.getUid());
                        newMessageVO.setNewMsgCount(num);
                        newMessageVO.setLastUser(simpleUser);
                        EventBus.getDefault().post(new EventWorkCircleNewMsg(newMessageVO));
                    }
                    emitter.onComplete();
                } else {
                    emitter.onError(new AceException(result));
                }
            }
        });
    }

}
