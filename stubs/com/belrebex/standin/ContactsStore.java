// Stands in for the server's organisation, public-service directory, friend, admin and team services (Contacts, Friend, OrgAdmin, TeamSrv, MailConf's mailbox binding), read from the seed.
package com.belrebex.standin;

import com.belrebex.component.util.pinyin.PinYinUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BiConsumer;

/**
 * The organisations (the seed's, and the teams created since) with their departments and members, answered as
 * the JSON the app's Contacts/OrgAdmin calls read; friend requests between accounts (the receiver gets a push and the request;
 * once accepted, both are friends, the sender's list showing the receiver);
 * org renames by an admin of the org; members edited by an admin; admins added (with their role) and removed; whether each account shows its org info;
 * the seed's industries; phone contacts matched to accounts, each account's last numbers kept and matched again when asked (type 1 for an account that has logged in, 2 for one never activated),
 * the same record answering each member's isLogin and hasLogin; the install SMS an org's member sends one never activated.
 * Returns null for the methods it does not answer.
 */
class ContactsStore {
    private final Gson gson = new Gson();
    private final Seed seed;
    private final Map<Long, Map<String, Object>> orgs = new ConcurrentHashMap<>();
    private final Map<String, List<Integer>> roles = new ConcurrentHashMap<>(); // "orgId:uid" -> the admin's roles
    private final List<Map<String, Object>> requests = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, Boolean> showsOrgInfo = new ConcurrentHashMap<>();
    private final Map<String, String[]> phoneBooks = new ConcurrentHashMap<>(); // the numbers each account last matched
    final Set<String> logins = ConcurrentHashMap.newKeySet(); // the accounts that have logged in (the seed's unless marked loggedIn=false)

    ContactsStore(Seed seed) {
        this.seed = seed;
        List<Object> depts = new ArrayList<>();
        for (String key : seed.props.stringPropertyNames()) {
            if (key.startsWith("dept.") && key.endsWith(".name")) {
                String id = key.split("\\.")[1];
                String parent = seed.props.getProperty("dept." + id + ".parent", "0");
                depts.add(AaceStore.record("orgId", seed.orgId, "departmentId", Long.parseLong(id), "name", seed.props.getProperty(key),
                        "parentId", Long.parseLong(parent), "parentIds", parent, "sequence", Integer.parseInt(id)));
            }
        }
        List<Object> users = new ArrayList<>();
        for (Map.Entry<String, Map<String, String>> e : seed.users.entrySet()) {
            if (!"false".equals(e.getValue().get("loggedIn"))) {
                logins.add(e.getKey());
            }
            users.add(user(seed.orgId, e.getKey(), e.getValue().get("name"), e.getValue().get("phone"), Long.parseLong(e.getValue().getOrDefault("dept", "0"))));
        }
        orgs.put(seed.orgId, AaceStore.record("id", seed.orgId, "name", seed.orgName, "admins", new ArrayList<>(Collections.singletonList(seed.admin)),
                "departments", depts, "users", users));
        List<Object> members = new ArrayList<>();
        for (Map.Entry<String, Map<String, String>> e : seed.users.entrySet()) {
            if (seed.orgIds(e.getKey()).contains(seed.org2Id)) {
                members.add(user(seed.org2Id, e.getKey(), e.getValue().get("name"), e.getValue().get("phone"), 0));
            }
        }
        orgs.put(seed.org2Id, AaceStore.record("id", seed.org2Id, "name", seed.props.getProperty("org2.name"), "admins", new ArrayList<>(),
                "departments", new ArrayList<>(), "users", members));
    }

    private Map<String, Object> user(long orgId, String uid, String name, String phone, long deptId) {
        return AaceStore.record("uid", Long.parseLong(uid), "name", name, "mobile", phone, "orgId", orgId, "departmentId", deptId);
    }

