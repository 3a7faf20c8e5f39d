package com.belrebex.standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the server's cloud disk (service "YunpanCenter"): each account's folders and files (a file
 * counts once its upload has ended), and the files and folders shared between accounts. A file's content is
 * served by the HTTP stand-in at its download url (disk/ID/NAME), the key of its upload to the disk's upload host.
 */
class YunpanStore {
    private final List<Map<String, Object>> dirs = new ArrayList<>();
    private final List<Map<String, Object>> files = new ArrayList<>();
    private final List<Map<String, Object>> shares = new ArrayList<>();
    private final String base;

    YunpanStore(String base) {
        this.base = base;
    }

    /** The outputs of a YunpanCenter method, or null when the generic store answers it. */
    @SuppressWarnings("unchecked")
    synchronized List<Object> handle(String method, List<Object> args, String uid, long id) throws AaceStandin.Refused {
        long now = System.currentTimeMillis();
        switch (method) {
            case "getDirData": {
                List<Object> foundDirs = new ArrayList<>();
                List<Object> foundFiles = new ArrayList<>();
                collect(uid, (Long) args.get(1), (Boolean) args.get(2), foundDirs, foundFiles);
                return values(foundDirs, foundFiles);
            }
            case "getPublicData":
                return values(new ArrayList<>());
            case "addDir":
                dirs.add(AaceStore.record("id", id, "parentId", args.get(2), "name", args.get(1), "time", now, "uid", uid));
                return values(id, args.get(1));
            case "delDir":
                remove(known(dirs, args.get(1), uid));
                return values();
            case "delFile":
                files.remove(known(files, args.get(1), uid));
                return values();
            case "modifyDirName":
            case "modifyFileName":
                known(method.equals("modifyDirName") ? dirs : files, args.get(1), uid).put("name", args.get(2));
                return values();
            case "moveDir":
            case "moveFile": {
                Map<String, Object> item = known(method.equals("moveDir") ? dirs : files, args.get(1), uid);
                item.put(method.equals("moveDir") ? "parentId" : "dirId", args.get(2));
                return values(item.get("name"));
            }
            case "getUploadInfo": {
                Map<String, Object> file = new LinkedHashMap<>((Map<String, Object>) args.get(2));
                file.putAll(AaceStore.record("id", id, "dirId", args.get(1), "time", now, "uid", uid, "uploaded", false));
                files.add(file);
                // the key is the path the upload host keeps the file at; the token has Qiniu's form (scope and deadline)
                String key = "disk/" + id + "/" + file.get("name");
                String policy = "{\"scope\":\"disk:" + key + "\",\"deadline\":" + (now / 1000 + 3600) + "}";
                // The access-key part is fixed and the middle part is a random UUID, whereas a
                // real Qiniu upload token carries the URL-safe Base64 HMAC-SHA1 signature of the
                // encoded policy made with the account's secret key, so this token only has
                // Qiniu's shape and a real Qiniu upload host would not accept it.
                String token = "standin:" + UUID.randomUUID() + ":" + Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
                return values(AaceStore.record("key", key, "token", token, "fileId", id,
                        "name", file.get("name"), "storageType", 0, "url", url(file)));
            }
            case "uploadEnd": {
                Map<String, Object> file = known(files, args.get(1), uid);
                if ((Boolean) args.get(3)) {
                    file.put("uploaded", true);
                } else {
                    files.remove(file);
                }
                return values();
            }
            case "getDownUrl":
            case "getDownUrlPublic":
                return values(url(known(files, args.get(1), uid)));
            case "addUserShare": {
                List<Map<String, Object>> items = new ArrayList<>(files);
                items.addAll(dirs);
                Map<String, Object> file = known(items, args.get(0), uid);
                shares.add(AaceStore.record("id", id, "orgId", args.get(1), "info", file, "users", args.get(3), "uid", uid, "name", args.get(2)));
                return values(id);
            }
            case "getUserShare": {
                List<Object> to = new ArrayList<>();
                List<Object> from = new ArrayList<>();
                for (Map<String, Object> share : shares) {
                    if (uid.equals(share.get("uid"))) {
                        to.add(share);
                    }
                    for (Object user : (List<?>) share.get("users")) {
                        if (uid.equals(((Map<?, ?>) user).get("uid"))) {
                            from.add(share);
                        }
                    }
                }
                return values(to, from);
            }
            case "delUserShare":
                shares.removeIf(share -> share.get("id").equals(args.get(0)) && uid.equals(share.get("uid")));
                return values();
            case "getDownUrlFromOther": {
                Map<String, Object> file = shared(args.get(2), uid);
                return values(file, url(file));
            }
            case "collectOtherShare":
                return values(copy(shared(args.get(4), uid), (Long) args.get(1), uid, id));
            case "collectFile":
                return values(copy(known(files, args.get(1), null), (Long) args.get(2), uid, id));
            case "collectDir": {
                Map<String, Object> dir = known(dirs, args.get(1), null);
                Map<String, Object> copy = new LinkedHashMap<>(dir);
                copy.putAll(AaceStore.record("id", id, "parentId", args.get(2), "time", now, "uid", uid));
                dirs.add(copy);
                List<Object> copies = new ArrayList<>();
                for (Map<String, Object> file : new ArrayList<>(files)) {
                    if (dir.get("id").equals(file.get("dirId")) && Boolean.TRUE.equals(file.get("uploaded"))) {
                        copies.add(copy(file, id, uid, id * 1000 + copies.size() + 1));
                    }
                }
                return values(Arrays.asList(copy), copies);
            }
            default:
                return null;
        }
    }

