package com.belrebex.standin;

import com.belrebex.component.aace.packer.PackStruct;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the state of the app's server services: one store per service and entity (the method name
 * without its verb and list suffixes: addTalk / delTalk / getTalkList share "Talk"). The verb of the method
 * says what a request does: add/create/save/send... store what was sent (a record per struct or list
 * element, with a new id), set replaces the caller's own setting (the one its first argument names, when it
 * has more), modify/update/move change the record the id names, del/remove/
 * cancel delete it, and every other method reads: its outputs are filled from the entity's records (or the
 * service's records of the output's type), the one an id argument names first.
 */
class AaceStore {
    private static final String[] CREATE = {"add", "create", "new", "save", "send", "upload", "collect", "regist", "subscribe", "give", "gen", "click", "ack"};
    private static final String[] UPDATE = {"modify", "update", "move", "do", "mute"};
    private static final String[] DELETE = {"del", "delete", "remove", "cancel", "close", "clear", "finish", "kick"};
    private static final String[] SUFFIXES = {"List", "Infos", "Info", "Ids", "Data", "Batch", "ByType", "ByDesc", "s"};

    final AtomicLong ids = new AtomicLong(System.currentTimeMillis() % 1000000 * 1000);
    /** Chat messages' ids: 16 digits, rising, as the app takes one of fewer than 15 digits for none when it pages a group's texts. */
    final AtomicLong msgIds = new AtomicLong(System.currentTimeMillis() * 1000);
    private final Map<String, List<Map<String, Object>>> entities = new LinkedHashMap<>();

    static String verb(String method) {
        int i = 0;
        while (i < method.length() && Character.isLowerCase(method.charAt(i))) {
            i++;
        }
        return method.substring(0, i);
    }

    static String entity(String method) {
        String name = method.substring(verb(method).length());
        for (boolean trimmed = true; trimmed; ) {
            trimmed = false;
            for (String suffix : SUFFIXES) {
                if (name.length() > suffix.length() && name.endsWith(suffix)) {
                    name = name.substring(0, name.length() - suffix.length());
                    trimmed = true;
                }
            }
        }
        return name;
    }

    synchronized List<Map<String, Object>> records(String service, String entity) {
        return entities.computeIfAbsent(service + "." + entity, k -> new ArrayList<>());
    }

    synchronized List<Object> handle(String service, String method, List<Object> args, Type[] outputs, String uid) {
        String verb = verb(method);
        String entity = entity(method);
        List<Map<String, Object>> all = records(service, entity);
        List<Map<String, Object>> records = visible(all, uid);
        List<Map<String, Object>> touched = new ArrayList<>();
        if (is(verb, CREATE) || verb.equals("set")) {
            List<Map<String, Object>> sent = sent(args);
            if (verb.equals("set")) {
                for (Map<String, Object> record : records) {
                    if (record.get("_own") != null && (args.size() < 2 || (!sent.isEmpty() && sent.get(0).containsKey("_class")) || same(record.get("arg0"), args.get(0)))) {
                        all.remove(record);
                    }
                }
            }
            for (Map<String, Object> record : sent) {
                long id = ids.incrementAndGet();
                record.put("_id", id);
                record.put("_entity", entity);
                record.put("_uid", uid);
                if (verb.equals("set")) {
                    record.put("_own", String.valueOf(uid));
                }
                String idName = idField(record, entity);
                if (idName != null && empty(record.get(idName))) {
                    record.put(idName, record.get(idName) instanceof String ? String.valueOf(id) : (Object) id);
                }
                stamp(record, "time");
                stamp(record, "createTime");
                all.add(record);
                touched.add(record);
            }
        } else if (is(verb, UPDATE)) {
            for (Map<String, Object> record : named(records, entity, args)) {
                apply(record, entity, args);
                touched.add(record);
            }
        } else if (is(verb, DELETE) && entity.contains("All")) {
            all = records(service, entity.replace("All", ""));
            all.removeAll(visible(all, uid));
        } else if (is(verb, DELETE)) {
            all.removeAll(named(records, entity, args));
        }
        records = visible(all, uid);
        List<Object> values = new ArrayList<>();
        for (Type output : outputs) {
            values.add(read(service, entity, uid, records, touched, args, output));
        }
        return values;
    }

    /** The records a caller sees: all but the settings of other accounts. */
    private static List<Map<String, Object>> visible(List<Map<String, Object>> all, String uid) {
        List<Map<String, Object>> records = new ArrayList<>();
        for (Map<String, Object> record : all) {
            if (record.get("_own") == null || record.get("_own").equals(String.valueOf(uid))) {
                records.add(record);
            }
        }
        return records;
    }

