// Stand-in for the server's step ranking ("Pedometer" service): the steps each user uploads per day, who
// takes part in the ranking, the ranks and leaderboards computed from them, and share pages.
package com.belrebex.standin;

import com.belrebex.pedometer.model.PedometerItem;
import com.belrebex.pedometer.protocol.StepDataList;

import java.lang.reflect.Type;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class PedometerStore {
    private static List<PedometerItem> leaderboard;

    private final Seed seed;
    private final HttpStandin http;
    private final Map<String, Map<LocalDate, Integer>> steps = new ConcurrentHashMap<>();
    private final Map<String, Boolean> addRank = new ConcurrentHashMap<>();

    PedometerStore(Seed seed, HttpStandin http) {
        this.seed = seed;
        this.http = http;
    }

    static Type[] outputs(String method) {
        try {
            switch (method) {
                case "getStepRank":
                    return new Type[]{StepDataList.class};
                case "queryLeaderboard":
                    return new Type[]{PedometerStore.class.getDeclaredField("leaderboard").getGenericType()};
                case "getShareUrl":
                    return new Type[]{String.class};
                case "getAddRank":
                    return new Type[]{Boolean.class};
                default:
                    return new Type[0];
            }
        } catch (NoSuchFieldException e) {
            throw new IllegalStateException(e);
        }
    }

    private static LocalDate day(long time) {
        return Instant.ofEpochMilli(time <= 0 ? System.currentTimeMillis() : time).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    /** The users' steps on the day (or in its month), of the whole organisation or one department, most first. */
    private synchronized List<PedometerItem> ranking(LocalDate day, boolean month, long deptId) {
        List<PedometerItem> items = new ArrayList<>();
        for (Map.Entry<String, Map<String, String>> user : seed.users.entrySet()) {
            if (!addRank.getOrDefault(user.getKey(), true)
                    || deptId > 0 && !String.valueOf(deptId).equals(user.getValue().get("dept"))) {
                continue;
            }
            PedometerItem item = new PedometerItem();
            item.uid = user.getKey();
            item.name = user.getValue().get("name");
            for (Map.Entry<LocalDate, Integer> e : steps.getOrDefault(user.getKey(), Collections.emptyMap()).entrySet()) {
                if (month ? e.getKey().withDayOfMonth(1).equals(day.withDayOfMonth(1)) : e.getKey().equals(day)) {
                    item.steps += e.getValue();
                }
            }
            items.add(item);
        }
        items.sort((a, b) -> b.steps - a.steps);
        for (int i = 0; i < items.size(); i++) {
            items.get(i).position = i + 1;
        }
        return items;
    }

    List<Object> handle(String method, List<Object> args, String uid) {
        switch (method) {
            case "uploadSteps":
                synchronized (this) {
                    steps.computeIfAbsent(uid, k -> new ConcurrentHashMap<>()).merge(day(((Number) args.get(1)).longValue()),
                            ((Number) args.get(0)).intValue(), Integer::sum);
                }
                return new ArrayList<>();
            case "getStepRank": {
                List<PedometerItem> items = ranking(day(0), false, 0);
                Map<String, Object> rank = new LinkedHashMap<>();
                for (PedometerItem item : items) {
                    if (item.uid.equals(uid)) {
                        int beaten = 0;
                        for (PedometerItem other : items) {
                            beaten += other.steps < item.steps ? 1 : 0;
                        }
                        rank.put("myPosition", item.position);
                        rank.put("percentage", items.size() < 2 ? 1d : beaten / (double) (items.size() - 1));
                    }
                }
                return new ArrayList<>(Collections.singletonList(rank));
            }
            case "queryLeaderboard": {
                Map<?, ?> param = (Map<?, ?>) args.get(0);
                int type = ((Number) param.get("field0")).intValue();
                List<PedometerItem> items = ranking(day(((Number) param.get("field4")).longValue()), type <= 2,
                        type % 2 == 0 ? ((Number) param.get("field2")).longValue() : 0);
                int pageSize = ((Number) param.get("field3")).intValue();
                return new ArrayList<>(Collections.singletonList(pageSize > 0 && items.size() > pageSize ? items.subList(0, pageSize) : items));
            }
            case "getShareUrl": {
                String path = "share/step/" + uid + "/" + System.nanoTime();
                http.put(path, seed.user(uid).get("name") + ": " + args.get(1) + " steps, rank " + args.get(0));
                return new ArrayList<>(Collections.singletonList(http.base() + path));
            }
            case "getAddRank":
                return new ArrayList<>(Collections.singletonList(addRank.getOrDefault(uid, true)));
            case "setAddRank":
                addRank.put(uid, (Boolean) args.get(0));
                return new ArrayList<>();
            default:
                return null;
        }
    }
}
