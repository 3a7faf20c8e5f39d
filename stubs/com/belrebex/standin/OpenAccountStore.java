// Stands in for the service-account (IcOpenAccount) server: its directory of accounts, each user's subscriptions and mutes.
package com.belrebex.standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class OpenAccountStore {
    private final Map<String, Map<String, Object>> accounts = new LinkedHashMap<>();
    /** Per uid: subscribed openId to the time of the subscription. */
    private final Map<String, Map<String, Long>> subscribed = new ConcurrentHashMap<>();
    private final Map<String, Integer> mutes = new ConcurrentHashMap<>();

    OpenAccountStore() {
        add("oa_news", "Company News", 1, "[{\"name\":\"Latest\",\"actionType\":3,\"actionContent\":\"latest\"}]");
        add("oa_hr", "HR Helper", 0, "[]");
    }

    private void add(String openId, String name, int function, String menus) {
        accounts.put(openId, AaceStore.record("openId", openId, "name", name, "pinyin", "", "logoUrl", "", "status", 1,
                "updateTime", 1L, "function", function, "menus", menus));
    }

    synchronized List<Object> handle(String method, List<Object> args, String uid) throws AaceStandin.Refused {
        Map<String, Long> mine = subscribed.computeIfAbsent(uid, k -> new LinkedHashMap<>());
        switch (method) {
            case "searchAccount": {
                Map<?, ?> condition = (Map<?, ?>) args.get(0);
                List<Object> found = new ArrayList<>();
                for (Map<String, Object> account : accounts.values()) {
                    if (String.valueOf(account.get("name")).toLowerCase().contains(String.valueOf(condition.get("keyword")).toLowerCase())) {
                        found.add(account);
                    }
                }
                int start = Math.min(found.size(), ((Number) condition.get("start")).intValue());
                return values(new ArrayList<>(found.subList(start, Math.min(found.size(), start + ((Number) condition.get("limit")).intValue()))));
            }
            case "subscribeAccount":
                mine.put(known(args.get(1)), System.currentTimeMillis());
                return values();
            case "delAccount":
                if (mine.remove(String.valueOf(args.get(1))) == null) {
                    throw new AaceStandin.Refused(404);
                }
                return values();
            case "mute":
                mutes.put(uid + "/" + known(args.get(0)), ((Number) args.get(1)).intValue());
                return values();
            case "queryAccount":
                return values(accounts.get(known(args.get(0))));
            case "pullAccountIdList": {
                long since = ((Number) args.get(1)).longValue();
                List<Object> changed = new ArrayList<>();
                long last = since;
                for (Map.Entry<String, Long> subscription : mine.entrySet()) {
                    if (subscription.getValue() > since) {
                        changed.add(accounts.get(subscription.getKey()));
                    }
                    last = Math.max(last, subscription.getValue());
                }
                return values(AaceStore.record("lastTime", last, "openIdList", new ArrayList<>(mine.keySet()), "openAccountList", changed));
            }
            case "deltaPullServiceAccounts": {
                List<Object> found = new ArrayList<>();
                for (Object openId : (List<?>) args.get(0)) {
                    found.add(accounts.get(known(openId)));
                }
                return values(AaceStore.record("lastTime", 0L, "openIdList", new ArrayList<>(), "openAccountList", found));
            }
            default:
                return null;
        }
    }

    private String known(Object openId) throws AaceStandin.Refused {
        if (!accounts.containsKey(String.valueOf(openId))) {
            throw new AaceStandin.Refused(404);
        }
        return String.valueOf(openId);
    }

    private static List<Object> values(Object... values) {
        return new ArrayList<>(Arrays.asList(values));
    }
}
