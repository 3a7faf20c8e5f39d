package com.belrebex.qoffice.biz.vote.data;

import com.belrebex.core.exception.AceException;
import com.belrebex.qoffice.biz.vote.model.RespCreateVote;
import com.belrebex.qoffice.biz.vote.model.VoteVo;

import io.reactivex.Observable;

import java.util.List;

/**
 * Votes on the Vote service. The protocol holds no Vote client or structs, so a new vote is
 * refused with ERROR_NO_SERVICE.
 */
public class VoteRepository {
    public static final int ERROR_NO_SERVICE = -90004;

    public Observable<RespCreateVote> createVote(VoteVo vote) {
        return Observable.error(new AceException(ERROR_NO_SERVICE, "Vote.createVote(" + vote.subject + "): no client"));
    }

    public Observable<VoteVo> getVote(long voteId) {
        return Observable.error(new AceException(ERROR_NO_SERVICE, "Vote.getVote(" + voteId + "): no client"));
    }

    public Observable<List<VoteVo>> getVotes() {
        return Observable.error(new AceException(ERROR_NO_SERVICE, "Vote.getVotes: no client"));
    }
}
