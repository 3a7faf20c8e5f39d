package com.belrebex.qoffice.biz.workbench.data.impl;

import com.belrebex.core.util.DataResult;
import com.belrebex.qoffice.biz.workbench.data.MeetInviteApi;

import io.reactivex.Observable;

/**
 * Signs the user in to a meeting with a scanned or typed code; emits the sign result and the time.
 */
public class MeetSignService {

    private static final MeetSignService INSTANCE = new MeetSignService();

    private final MeetInviteApi api = new MeetInviteApi();

    public static MeetSignService getInstance() {
        return INSTANCE;
    }

    public Observable<DataResult.Pair2<Integer, Long>> signIn(long meetingId, String signCode) {
        return api.sign(meetingId, signCode);
    }
}