    private Object read(String service, String entity, String uid, List<Map<String, Object>> records, List<Map<String, Object>> touched, List<Object> args, Type output) {
        Class<?> type = AaceCodec.raw(output);
        boolean list = List.class.isAssignableFrom(type) || Map.class.isAssignableFrom(type);
        if (!touched.isEmpty() && !list) {
            Map<String, Object> record = touched.get(touched.size() - 1);
            return isStruct(output) ? record : record.get("_id");
        }
        List<Map<String, Object>> candidates = records.isEmpty() ? visible(ofType(service, output), uid) : records;
        if (list) {
            List<Object> values = new ArrayList<>();
            for (Map<String, Object> record : candidates) {
                if (record.containsKey("value") ? !PackStruct.class.isAssignableFrom(element(output)) : fits(record, element(output))) {
                    values.add(record.containsKey("value") ? record.get("value") : record);
                }
            }
            return values;
        }
        List<Map<String, Object>> named = named(candidates, entity, args);
        Map<String, Object> record = !named.isEmpty() ? named.get(0) : candidates.isEmpty() ? null : candidates.get(candidates.size() - 1);
        if (record == null || isStruct(output)) {
            return record;
        }
        if (record.containsKey("value")) {
            return record.get("value");
        }
        for (Object v : record.values()) {
            if (AaceCodec.convert(v, output).equals(v)) {
                return v;
            }
        }
        return null;
    }

    private static boolean isStruct(Type output) {
        return PackStruct.class.isAssignableFrom(AaceCodec.raw(output));
    }

    private static Class<?> element(Type output) {
        return AaceCodec.raw(output instanceof ParameterizedType ? ((ParameterizedType) output).getActualTypeArguments()[0] : output);
    }

    /** A record fits the struct type it was sent as or that its entity names (YPDirInfo: "Dir"); records not made by a create fit any struct. */
    private static boolean fits(Map<String, Object> record, Class<?> type) {
        Object entity = record.get("_entity");
        return PackStruct.class.isAssignableFrom(type) && (entity == null || type.getSimpleName().contains((String) entity)
                || type.getSimpleName().equals(record.get("_class")));
    }

    /** The records of the service whose fields cover the fields of the output's struct type, else the seed's that share most fields. */
    private synchronized List<Map<String, Object>> ofType(String service, Type output) {
        Class<?> c = element(output);
        List<Map<String, Object>> found = new ArrayList<>();
        List<Map<String, Object>> seeded = null;
        if (!PackStruct.class.isAssignableFrom(c)) {
            return found;
        }
        List<String> names = new ArrayList<>();
        for (Field f : AaceCodec.structFields(c)) {
            names.add(f.getName().substring(0, f.getName().length() - 1));
        }
        int best = 1;
        for (Map.Entry<String, List<Map<String, Object>>> e : entities.entrySet()) {
            if (e.getKey().startsWith(service + ".")) {
                for (Map<String, Object> record : e.getValue()) {
                    if (record.keySet().containsAll(names) || c.getSimpleName().contains(String.valueOf(record.get("_entity")))) {
                        found.add(record);
                    }
                }
            } else if (e.getKey().startsWith("Seed.") && found.isEmpty() && !e.getValue().isEmpty()) {
                List<String> common = new ArrayList<>(names);
                common.retainAll(e.getValue().get(0).keySet());
                if (common.size() > best) {
                    best = common.size();
                    seeded = e.getValue();
                }
            }
        }
        return found.isEmpty() && seeded != null ? seeded : found;
    }

    /** The seed's organisation, departments and users, read by methods whose output type has their fields. */
    synchronized void seed(Seed seed) {
        Map<String, String> admin = seed.user(seed.admin);
        records("Seed", "Org").add(record("id", seed.orgId, "name", seed.orgName, "customerManager", admin.get("name"), "customerManagerPhone", admin.get("phone")));
        for (String key : seed.props.stringPropertyNames()) {
            if (key.startsWith("dept.") && key.endsWith(".name")) {
                String id = key.split("\\.")[1];
                records("Seed", "Department").add(record("id", Long.parseLong(id), "name", seed.props.getProperty(key),
                        "parentId", Long.parseLong(seed.props.getProperty("dept." + id + ".parent", "0")), "orgId", seed.orgId));
            }
        }
        for (Map.Entry<String, Map<String, String>> e : seed.users.entrySet()) {
            Map<String, String> user = e.getValue();
            records("Seed", "User").add(record("userId", e.getKey(), "uid", e.getKey(), "name", user.get("name"), "userName", user.get("name"),
                    "phone", user.get("phone"), "mobile", user.get("phone"), "deptId", Long.parseLong(user.getOrDefault("dept", "0")), "orgId", seed.orgId));
        }
    }

