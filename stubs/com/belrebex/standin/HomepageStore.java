// Stand-in for the server's HomepageService version choice: the Work-tab version a user switches to (the dashboards themselves are AaceStore's).
package com.belrebex.standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** saveHomepageV (the request, the version) makes the dashboards that dashboard_v65 answers name that version. */
class HomepageStore {
    private final AaceStore store;

    HomepageStore(AaceStore store) {
        this.store = store;
    }

    List<Object> saveHomepageV(List<Object> args) {
        synchronized (store) {
            for (Map<String, Object> homepage : store.records("HomepageService", "_v65")) {
                homepage.put("homepageV", args.get(1));
            }
        }
        return new ArrayList<>();
    }
}
