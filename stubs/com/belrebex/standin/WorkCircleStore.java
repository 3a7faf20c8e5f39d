package com.belrebex.standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the server's work circle (service "WorkCircle"): talks with their thumb-ups and comments,
 * kept as WorkCircleInfo-shaped records, newest last; the deleted talk ids are kept for getOrgUpdate. The
 * admin's settings: sensitive words, gagged members (until an end time) and shielded members and departments,
 * which getOrgUserStatus reports to the member concerned. The topics of hobby posts are the org's in the seed
 * (org.topic.N, org2.topic.N), N their index.
 */
class WorkCircleStore {
    private final List<Map<String, Object>> talks = new ArrayList<>();
    private final List<Long> deleted = new ArrayList<>();
    private final List<String> words = new ArrayList<>();
    private final Map<String, Map<String, Object>> gags = new LinkedHashMap<>();
    private final List<String> shieldedUids = new ArrayList<>();
    private final List<Long> shieldedDepts = new ArrayList<>();
    private final Seed seed;

    WorkCircleStore(Seed seed) {
        this.seed = seed;
    }

    /** The outputs of a WorkCircle method, or null when the generic store answers it. */
    @SuppressWarnings("unchecked")
    synchronized List<Object> handle(String method, List<Object> args, String uid, String userName, long id) throws AaceStandin.Refused {
        long now = System.currentTimeMillis();
        switch (method) {
            case "addTalk": {
                Map<String, Object> content = new LinkedHashMap<>((Map<String, Object>) args.get(1));
                content.putAll(AaceStore.record("id", id, "uid", uid, "name", userName, "time", now));
                talks.add(AaceStore.record("id", id, "uid", uid, "name", userName, "time", now, "content", content,
                        "thumbups", new ArrayList<>(), "comments", new ArrayList<>()));
                return values(id);
            }
            case "getOrg": {
                long stamp = (Long) args.get(1);
                List<Object> page = page(null, stamp, (Integer) args.get(2) != 0, (Integer) args.get(3), uid);
                return values(page.isEmpty() ? stamp : ((Map<String, Object>) page.get(page.size() - 1)).get("time"), page);
            }
            case "getOrgUser": {
                List<Object> page = page((String) args.get(1), (Long) args.get(2), false, (Integer) args.get(3), uid);
                return values(page.isEmpty() ? 0L : ((Map<String, Object>) page.get(0)).get("time"), page);
            }
            case "getOrgUpdate": {
                long stamp = (Long) args.get(1);
                List<Object> page = page(null, stamp, true, (Integer) args.get(2), uid);
                List<Map<String, Object>> news = news(uid, stamp);
                return values(page.isEmpty() ? stamp : ((Map<String, Object>) page.get(0)).get("time"), new ArrayList<>(deleted), page,
                        news.size(), news.isEmpty() ? null : news.get(news.size() - 1));
            }
            case "checkOrgUserNewMsg": {
                List<Map<String, Object>> news = news(uid, (Long) args.get(0));
                return values(news.size(), news.isEmpty() ? null : news.get(news.size() - 1));
            }
            case "getOrgUserNewMsg": {
                List<Object> messages = new ArrayList<>();
                List<Object> contents = new ArrayList<>();
                for (Map<String, Object> talk : talks) {
                    for (Map<String, Object> item : news(uid, 0, talk)) {
                        Map<String, Object> content = new LinkedHashMap<>((Map<String, Object>) talk.get("content"));
                        content.put("time", item.get("time"));
                        // what the message says: a comment's text, nothing for a thumb-up
                        content.put("text", item.getOrDefault("text", ""));
                        messages.add(item);
                        contents.add(content);
                    }
                }
                return values(messages, contents);
            }
            case "getOrgTalkData":
                return values(view(known(args.get(1)), uid));
            case "getOrgTalkComment": {
                List<Map<String, Object>> comments = comments(args.get(1));
                int start = Math.min((Integer) args.get(2), comments.size());
                return values(new ArrayList<>(comments.subList(start, Math.min(comments.size(), start + (Integer) args.get(3)))));
            }
            case "delTalk":
                if (talks.remove(talk(args.get(1)))) {
                    deleted.add((Long) args.get(1));
                }
                return values();
            case "setTalkThumbup": {
                Map<String, Object> talk = known(args.get(1));
                List<Map<String, Object>> thumbups = (List<Map<String, Object>>) talk.get("thumbups");
                thumbups.removeIf(t -> uid.equals(t.get("uid")));
                if ((Boolean) args.get(2)) {
                    thumbups.add(AaceStore.record("uid", uid, "name", args.get(3), "time", now));
                }
                return values();
            }
            case "addTalkComment": {
                List<Map<String, Object>> comments = comments(known(args.get(1)).get("id"));
                int index = comments.isEmpty() ? 1 : (Integer) comments.get(comments.size() - 1).get("index") + 1;
                comments.add(AaceStore.record("index", index, "text", args.get(5), "uid", uid, "name", args.get(4),
                        "destUid", args.get(2), "destName", args.get(3), "time", now));
                return values(comments.size());
            }
            case "delTalkComment":
                comments(args.get(2)).removeIf(c -> String.valueOf(c.get("index")).equals(String.valueOf(args.get(1))));
                return values();
            case "getOrgSensitive":
                return values(new ArrayList<>(words));
            case "addOrgSensitive":
                words.addAll((List<String>) args.get(1));
                return values();
            case "delOrgSensitive":
                words.remove(args.get(1));
                return values();
            case "getOrgGagList":
                gags.values().removeIf(gag -> (Long) gag.get("endTime") < now);
                return values(new ArrayList<>(gags.values()));
            case "setOrgUserGag":
                gags.put((String) args.get(1), AaceStore.record("uid", args.get(1), "name", seed.user((String) args.get(1)).get("name"),
                        "desc", args.get(2), "endTime", args.get(3)));
                return values();
            case "delOrgUserGag":
                gags.remove(args.get(1));
                return values();
            case "getOrgShieldList": {
                List<Object> users = new ArrayList<>();
                List<Object> depts = new ArrayList<>();
                shieldedUids.forEach(u -> users.add(AaceStore.record("uid", u, "name", seed.user(u).get("name"))));
                shieldedDepts.forEach(d -> depts.add(AaceStore.record("deptId", d, "name", seed.props.getProperty("dept." + d + ".name"))));
                return values(users, depts);
            }
            case "setOrgShield":
                shieldedDepts.clear();
                shieldedDepts.addAll((List<Long>) args.get(1));
                shieldedUids.clear();
                shieldedUids.addAll((List<String>) args.get(2));
                return values();
            case "getOrgInterestTypeInfos": {
                String org = args.get(0).equals(seed.orgId) ? "org" : args.get(0).equals(seed.org2Id) ? "org2" : "";
                List<Object> topics = new ArrayList<>();
                for (int index = 1; seed.props.getProperty(org + ".topic." + index) != null; index++) {
                    topics.add(AaceStore.record("index", index, "name", seed.props.getProperty(org + ".topic." + index)));
                }
                return values(topics);
            }
            case "getOrgUserStatus": {
                Map<String, Object> gag = gags.get(uid);
                boolean shielded = shieldedUids.contains(uid) || shieldedDepts.stream().anyMatch(d -> String.valueOf(d).equals(seed.user(uid).get("dept")));
                return values(gag != null && (Long) gag.get("endTime") > now ? 1L : 0L, shielded ? 1L : 0L);
            }
            default:
                return null;
        }
    }