    /** The answer of service.method for the account uid, or null when this store does not answer it; push(uid, text) notifies an account. */
    List<Object> handle(String service, String method, List<Object> args, String uid, AtomicLong ids, BiConsumer<String, String> push) throws AaceStandin.Refused {
        switch (service + "." + method) {
            case "Contacts.getOrgStruct": {
                Map<String, Object> org = org(args.get(0));
                Map<String, Object> info = AaceStore.record("id", org.get("id"), "name", org.get("name"));
                for (Object user : (List<?>) org.get("users")) {
                    ((Map<String, Object>) user).put("isLogin", logins.contains(String.valueOf(((Map<?, ?>) user).get("uid"))));
                }
                return json(AaceStore.record("org", info, "departments", org.get("departments"), "users", org.get("users")));
            }
            case "OrgAdmin.getAdminInfo": {
                List<Object> admins = new ArrayList<>();
                for (Object admin : (List<?>) org(args.get(0)).get("admins")) {
                    Map<String, String> user = seed.user((String) admin);
                    admins.add(AaceStore.record("uid", admin, "userName", user.get("name"), "mobile", user.get("phone"),
                            "roles", roles.getOrDefault(args.get(0) + ":" + admin, Collections.singletonList(0))));
                }
                return json(admins);
            }
            case "OrgAdmin.addOrgAdmin":
            case "OrgAdmin.delOrgAdmin": {
                @SuppressWarnings("unchecked")
                List<Object> admins = (List<Object>) org(args.get(0)).get("admins");
                String admin = (String) args.get(1);
                admins.remove(admin);
                if (method.equals("addOrgAdmin")) {
                    admins.add(admin);
                    roles.put(args.get(0) + ":" + admin, Collections.singletonList(((Number) args.get(4)).intValue()));
                }
                return new ArrayList<>();
            }
            case "OrgAdmin.updateOrgName": {
                Map<String, Object> org = org(args.get(0));
                if (!((List<?>) org.get("admins")).contains(uid)) {
                    throw new AaceStandin.Refused(403);
                }
                org.put("name", args.get(1));
                return new ArrayList<>();
            }
            case "TeamSrv.createTeam": {
                long newId = ids.incrementAndGet();
                Map<?, ?> team = (Map<?, ?>) args.get(0);
                List<Object> users = new ArrayList<>();
                users.add(user(newId, uid, seed.user(uid).get("name"), seed.user(uid).get("phone"), 0));
                for (Object member : ((Map<?, ?>) team.get("field4")).values()) {
                    Map<?, ?> m = (Map<?, ?>) member;
                    String id = seed.uidOf((String) m.get("field0"));
                    users.add(user(newId, id == null ? "0" : id, (String) m.get("field1"), (String) m.get("field0"), 0));
                }
                orgs.put(newId, AaceStore.record("id", newId, "name", team.get("field3"), "city", team.get("field0"), "industry", team.get("field1"),
                        "admins", new ArrayList<>(Collections.singletonList(uid)), "departments", new ArrayList<>(), "users", users));
                return values(newId);
            }
            case "MailConf.modifyUserEmail":
                // binds a mailbox to the caller's membership of an org: the member's email there
                for (Object user : (List<?>) org(args.get(0)).get("users")) {
                    if (uid.equals(String.valueOf(((Map<?, ?>) user).get("uid")))) {
                        ((Map<String, Object>) user).put("email", args.get(1));
                    }
                }
                return new ArrayList<>();
            case "Contacts.updateOrgUser":
                // an admin's edit of a member: department, name, mobile, title and remark
                for (Object user : (List<?>) org(args.get(0)).get("users")) {
                    if (((Number) args.get(1)).longValue() == ((Number) ((Map<?, ?>) user).get("uid")).longValue()) {
                        ((Map<String, Object>) user).putAll(AaceStore.record("departmentId", args.get(2), "name", args.get(3), "mobile", args.get(4),
                                "title", args.get(5), "remark", args.get(6)));
                    }
                }
                return new ArrayList<>();
            case "TeamSrv.getIndustryList": {
                List<Object> industries = new ArrayList<>();
                for (String key : new TreeSet<>(seed.props.stringPropertyNames())) {
                    if (key.startsWith("industry.")) {
                        String[] entry = seed.props.getProperty(key).split(",");
                        industries.add(AaceStore.record("name", entry[0], "code", entry[1]));
                    }
                }
                return json(industries);
            }
            case "Contacts.getPublicServicePhone": {
                List<Object> services = new ArrayList<>();
                for (String key : new TreeSet<>(seed.props.stringPropertyNames())) {
                    if (key.startsWith("service.")) {
                        String[] entry = seed.props.getProperty(key).split(",");
                        services.add(AaceStore.record("service", entry[0], "subService", entry[1], "phone", entry[2]));
                    }
                }
                return json(services);
            }
            case "Friend.getUserByMobile": {
                String found = seed.uidOf((String) args.get(0));
                return found == null ? new ArrayList<>() : json(AaceStore.record("uid", found, "name", seed.user(found).get("name"), "mobile", seed.user(found).get("phone")));
            }
            case "Friend.sendFriendRequest": {
                String to = ((String) args.get(0)).isEmpty() ? seed.uidOf((String) args.get(1)) : (String) args.get(0);
                if (to == null || seed.user(to) == null || to.equals(uid)) {
                    throw new AaceStandin.Refused(500);
                }
                synchronized (requests) {
                    requests.removeIf(r -> uid.equals(r.get("uid")) && to.equals(r.get("to")));
                    requests.add(AaceStore.record("uid", uid, "to", to, "name", seed.user(uid).get("name"), "userName", seed.user(uid).get("name"),
                            "mobile", seed.user(uid).get("phone"), "orgId", seed.orgId, "orgName", org(seed.orgId).get("name"),
                            "source", String.valueOf(args.get(2)), "state", 0, "modifyTime", System.currentTimeMillis(), "content_new", args.get(4)));
                }
                push.accept(to, seed.user(uid).get("name") + ": " + args.get(4));
                return new ArrayList<>();
            }
            case "Friend.getFriendRequestList": {
                List<Object> list = new ArrayList<>();
                synchronized (requests) {
                    for (Map<String, Object> r : requests) {
                        if (uid.equals(r.get("to"))) {
                            list.add(r);
                        }
                    }
                    for (Map<String, Object> r : requests) { // a request I sent that was accepted: the other person, once
                        String to = (String) r.get("to");
                        if (uid.equals(r.get("uid")) && Integer.valueOf(1).equals(r.get("state"))
                                && list.stream().noneMatch(seen -> to.equals(((Map<?, ?>) seen).get("uid")) && Integer.valueOf(1).equals(((Map<?, ?>) seen).get("state")))) {
                            list.add(AaceStore.record("uid", to, "name", seed.user(to).get("name"), "userName", seed.user(to).get("name"),
                                    "mobile", seed.user(to).get("phone"), "orgId", seed.orgId, "orgName", org(seed.orgId).get("name"),
                                    "source", r.get("source"), "state", 1, "modifyTime", r.get("modifyTime")));
                        }
                    }
                }
                return json(list);
            }
            case "Friend.acceptFriendRequest":
            case "Friend.delFriendRequest":
                synchronized (requests) {
                    for (Map<String, Object> r : new ArrayList<>(requests)) {
                        if (uid.equals(r.get("to")) && String.valueOf(args.get(0)).equals(r.get("uid"))) {
                            if (method.equals("delFriendRequest")) {
                                requests.remove(r);
                            } else {
                                r.put("state", 1);
                                push.accept((String) r.get("uid"), seed.user(uid).get("name"));
                            }
                        }
                    }
                }
                return new ArrayList<>();
            case "Friend.matchContacts":
                phoneBooks.put(uid, gson.fromJson((String) args.get(0), String[].class));
                // the match of the numbers just kept
            case "Friend.getMatchedContacts": {
                List<Object> matched = new ArrayList<>();
                for (String mobile : phoneBooks.getOrDefault(uid, new String[0])) {
                    String found = seed.uidOf(mobile);
                    if (found != null && !found.equals(uid)) {
                        String name = seed.user(found).get("name"); // with its pinyin in capitals, which the list sorts under its first letter
                        matched.add(AaceStore.record("uid", found, "name", name, "mobile", mobile, "pinyin", PinYinUtils.getPinYin(name).toUpperCase(Locale.ROOT),
                                "type", logins.contains(found) ? 1 : 2));
                    }
                }
                return json(matched);
            }
            case "Contacts.hasLogin":
                return values(logins.contains(String.valueOf(args.get(0))));
            case "Contacts.getInstallSms":
                return values(seed.user(uid).get("name") + " invites you to " + args.get(0) + ": install the app and log in with this mobile number.");
            case "Contacts.setPersonalSetting":
                showsOrgInfo.put(uid, (Boolean) args.get(0));
                return new ArrayList<>();
            case "Contacts.getPersonalSetting":
                return values(showsOrgInfo.getOrDefault(args.isEmpty() ? uid : String.valueOf(args.get(0)), true));
            default:
                return null;
        }
    }

    private Map<String, Object> org(Object orgId) throws AaceStandin.Refused {
        Map<String, Object> org = orgs.get(((Number) orgId).longValue());
        if (org == null) {
            throw new AaceStandin.Refused(404);
        }
        return org;
    }

    private List<Object> json(Object value) {
        return values(gson.toJson(value));
    }

    private static List<Object> values(Object value) {
        List<Object> values = new ArrayList<>();
        values.add(value);
        return values;
    }
}
