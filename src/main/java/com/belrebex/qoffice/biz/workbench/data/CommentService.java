/*
 * Sends meeting comments and minutes to the MeetingInvite service through the shared
 * WorkbenchClient; postComment emits the decoded Long reply, and postMinutes only completes or
 * fails.
 */
package com.belrebex.qoffice.biz.workbench.data;

import com.belrebex.qoffice.biz.task.model.CommentVO;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetingMinutesVo;

import io.reactivex.Completable;
import io.reactivex.Observable;

/**
 * Comments and minutes of meeting invites on the server.
 */
public class CommentService {

    private final WorkbenchClient client = WorkbenchClient.get();

    public Observable<Long> postComment(CommentVO comment) {
        // The comment's task id is what goes out as the meeting id, so it must hold the meeting's
        // id.
        return client.request("MeetingInvite", "postComment", WorkbenchClient.args("meetingId", comment.getTaskId(),
                "comment", comment), Long.class);
    }

    public Completable postMinutes(long meetingId, MeetingMinutesVo minutes) {
        return client.send("MeetingInvite", "postMinutes", WorkbenchClient.args("meetingId", meetingId, "minutes", minutes));
    }
}
