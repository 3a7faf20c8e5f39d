// Stand-in for the server's ApproveSrv work flow: agreeing to or rejecting an approval (listing approvals is AaceStore's).
package com.belrebex.standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * doWorkFlow (the org, the approval id, the operation) takes the approval off the approver's waiting
 * list (getMyApproveList) and keeps the operation; an approval no longer waiting is refused with 3002.
 */
class ApproveStore {
    private final AaceStore store;

    ApproveStore(AaceStore store) {
        this.store = store;
    }

    List<Object> doWorkFlow(List<Object> args) throws AaceStandin.Refused {
        synchronized (store) {
            if (!store.records("ApproveSrv", "MyApprove").removeIf(approval -> args.get(1).equals(approval.get("approveId")))) {
                throw new AaceStandin.Refused(3002);
            }
            store.records("ApproveSrv", "WorkFlow").add(AaceStore.record("approveId", args.get(1), "operType", ((Map<?, ?>) args.get(2)).get("operType")));
        }
        return new ArrayList<>();
    }
}