    static Map<String, Object> record(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /**
     * What a request sends: a record per struct argument (with the call's plain arguments beside its fields, "argN")
     * and list element, else one of all its arguments.
     */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> sent(List<Object> args) {
        List<Map<String, Object>> records = new ArrayList<>();
        boolean listed = false;
        for (Object arg : args) {
            listed |= arg instanceof Map || arg instanceof Collection;
            if (arg instanceof Map) {
                Map<String, Object> record = new LinkedHashMap<>((Map<String, Object>) arg);
                for (int i = 0; i < args.size(); i++) {
                    if (!(args.get(i) instanceof Map || args.get(i) instanceof Collection)) {
                        record.put("arg" + i, args.get(i));
                    }
                }
                records.add(record);
            } else if (arg instanceof Collection) {
                for (Object e : (Collection<?>) arg) {
                    records.add(e instanceof Map ? new LinkedHashMap<>((Map<String, Object>) e) : value(e));
                }
            }
        }
        if (!listed) {
            Map<String, Object> record = new LinkedHashMap<>();
            for (int i = 0; i < args.size(); i++) {
                record.put("arg" + i, args.get(i));
            }
            if (args.size() == 1) {
                record.put("value", args.get(0));
            }
            List<Object> strings = new ArrayList<>(args);
            strings.removeIf(arg -> !(arg instanceof String));
            if (strings.size() == 1) {
                record.put("name", strings.get(0));
            }
            records.add(record);
        }
        return records;
    }

    private static Map<String, Object> value(Object v) {
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("value", v);
        return record;
    }

    /** The records that an argument names: by id, by the entity's own id field, or by value. */
    private static List<Map<String, Object>> named(List<Map<String, Object>> records, String entity, List<Object> args) {
        List<Object> keys = new ArrayList<>();
        for (Object arg : args) {
            if (arg instanceof Collection) {
                keys.addAll((Collection<?>) arg);
            } else if (!(arg instanceof Boolean)) {
                keys.add(arg);
            }
        }
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> record : records) {
            String idName = idField(record, entity);
            for (Object key : keys) {
                if (same(record.get("_id"), key) || same(record.get("value"), key) || (idName != null && same(record.get(idName), key))) {
                    found.add(record);
                    break;
                }
            }
        }
        return found;
    }

    /** An update: string arguments go to the field the entity ends with (modifyFileName: "name"), a long after the id to the parent. */
    private static void apply(Map<String, Object> record, String entity, List<Object> args) {
        boolean afterId = false;
        for (Object arg : args) {
            if (arg instanceof Map) {
                Object id = record.get("_id");
                record.putAll((Map<String, ?>) arg);
                record.put("_id", id);
            } else if (arg instanceof String) {
                for (String field : record.keySet()) {
                    if (!field.startsWith("_") && record.get(field) instanceof String && entity.toLowerCase().endsWith(field.toLowerCase())) {
                        record.put(field, arg);
                        break;
                    }
                }
            } else if (arg instanceof Long && afterId && record.containsKey("parentId")) {
                record.put("parentId", arg);
            }
            afterId |= same(record.get("_id"), arg);
        }
    }

    private static String idField(Map<String, Object> record, String entity) {
        if (record.containsKey("id")) {
            return "id";
        }
        String word = entity.replaceAll(".*([A-Z][a-z0-9]*)$", "$1");
        for (String field : record.keySet()) {
            if (field.equalsIgnoreCase(word + "Id")) {
                return field;
            }
        }
        return null;
    }

    private static void stamp(Map<String, Object> record, String field) {
        if (record.get(field) instanceof Long && (Long) record.get(field) == 0) {
            record.put(field, System.currentTimeMillis());
        }
    }

    private static boolean empty(Object v) {
        return v == null || (v instanceof Number && ((Number) v).longValue() == 0) || "".equals(v);
    }

    private static boolean same(Object a, Object b) {
        if (a == null || b == null || empty(a)) {
            return false;
        }
        if (a instanceof Number || b instanceof Number) {
            return String.valueOf(a).equals(String.valueOf(b));
        }
        return Objects.equals(a, b);
    }

    private static boolean is(String verb, String[] verbs) {
        for (String v : verbs) {
            if (v.equals(verb)) {
                return true;
            }
        }
        return false;
    }
}
