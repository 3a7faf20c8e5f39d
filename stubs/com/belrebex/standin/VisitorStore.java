// Stand-in for the server's VisitSrv service: the visits booked with an org, their visit codes and its receptionists.
package com.belrebex.standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * A booked visit gets a new id, a six-character visit code and the time it was booked and is kept with its org; reception finds a visit
 * by its code (404 for an unknown one) or id; an org's records are its own visits. The receptionists are the
 * "Receptionist" records (uid) of the org's settings.
 */
class VisitorStore {
    private final AaceStore store;
    private final Random random = new Random();

    VisitorStore(AaceStore store) {
        this.store = store;
    }

    List<Object> handle(String method, List<Object> args, String uid) throws AaceStandin.Refused {
        synchronized (store) {
            List<Map<String, Object>> visits = store.records("VisitSrv", "Visit");
            switch (method) {
                case "getVisitConf":
                    return list(store.records("VisitSrv", "Receptionist").stream().anyMatch(r -> uid.equals(r.get("uid"))));
                case "getVisitByCode":
                    return list(find(visits, "verificationCode", args.get(1)));
                case "getVisitDetail":
                    return list(find(visits, "did", args.get(1)));
                case "addVisit": {
                    String code = Long.toString(100000000L + random.nextInt(900000000), 36).toUpperCase().substring(0, 6);
                    Map<String, Object> visit = AaceStore.record("did", store.ids.incrementAndGet(), "verificationCode", code,
                            "name", args.get(1), "phone", args.get(2), "visitTime", System.currentTimeMillis(), "host", uid, "orgId", args.get(0));
                    visits.add(visit);
                    return list(visit);
                }
                case "getVisitRecords": {
                    List<Object> ofOrg = new ArrayList<>();
                    visits.stream().filter(visit -> String.valueOf(args.get(0)).equals(String.valueOf(visit.get("orgId")))).forEach(ofOrg::add);
                    return list(ofOrg);
                }
                default:
                    throw new AaceStandin.Refused(404);
            }
        }
    }

    private static Map<String, Object> find(List<Map<String, Object>> visits, String field, Object value) throws AaceStandin.Refused {
        for (Map<String, Object> visit : visits) {
            if (String.valueOf(value).equals(String.valueOf(visit.get(field)))) {
                return visit;
            }
        }
        throw new AaceStandin.Refused(404);
    }

    private static List<Object> list(Object... values) {
        return new ArrayList<>(Arrays.asList(values));
    }
}