    /** The owner of a talk, to be told of a comment or thumb-up on it. */
    synchronized String owner(Object talkId) {
        Map<String, Object> talk = talk(talkId);
        return talk == null ? null : (String) talk.get("uid");
    }

    /**
     * Talks (of one user when uid is set) newer than stamp (a time), or older than the talk whose id it is (the
     * client pages by the last talk it has; ids grow with each talk), or the newest when stamp is 0; newest first.
     */
    private List<Object> page(String author, long stamp, boolean newer, int size, String reader) {
        List<Object> page = new ArrayList<>();
        for (int i = talks.size() - 1; i >= 0 && page.size() < size; i--) {
            Map<String, Object> talk = talks.get(i);
            long time = (Long) talk.get("time");
            if ((author == null || author.equals(talk.get("uid"))) && (stamp == 0 || (newer ? time > stamp : (Long) talk.get("id") < stamp))) {
                page.add(view(talk, reader));
            }
        }
        return page;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> view(Map<String, Object> talk, String reader) {
        Map<String, Object> view = new LinkedHashMap<>(talk);
        List<Map<String, Object>> thumbups = (List<Map<String, Object>>) talk.get("thumbups");
        view.put("thumbupNum", thumbups.size());
        view.put("commentNum", ((List<?>) talk.get("comments")).size());
        view.put("selfThumbup", thumbups.stream().anyMatch(t -> reader.equals(t.get("uid"))));
        return view;
    }

    /** Comments and thumb-ups by others on the reader's talks since a time. */
    private List<Map<String, Object>> news(String reader, long since) {
        List<Map<String, Object>> news = new ArrayList<>();
        for (Map<String, Object> talk : talks) {
            news.addAll(news(reader, since, talk));
        }
        news.sort((a, b) -> Long.compare((Long) a.get("time"), (Long) b.get("time")));
        return news;
    }

    /** Comments and thumb-ups by others on one talk of the reader's since a time. */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> news(String reader, long since, Map<String, Object> talk) {
        List<Map<String, Object>> news = new ArrayList<>();
        if (reader.equals(talk.get("uid"))) {
            for (String kind : Arrays.asList("comments", "thumbups")) {
                for (Map<String, Object> item : (List<Map<String, Object>>) talk.get(kind)) {
                    if (!reader.equals(item.get("uid")) && (Long) item.get("time") > since) {
                        news.add(item);
                    }
                }
            }
        }
        return news;
    }

    private Map<String, Object> talk(Object id) {
        for (Map<String, Object> talk : talks) {
            if (String.valueOf(talk.get("id")).equals(String.valueOf(id))) {
                return talk;
            }
        }
        return null;
    }

    private Map<String, Object> known(Object id) throws AaceStandin.Refused {
        Map<String, Object> talk = talk(id);
        if (talk == null) {
            // the talk does not exist (any more)
            throw new AaceStandin.Refused(1026);
        }
        return talk;
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> comments(Object talkId) {
        Map<String, Object> talk = talk(talkId);
        return talk == null ? new ArrayList<>() : (List<Map<String, Object>>) talk.get("comments");
    }

    private static List<Object> values(Object... values) {
        return new ArrayList<>(Arrays.asList(values));
    }
}
