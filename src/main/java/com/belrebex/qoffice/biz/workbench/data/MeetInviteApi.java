/*
 * Maps meeting invite actions onto methods of the MeetingInvite service of the shared
 * WorkbenchClient. Calls that need only success or failure go through action and return a
 * Completable; the others decode the reply into the type given, and sign reshapes its reply. Every
 * stream is cold and makes its call when subscribed, off the main thread.
 */
package com.belrebex.qoffice.biz.workbench.data;

import com.belrebex.core.util.DataResult;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetCommentListVo;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetInviteVo;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.List;

/**
 * Meeting invites on the server: create, edit, read, answer, sign in and comment.
 */
public class MeetInviteApi {

    private static final String SERVICE = "MeetingInvite";

    private final WorkbenchClient client = WorkbenchClient.get();

    public Observable<Long> createMeetInvite(MeetInviteVo invite, Long bookId) {
        return client.request(SERVICE, "create", WorkbenchClient.args("invite", invite, "bookId", bookId), Long.class);
    }

    public Completable editMeetInvite(MeetInviteVo invite, boolean notify) {
        return client.send(SERVICE, "edit", WorkbenchClient.args("invite", invite, "notify", notify));
    }

    public Observable<MeetInviteVo> getDetail(long meetingId) {
        return client.request(SERVICE, "getDetail", WorkbenchClient.args("meetingId", meetingId), MeetInviteVo.class);
    }

    /**
     * Pages comments by passing lastCommentId and count to the server as given. The anonymous
     * TypeToken subclass keeps the List element type that a plain class literal would lose, so
     * Gson builds MeetCommentListVo items.
     */
    public Observable<List<MeetCommentListVo>> getComments(long meetingId, long lastCommentId, int count) {
        return client.request(SERVICE, "getComments", WorkbenchClient.args("meetingId", meetingId,
                "lastCommentId", lastCommentId, "count", count), new TypeToken<List<MeetCommentListVo>>() {
        }.getType());
    }

    public Completable deleteComment(long meetingId, long commentId) {
        return action("deleteComment", WorkbenchClient.args("meetingId", meetingId, "commentId", commentId));
    }

    public Completable quit(long meetingId) {
        return action("quit", WorkbenchClient.args("meetingId", meetingId));
    }

    public Completable cancel(long meetingId) {
        return action("cancel", WorkbenchClient.args("meetingId", meetingId));
    }

    public Completable delete(long meetingId) {
        return action("delete", WorkbenchClient.args("meetingId", meetingId));
    }

    public Completable refuse(long meetingId, String reason) {
        return action("refuse", WorkbenchClient.args("meetingId", meetingId, "reason", reason));
    }

    public Completable setRemind(long meetingId, boolean remind) {
        return action("setRemind", WorkbenchClient.args("meetingId", meetingId, "remind", remind));
    }

    public Observable<String> openSign(long meetingId, int signType) {
        return client.request(SERVICE, "openSign", WorkbenchClient.args("meetingId", meetingId, "signType", signType), String.class);
    }

    /**
     * The reply is decoded as a long array, and only its first two elements are used: the first,
     * narrowed to int, becomes the pair's first value, and the second stays a long. A reply of [1,
     * 1500] gives a pair of 1 and 1500L; an array shorter than two fails the stream with an index
     * error.
     */
    public Observable<DataResult.Pair2<Integer, Long>> sign(long meetingId, String signCode) {
        Observable<long[]> result = client.request(SERVICE, "sign", WorkbenchClient.args("meetingId", meetingId, "signCode", signCode), long[].class);
        return result.map(pair -> new DataResult.Pair2<>((int) pair[0], pair[1]));
    }

    public Completable postponeSign(long meetingId, long remindAgainTime) {
        return action("postponeSign", WorkbenchClient.args("meetingId", meetingId, "remindAgainTime", remindAgainTime));
    }

    public Completable deleteMinutes(long meetingId) {
        return action("deleteMinutes", WorkbenchClient.args("meetingId", meetingId));
    }

    public Completable prompt(long meetingId) {
        return action("prompt", WorkbenchClient.args("meetingId", meetingId));
    }

    /**
     * Shared by every method that returns a Completable; the service name is fixed, so only the
     * method and its arguments vary.
     */
    private Completable action(String method, Object params) {
        return client.send(SERVICE, method, params);
    }
}
