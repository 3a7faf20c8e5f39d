// Stand-in for the server's Vote service: the ballots cast in a vote (creating and reading votes is AaceStore's).
package com.belrebex.standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * doVote replaces the caller's ballot in the vote the id names with the chosen options (no more than the
 * vote allows) and answers the vote with all its ballots.
 */
class VoteStore {
    private final AaceStore store;

    VoteStore(AaceStore store) {
        this.store = store;
    }

    @SuppressWarnings("unchecked")
    List<Object> doVote(List<Object> args, String uid) throws AaceStandin.Refused {
        synchronized (store) {
            for (Map<String, Object> vote : store.records("Vote", "Vote")) {
                if (args.get(0).equals(vote.get("voteId"))) {
                    List<?> chosen = (List<?>) args.get(1);
                    if (chosen.isEmpty() || chosen.size() > ((Number) vote.get("optCanBeSelected")).intValue()) {
                        throw new AaceStandin.Refused(400);
                    }
                    for (Object option : (List<?>) vote.get("options")) {
                        List<Object> voters = (List<Object>) ((Map<String, Object>) option).get("voters");
                        voters.remove(uid);
                        if (chosen.contains(((Map<?, ?>) option).get("optionId"))) {
                            voters.add(uid);
                        }
                    }
                    return new ArrayList<>(Collections.singletonList(vote));
                }
            }
            throw new AaceStandin.Refused(404);
        }
    }
}
