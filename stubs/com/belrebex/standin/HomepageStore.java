// Stand-in for the server's HomepageService: the organisation's one homepage (the Work tab) that dashboard and dashboard_v65 answer, its groups that getDefaultGroups answers (all tools, to choose common tools from), each user's common tools in it, and the Work-tab version a user switches to (the answering itself is AaceStore's).
package com.belrebex.standin;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the seed's homepage (its groups of apps, read from seed.properties) where dashboard_v65 reads, and its groups where
 * getDefaultGroups reads; an app the seed gives a page (homepage.page.APPID) opens that page, which the HTTP stand-in
 * serves; saveHomepageV (the request, the version) makes the dashboards that dashboard_v65 answers name that version;
 * saveCommonUtils (the request, the tools) keeps the caller's tools with them, which dashboard_v65 then answers in the
 * caller's group of tools (type 2; one named homepage.tools where the homepage has none).
 */
class HomepageStore {
    private final AaceStore store;
    private final String toolsName;

    HomepageStore(AaceStore store, Seed seed, HttpStandin http) {
        this.store = store;
        this.toolsName = seed.props.getProperty("homepage.tools");
        List<Object> groups = new ArrayList<>();
        for (int g = 1; seed.props.containsKey("homepage.group." + g); g++) {
            String[] apps = seed.props.getProperty("homepage.group." + g).split(",");
            List<Object> shortcuts = new ArrayList<>();
            for (int i = 1; i < apps.length; i++) {
                String[] app = apps[i].split(":");
                Map<String, Object> shortcut = AaceStore.record("shortCutId", g * 100L + i, "name", app[1], "appId", app[0], "type", 1, "targetType", 1, "icon", "");
                if (seed.props.containsKey("homepage.page." + app[0])) {
                    http.put("homepage/" + app[0], seed.props.getProperty("homepage.page." + app[0]));
                    shortcut.put("target", http.base() + "homepage/" + app[0]);
                }
                shortcuts.add(shortcut);
            }
            Map<String, Object> group = AaceStore.record("shortCutGroupId", (long) g, "name", apps[0], "type", 0, "shortCuts", shortcuts);
            groups.add(group);
            store.records("HomepageService", "DefaultGroup").add(group);
        }
        store.records("HomepageService", "_v65").add(AaceStore.record("homepageV", "6.0.0", "name", seed.props.getProperty("homepage.name"), "version", 1L,
                "commonUtilSize", 8, "data", new ArrayList<>(), "dataCards", new ArrayList<>(), "shortCuts", groups));
    }

    List<Object> saveHomepageV(List<Object> args) {
        synchronized (store) {
            for (Map<String, Object> homepage : store.records("HomepageService", "_v65")) {
                homepage.put("homepageV", args.get(1));
            }
        }
        return new ArrayList<>();
    }

    @SuppressWarnings("unchecked")
    List<Object> saveCommonUtils(List<Object> args, Type[] outputs, String uid) {
        List<Object> values = store.handle("HomepageService", "saveCommonUtils", args, outputs, uid);
        synchronized (store) {
            for (Map<String, Object> homepage : store.records("HomepageService", "_v65")) {
                ((Map<String, Object>) homepage.computeIfAbsent("_tools", k -> new LinkedHashMap<String, Object>())).put(uid, args.get(1));
            }
        }
        return values;
    }

    @SuppressWarnings("unchecked")
    List<Object> dashboard(List<Object> args, Type[] outputs, String uid) {
        List<Object> values = store.handle("HomepageService", "dashboard_v65", args, outputs, uid);
        Map<String, Object> homepage = (Map<String, Object>) values.get(0);
        Object tools;
        synchronized (store) {
            tools = homepage == null || homepage.get("_tools") == null ? null : ((Map<String, Object>) homepage.get("_tools")).get(uid);
        }
        if (tools == null) {
            return values;
        }
        Map<String, Object> mine = null;
        List<Object> groups = new ArrayList<>();
        for (Object group : (List<Object>) homepage.get("shortCuts")) {
            if (mine == null && "2".equals(String.valueOf(((Map<String, Object>) group).get("type")))) {
                mine = new LinkedHashMap<>((Map<String, Object>) group);
                mine.put("shortCuts", tools);
                group = mine;
            }
            groups.add(group);
        }
        if (mine == null) {
            groups.add(0, AaceStore.record("shortCutGroupId", store.ids.incrementAndGet(), "name", toolsName, "type", 2, "shortCuts", tools));
        }
        Map<String, Object> answer = new LinkedHashMap<>(homepage);
        answer.put("shortCuts", groups);
        values.set(0, answer);
        return values;
    }
}
