/*
 * Wraps the blocking VoteClient calls in Observables. Each call runs inside
 * Observable.fromCallable, so it runs only when subscribed and on whatever scheduler the caller
 * applies. Every client result code goes through check, which turns a nonzero code into an
 * AceException that reaches the subscriber's error path. toInfo maps the app's VoteVo to the
 * protocol's VoteInfo for creation, and toVo maps it back for each read or ballot.
 */
package com.belrebex.qoffice.biz.vote.data;

import com.belrebex.component.aace.holder.LongHolder;
import com.belrebex.core.exception.AceException;
import com.belrebex.protocol.vote.VoteClient;
import com.belrebex.protocol.vote.VoteInfo;
import com.belrebex.protocol.vote.VoteOptionInfo;
import com.belrebex.qoffice.biz.vote.model.RespCreateVote;
import com.belrebex.qoffice.biz.vote.model.VoteOption;
import com.belrebex.qoffice.biz.vote.model.VoteUser;
import com.belrebex.qoffice.biz.vote.model.VoteVo;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * Votes on the Vote service: a new vote, one vote or mine, and my ballot.
 */
public class VoteRepository {

    public Observable<RespCreateVote> createVote(VoteVo vote) {
        // The new id comes back through the LongHolder out-parameter, filled by createVote.
        return Observable.fromCallable(() -> {
            LongHolder voteId = new LongHolder();
            check(VoteClient.get().createVote(toInfo(vote), voteId));
            RespCreateVote resp = new RespCreateVote();
            resp.id = voteId.getValue();
            return resp;
        });
    }

    public Observable<VoteVo> getVote(long voteId) {
        return Observable.fromCallable(() -> {
            VoteInfo info = new VoteInfo();
            // getVote fills the empty VoteInfo passed to it; toVo runs only after check has
            // passed.
            check(VoteClient.get().getVote(voteId, info));
            return toVo(info);
        });
    }

    public Observable<List<VoteVo>> getVotes() {
        return Observable.fromCallable(() -> {
            ArrayList<VoteInfo> infos = new ArrayList<>();
            // All returned votes are converted in order; an empty list gives an empty result.
            check(VoteClient.get().getVotes(infos));
            List<VoteVo> votes = new ArrayList<>();
            for (VoteInfo info : infos) {
                votes.add(toVo(info));
            }
            return votes;
        });
    }

    /** Casts my ballot for the options; answers the vote with everyone's ballots. */
    public Observable<VoteVo> vote(long voteId, ArrayList<Long> optionIds) {
        return Observable.fromCallable(() -> {
            VoteInfo info = new VoteInfo();
            check(VoteClient.get().doVote(voteId, optionIds, info));
            return toVo(info);
        });
    }

    /**
     * A result of 0 means success. Any other value is carried as the exception's code, so
     * ErrorUtils can report it.
     */
    private static void check(int result) throws AceException {
        if (result != 0) {
            throw new AceException(result);
        }
    }

    /**
     * Builds only what a new vote needs: voteId and option voters are not sent, and attenders are
     * sent as bare uids.
     */
    private static VoteInfo toInfo(VoteVo vote) {
        VoteInfo info = new VoteInfo();
        info.setSubject(vote.subject);
        List<VoteOptionInfo> options = new ArrayList<>();
        for (VoteOption option : vote.voteOptions) {
            VoteOptionInfo o = new VoteOptionInfo();
            o.setOptionId(option.optionId);
            o.setName(option.name);
            o.setImgUrl(option.imgUrl);
            options.add(o);
        }
        info.setOptions(options);
        List<String> attenders = new ArrayList<>();
        for (VoteUser user : vote.attenders) {
            attenders.add(user.uid);
        }
        info.setAttenders(attenders);
        info.setEndTime(vote.endTime);
        info.setOptCanBeSelected(vote.optCanBeSelected);
        info.setOptType(vote.optType);
        info.setIsResultShown(vote.isResultShown);
        info.setIsAnonymous(vote.isAnonymous);
        info.setIsRsltShownAtd(vote.isRsltShownAtd);
        // The creator is taken from the VoteVo's private userId and userName fields, which the
        // caller must set.
        info.setCreatorId(vote.getUserId());
        info.setCreatorName(vote.getUserName());
        return info;
    }

    private static VoteVo toVo(VoteInfo info) {
        VoteVo vote = new VoteVo();
        vote.voteId = info.getVoteId();
        vote.subject = info.getSubject();
        for (VoteOptionInfo o : info.getOptions()) {
            VoteOption option = new VoteOption();
            // The protocol's option id is narrowed to int, which is the type VoteOption keeps.
            option.optionId = (int) o.getOptionId();
            option.name = o.getName();
            option.imgUrl = o.getImgUrl();
            // The voter list is copied into a new ArrayList, so the model does not share the
            // protocol object's list.
            option.voters = new ArrayList<>(o.getVoters());
            vote.voteOptions.add(option);
        }
        // Attenders come back with uid only; their name fields stay null.
        for (String uid : info.getAttenders()) {
            VoteUser user = new VoteUser();
            user.uid = uid;
            vote.attenders.add(user);
        }
        vote.endTime = info.getEndTime();
        vote.optCanBeSelected = info.getOptCanBeSelected();
        vote.optType = info.getOptType();
        vote.isResultShown = info.getIsResultShown();
        vote.isAnonymous = info.getIsAnonymous();
        vote.isRsltShownAtd = info.getIsRsltShownAtd();
        vote.setUserId(info.getCreatorId());
        vote.setUserName(info.getCreatorName());
        return vote;
    }
}