    private void collect(String uid, long dirId, boolean recursive, List<Object> foundDirs, List<Object> foundFiles) {
        for (Map<String, Object> dir : new ArrayList<>(dirs)) {
            if (uid.equals(dir.get("uid")) && String.valueOf(dirId).equals(String.valueOf(dir.get("parentId")))) {
                foundDirs.add(dir);
                if (recursive) {
                    collect(uid, (Long) dir.get("id"), true, foundDirs, foundFiles);
                }
            }
        }
        for (Map<String, Object> file : files) {
            if (uid.equals(file.get("uid")) && Boolean.TRUE.equals(file.get("uploaded")) && String.valueOf(dirId).equals(String.valueOf(file.get("dirId")))) {
                foundFiles.add(file);
            }
        }
    }

    private void remove(Map<String, Object> dir) {
        dirs.remove(dir);
        files.removeIf(file -> dir.get("id").equals(file.get("dirId")));
        for (Map<String, Object> child : new ArrayList<>(dirs)) {
            if (dir.get("id").equals(child.get("parentId"))) {
                remove(child);
            }
        }
    }

    private Map<String, Object> copy(Map<String, Object> file, long dirId, String uid, long id) {
        Map<String, Object> copy = new LinkedHashMap<>(file);
        copy.putAll(AaceStore.record("id", id, "dirId", dirId, "uid", uid, "time", System.currentTimeMillis(), "source", url(file)));
        files.add(copy);
        return copy;
    }

    /** A file shared with uid. */
    private Map<String, Object> shared(Object fileId, String uid) throws AaceStandin.Refused {
        for (Map<String, Object> share : shares) {
            @SuppressWarnings("unchecked")
            Map<String, Object> file = (Map<String, Object>) share.get("info");
            for (Object user : (List<?>) share.get("users")) {
                if (uid.equals(((Map<?, ?>) user).get("uid")) && file.get("id").equals(fileId)) {
                    return file;
                }
            }
        }
        throw new AaceStandin.Refused(404);
    }

    private String url(Map<String, Object> file) {
        return file.containsKey("source") ? (String) file.get("source") : base + "disk/" + file.get("id") + "/" + file.get("name");
    }

    private static Map<String, Object> known(List<Map<String, Object>> items, Object id, String uid) throws AaceStandin.Refused {
        for (Map<String, Object> item : items) {
            if (item.get("id").equals(id) && (uid == null || uid.equals(item.get("uid")))) {
                return item;
            }
        }
        throw new AaceStandin.Refused(404);
    }

    private static List<Object> values(Object... values) {
        return new ArrayList<>(Arrays.asList(values));
    }
}
