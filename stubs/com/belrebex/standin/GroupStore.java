// Stands in for the server's Group service: chat groups, their members and settings, and requests to join them.
package com.belrebex.standin;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Groups as the JSON the app's GroupManager reads (GroupVo, GroupUser lists, JoinGroupEntity lists); each call
 * changes or reads the stored groups. Joining a group that wants approval stores a request and answers 630;
 * a group that only admins may join refuses 631; dismissing, removing members or handing the group over is for the creator (403).
 * A group created as secure (createGroup's third argument) is answered with isSecurit; each group gets a token for its QR code;
 * a member's nick in the group is kept on the member.
 */
class GroupStore {
    private final Gson gson = new Gson();
    private final Seed seed;
    private final Map<Long, Map<String, Object>> groups = new ConcurrentHashMap<>();
    private final List<Map<String, Object>> requests = Collections.synchronizedList(new ArrayList<>());

    GroupStore(Seed seed) {
        this.seed = seed;
    }

    synchronized List<Object> handle(String method, List<Object> args, String uid, AtomicLong ids) throws AaceStandin.Refused {
        Map<String, Object> group = method.equals("createGroup") || args.isEmpty() ? null : groups.get(((Number) args.get(0)).longValue());
        if (group == null && !method.equals("createGroup") && !method.equals("getGroupList") && !method.equals("getJoinGroupList")) {
            throw new AaceStandin.Refused(404);
        }
        switch (method) {
            case "createGroup": {
                long cid = ids.incrementAndGet();
                group = AaceStore.record("cid", cid, "name", args.get(0), "createId", uid, "members", new ArrayList<>(), "type", 0,
                        "isSecurit", args.get(2), "groupToken", UUID.randomUUID().toString());
                add(group, uid + "," + args.get(1));
                groups.put(cid, group);
                return values(cid);
            }
            case "getGroupList": {
                List<Object> mine = new ArrayList<>();
                for (Map<String, Object> g : groups.values()) {
                    if (member(g, uid)) {
                        mine.add(g);
                    }
                }
                return values(gson.toJson(mine));
            }
            case "getGroupBasicInfo":
                return values(gson.toJson(group));
            case "getGroupMembers":
                return values(gson.toJson(group.get("members")));
            case "getJoinGroupList": {
                List<Object> mine = new ArrayList<>();
                for (Map<String, Object> request : requests) {
                    if (uid.equals(groups.get((Long) request.get("groupId")).get("createId"))) {
                        mine.add(request);
                    }
                }
                return values(gson.toJson(mine));
            }
            case "addGroupMembers":
                add(group, (String) args.get(1));
                return values();
            case "delGroupMembers":
                creator(group, uid);
                members(group).removeIf(m -> Arrays.asList(((String) args.get(1)).split(",")).contains(m.get("userId_")));
                break;
            case "quitGroup":
                members(group).removeIf(m -> uid.equals(m.get("userId_")));
                break;
            case "dismissGroup":
                creator(group, uid);
                groups.remove(group.get("cid"));
                return values();
            case "joinGroup":
                if (Boolean.TRUE.equals(group.get("joinOnlyAdmin"))) {
                    throw new AaceStandin.Refused(631);
                }
                if (Boolean.TRUE.equals(group.get("joinAuth"))) {
                    requests.add(AaceStore.record("groupId", group.get("cid"), "groupName", group.get("name"), "uid", uid, "name", seed.user(uid).get("name")));
                    throw new AaceStandin.Refused(630);
                }
                add(group, uid);
                break;
            case "approveJoinGroup":
            case "delJoinGroup":
                Object gid = group.get("cid");
                if (requests.removeIf(r -> gid.equals(r.get("groupId")) && args.get(1).equals(r.get("uid"))) && method.equals("approveJoinGroup")) {
                    add(group, (String) args.get(1));
                }
                break;
            case "modifyGroupCreator":
                creator(group, uid);
                group.put("createId", args.get(1));
                break;
            case "modifyGroupName":
                group.put("name", args.get(1));
                break;
            case "modifyGroupNotice":
                group.put("notice", args.get(1));
                break;
            case "setBackMask":
            case "setJoinOnlyAdmin":
            case "setJoinAuth":
                group.put(Character.toLowerCase(method.charAt(3)) + method.substring(4), args.get(1));
                break;
            case "setGroupNick":
                members(group).stream().filter(m -> uid.equals(m.get("userId_"))).findFirst().orElseThrow(() -> new AaceStandin.Refused(403)).put("nick", args.get(1));
                break;
            default:
                return null;
        }
        group.put("memberCount", members(group).size());
        return values();
    }

    /** How many members the group has (0 for none such). */
    int memberCount(long cid) {
        Map<String, Object> group = groups.get(cid);
        return group == null ? 0 : members(group).size();
    }

    /** The group's name ("" for no such group). */
    String name(long cid) {
        Map<String, Object> group = groups.get(cid);
        return group == null ? "" : String.valueOf(group.get("name"));
    }

    /** The uids of the group's members (none for no such group). */
    List<String> memberIds(long cid) {
        Map<String, Object> group = groups.get(cid);
        List<String> uids = new ArrayList<>();
        for (Map<String, Object> member : group == null ? Collections.<Map<String, Object>>emptyList() : members(group)) {
            uids.add((String) member.get("userId_"));
        }
        return uids;
    }

    private void add(Map<String, Object> group, String uids) {
        for (String id : uids.split(",")) {
            if (seed.user(id) != null && !member(group, id)) {
                members(group).add(AaceStore.record("userId_", id, "userName_", seed.user(id).get("name")));
            }
        }
        group.put("memberCount", members(group).size());
    }

    private static void creator(Map<String, Object> group, String uid) throws AaceStandin.Refused {
        if (!uid.equals(group.get("createId"))) {
            throw new AaceStandin.Refused(403);
        }
    }

    private static boolean member(Map<String, Object> group, String uid) {
        return members(group).stream().anyMatch(m -> uid.equals(m.get("userId_")));
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> members(Map<String, Object> group) {
        return (List<Map<String, Object>>) group.get("members");
    }

    private static List<Object> values(Object... values) {
        return new ArrayList<>(Arrays.asList(values));
    }
}
