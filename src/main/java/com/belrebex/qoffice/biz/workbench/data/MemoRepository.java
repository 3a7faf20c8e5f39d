/*
 * Maps memo actions onto methods of the Memo service of the shared WorkbenchClient: create, update
 * and get decode a reply, while updateRemindTime and complete only complete or fail.
 */
package com.belrebex.qoffice.biz.workbench.data;

import com.belrebex.qoffice.biz.workbench.model.memo.MemoVO;

import io.reactivex.Completable;
import io.reactivex.Observable;

/**
 * Personal memos on the server.
 */
public class MemoRepository {

    private static final String SERVICE = "Memo";

    private final WorkbenchClient client = WorkbenchClient.get();

    /**
     * createMemo and updateMemo both emit the Long the service returns.
     */
    public Observable<Long> createMemo(MemoVO memo) {
        return client.request(SERVICE, "create", WorkbenchClient.args("memo", memo), Long.class);
    }

    public Observable<Long> updateMemo(MemoVO memo) {
        return client.request(SERVICE, "update", WorkbenchClient.args("memo", memo), Long.class);
    }

    public Observable<MemoVO> getMemo(long memoId) {
        return client.request(SERVICE, "get", WorkbenchClient.args("memoId", memoId), MemoVO.class);
    }

    public Completable updateRemindTime(long memoId, long remindTime) {
        return client.send(SERVICE, "updateRemindTime", WorkbenchClient.args("memoId", memoId, "remindTime", remindTime));
    }

    /**
     * complete sends the same two fields as updateRemindTime and differs only in the method name
     * it calls.
     */
    public Completable complete(long memoId, long remindTime) {
        return client.send(SERVICE, "complete", WorkbenchClient.args("memoId", memoId, "remindTime", remindTime));
    }
}
