// Stand-in for the server's agenda services (Workbench, MeetingInvite, Remind, Memo, Calendar, TeamSchedule, Task, Holiday) that WorkbenchClient calls with one JSON argument.
package com.belrebex.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Items are stored as they were sent (the object argument: remind, invite, memo, calendar, task, team, schedule,
 * remark, comment), each with a new id in its id field and its creator; edits merge the sent object, actions merge
 * their plain arguments into the item their ids name (complete/reopen set a task's status), deletes remove it, reads
 * answer the item or the caller's items; a read or edit of an item that is not there is refused (null: error 1003, deleted). The agenda (Workbench.getSchedules) lists the items of a time range whose
 * creator or members include the caller; a team's week (TeamSchedule.getTeamSchedule) its schedules and remarks. Opening a meeting's check-in gives it a new sign code, which
 * an invitee signs in with (a wrong code is refused; the invite read shows whether the caller signed in); a prompt to its
 * unread invitees keeps the time it was sent (remindAgainTime). Dismissing an agenda entry (Workbench.dismiss) marks it read for the caller,
 * also among its members. Quitting removes only the caller; cancel (and recallOrCancel) sets the cancelled (recalled) status; a memo
 * completed or deleted (updateRemindTime) leaves the agenda. A reminder switch or remark (setRemind, writeRemark) is the caller's own.
 * A team schedule whose member has another schedule at that time is refused with the conflict when checkConflict is asked.
 * Holidays are everyone's (type 6); a team notification is sent at once (sendTime, status 1) unless timed; a task carries its sub-tasks.
 */
class WorkbenchStore {
    static final List<String> SERVICES = Arrays.asList("Workbench", "MeetingInvite", "Remind", "Memo", "Calendar", "TeamSchedule", "Task", "Holiday");
    private static final List<String> DELETE = Arrays.asList("delete", "remove", "deleteRemark", "deleteComment", "removeComment");

    private final List<JsonObject> items = new ArrayList<>();

    /** The server's public holidays: the next New Year's Day, id 1. */
    WorkbenchStore() {
        Calendar day = Calendar.getInstance();
        day.set(day.get(Calendar.YEAR) + 1, Calendar.JANUARY, 1, 0, 0, 0);
        day.set(Calendar.MILLISECOND, 0);
        JsonObject holiday = new JsonObject();
        holiday.addProperty("_service", "Holiday");
        holiday.addProperty("_kind", "holiday");
        holiday.addProperty("creatorUid", "");
        holiday.addProperty("holidayId", 1);
        holiday.addProperty("holidayName", "New Year's Day");
        holiday.addProperty("holidayTime", day.getTimeInMillis());
        items.add(holiday);
    }

    synchronized String handle(String service, String method, String json, String uid, String name, long newId) {
        JsonObject args = json == null ? new JsonObject() : new JsonParser().parse(json).getAsJsonObject();
        String sent = null;
        for (Map.Entry<String, JsonElement> e : args.entrySet()) {
            if (e.getValue().isJsonObject()) {
                sent = e.getKey();
            }
        }
        if (service.equals("Workbench") && method.startsWith("get")) {
            return agenda(uid, args.get("startTime").getAsLong(), args.get("endTime").getAsLong()).toString();
        }
        if (method.equals("getTeamSchedule") || method.equals("getMemberSchedules")) {
            return week(args, method.equals("getMemberSchedules") ? args.get("memberId").getAsString() : uid).toString();
        }
        if (method.equals("sign")) {
            for (JsonObject invite : named(service, args)) {
                if (!args.get("signCode").equals(invite.get("signCode"))) {
                    return null;
                }
                for (JsonElement member : invite.getAsJsonArray("members")) {
                    if (uid.equals(member.getAsJsonObject().get("uid").getAsString())) {
                        member.getAsJsonObject().addProperty("signed", true);
                    }
                }
                invite.addProperty("signs", (invite.has("signs") ? invite.get("signs").getAsInt() : 0) + 1);
                return "[" + invite.get("signs") + "," + System.currentTimeMillis() + "]";
            }
            return null;
        }
        if (method.equals("openSign") || method.equals("prompt")) {
            for (JsonObject invite : named(service, args)) {
                if (method.equals("prompt")) {
                    invite.addProperty("remindAgainTime", System.currentTimeMillis());
                    return "null";
                }
                invite.add("signType", args.get("signType"));
                invite.addProperty("signModel", 1);
                invite.addProperty("signCode", String.valueOf(1000 + newId % 9000));
                return invite.get("signCode").toString();
            }
            return null;
        }
        if (method.endsWith("Minutes")) {
            for (JsonObject invite : named(service, args)) {
                if (method.equals("postMinutes")) {
                    args.getAsJsonObject("minutes").addProperty("updateTime", System.currentTimeMillis());
                    invite.add("minutes", args.get("minutes"));
                } else {
                    invite.remove("minutes");
                }
            }
            return "null";
        }
        if ("schedule".equals(sent) && args.has("checkConflict") && args.get("checkConflict").getAsBoolean() && conflicts(args.getAsJsonObject(sent))) {
            return "{\"conflict\":{}}";
        }
        if (sent != null && (method.startsWith("create") || method.startsWith("post") || method.startsWith("add"))) {
            JsonObject item = args.remove(sent).getAsJsonObject();
            merge(item, args);
            item.addProperty("_service", service);
            item.addProperty("_kind", sent);
            item.addProperty(idField(sent), newId);
            if (!item.has("creatorUid") || item.get("creatorUid").getAsString().isEmpty()) {
                item.addProperty("creatorUid", uid);
                item.addProperty("creatorName", name);
            }
            item.addProperty("createTime", System.currentTimeMillis());
            if (sent.equals("remind") && item.has("type") && item.get("type").getAsInt() == 2) { // a team notification: sent now, or pending until its timed send
                boolean timed = item.get("isTimingSend").getAsBoolean() && item.get("sendTime").getAsLong() > System.currentTimeMillis();
                item.addProperty("sendTime", timed ? item.get("sendTime").getAsLong() : System.currentTimeMillis());
                item.addProperty("status", timed ? 0 : 1);
            }
            items.add(item);
            return method.equals("createTeam") ? "[]" : service.equals("TeamSchedule") && sent.equals("schedule") ? "{\"scheduleId\":" + newId + "}" : String.valueOf(newId);
        }
        List<JsonObject> named = named(service, sent != null ? args.get(sent).getAsJsonObject() : args);
        if (sent != null) {
            String kind = sent;
            named.removeIf(item -> !item.get("_kind").getAsString().equals(kind)); // an edit names its item by its own id only
            for (JsonObject item : named) {
                args.get(sent).getAsJsonObject().entrySet().forEach(e -> item.add(e.getKey(), e.getValue()));
            }
            return named.isEmpty() ? null : service.equals("TeamSchedule") && sent.equals("schedule") ? "{\"scheduleId\":" + named.get(0).get("scheduleId") + "}"
                    : named.get(0).get(idField(sent)).toString();
        }
        if (method.equals("dismiss")) {
            for (JsonObject item : named) {
                item.addProperty("readBy_" + uid, 1);
                JsonObject me = member(item, "members", uid);
                if (me != null && (!me.has("status") || me.get("status").getAsInt() == 0)) {
                    me.addProperty("status", 1);
                }
            }
            return "null";
        }
        if (method.equals("quit")) { // the caller leaves: off the members, and off the agenda of the creator
            for (JsonObject item : named) {
                item.getAsJsonArray("members").remove(member(item, "members", uid));
                item.addProperty("quitBy_" + uid, 1);
            }
            return "null";
        }
        if (!service.equals("Task") && (method.equals("setRemind") || method.equals("writeRemark"))) { // the caller's own switch or remark
            String field = method.equals("setRemind") ? "personRemind" : "personMark";
            for (JsonObject item : named) {
                item.add(field + "_" + uid, args.get(method.equals("setRemind") ? "remind" : field));
            }
            return "null";
        }
        if (DELETE.contains(method)) {
            items.removeAll(named);
            return "null";
        }
        if (method.startsWith("get") && args.size() > 0 && !method.endsWith("s")) {
            if (named.isEmpty()) {
                return null;
            }
            JsonObject read = named.get(0).deepCopy(); // as the caller reads it: his own switch and remark, a task with its sub-tasks
            read.addProperty("personRemind", !read.has("personRemind_" + uid) || read.get("personRemind_" + uid).getAsBoolean());
            read.add("personMark", read.get("personMark_" + uid));
            read.entrySet().removeIf(e -> e.getKey().matches(".+_\\d+")); // what is kept per user (field_uid)
            if (service.equals("Task")) {
                read.add("subTasks", subTasks(read));
                read.addProperty("subTaskCounts", read.getAsJsonArray("subTasks").size());
            }
            if (!service.equals("MeetingInvite")) {
                return read.toString();
            }
            boolean signed = false;
            for (JsonElement member : read.has("members") ? read.getAsJsonArray("members") : new JsonArray()) {
                signed |= uid.equals(member.getAsJsonObject().get("uid").getAsString()) && member.getAsJsonObject().has("signed");
            }
            read.addProperty("sign", signed);
            return read.toString();
        }
        if (method.startsWith("get")) {
            return list(service, method, args, uid);
        }
        for (JsonObject item : named) {
            merge(item, args);
            if (method.equals("complete") || method.equals("reopen") || method.equals("updateRemindTime")) {
                item.addProperty("status", method.equals("reopen") ? 0 : 1);
            }
            if (method.equals("cancel") || method.equals("recallOrCancel")) { // a team notification not yet sent is cancelled, a sent one recalled
                item.addProperty("status", method.equals("cancel") || item.get("status").getAsInt() == 0 ? 2 : 4);
            }
        }
        return "null";
    }

    private String list(String service, String method, JsonObject args, String uid) {
        JsonArray found = new JsonArray();
        for (JsonObject item : items) {
            boolean comment = item.get("_kind").getAsString().equals("comment");
            if (!item.get("_service").getAsString().equals(service) || comment != method.equals("getComments")
                    || (method.equals("getTeams") && !item.get("_kind").getAsString().equals("team"))
                    || (comment ? !item.get(idOf(args)).equals(args.get(idOf(args))) : !concerns(item, uid))) {
                continue;
            }
            if (service.equals("Task") && !comment) {
                long parent = item.has("parentId") ? item.get("parentId").getAsLong() : 0;
                boolean finished = item.get("status").getAsInt() == 1;
                if (method.equals("getSubTasks") ? parent != args.get("taskId").getAsLong()
                        : parent != 0 || finished != method.equals("getFinishedTasks") || args.get(method.equals("getTasks") ? "pageNo" : "cursorId").getAsLong() > (method.equals("getTasks") ? 1 : 0)) {
                    continue;
                }
                item.addProperty("subTaskCounts", subTasks(item).size());
            }
            found.add(item);
        }
        if (service.equals("Task") && method.equals("getComments")) {
            JsonObject result = new JsonObject();
            result.add("commentVOs", found);
            result.addProperty("end", true);
            return result.toString();
        }
        return found.toString();
    }

    /** A week of a team's schedules (or a member's: whoever) and the team's remarks shown in that week. */
    private JsonObject week(JsonObject args, String whoever) {
        long start = args.get("startTime").getAsLong();
        long end = args.get("endTime").getAsLong();
        JsonArray schedules = new JsonArray();
        for (JsonElement entry : agenda(whoever, start, end)) {
            if (entry.getAsJsonObject().get("workbenchType").getAsInt() == 7 && (!args.has("teamId") || args.get("teamId").equals(entry.getAsJsonObject().get("teamId")))) {
                schedules.add(entry);
            }
        }
        JsonArray remarks = new JsonArray();
        for (JsonObject item : items) {
            if (item.get("_kind").getAsString().equals("remark") && item.get("teamId").equals(args.get("teamId"))
                    && item.get("showTime").getAsLong() >= start && item.get("showTime").getAsLong() <= end) {
                remarks.add(item);
            }
        }
        JsonObject week = new JsonObject();
        week.add("schedules", schedules);
        week.add("remarks", remarks);
        return week;
    }

    /** The caller's items of a time range as agenda entries (WorkbenchDetailVo): the type, id, title and times of each kind. */
    private JsonArray agenda(String uid, long startTime, long endTime) {
        JsonArray found = new JsonArray();
        for (JsonObject item : items) {
            String kind = item.get("_kind").getAsString();
            int type = kind.equals("memo") ? 1 : kind.equals("invite") ? 3 : kind.equals("remind") ? (item.has("type") && item.get("type").getAsInt() == 2 ? 2 : 5)
                    : kind.equals("calendar") ? 10 : kind.equals("schedule") ? 7 : kind.equals("holiday") ? 6 : 0;
            long start = item.has("beginTime") ? item.get("beginTime").getAsLong() : item.has("remindTime") ? item.get("remindTime").getAsLong()
                    : item.has("holidayTime") ? item.get("holidayTime").getAsLong() : 0;
            if (type == 0 || (type != 6 && !concerns(item, uid)) || start < startTime || start > endTime || (type == 1 && item.has("status") && item.get("status").getAsInt() == 1)) {
                continue;
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("workbenchType", type);
            entry.add("bid", item.get(idField(kind)));
            entry.add("title", item.get(type == 6 ? "holidayName" : "content"));
            entry.addProperty("startTime", start);
            entry.add("endTime", item.has("endTime") ? item.get("endTime") : new JsonPrimitive(start));
            entry.add("remindTime", item.has("remindTime") ? item.get("remindTime") : new JsonPrimitive(start));
            entry.add("teamId", item.has("teamId") ? item.get("teamId") : JsonNull.INSTANCE);
            JsonObject from = new JsonObject();
            from.add("uid", item.get("creatorUid"));
            from.add("name", item.get("creatorName"));
            entry.addProperty("fromUser", from.toString());
            entry.addProperty("readStatus", item.has("readBy_" + uid) ? 1 : 0);
            entry.addProperty("cancelStatus", item.has("status") && item.get("status").getAsInt() == 2 ? 1 : 0);
            if (type == 7) {
                entry.addProperty("extra", item.toString()); // the team schedule itself
            }
            found.add(entry);
        }
        return found;
    }

    /** Whether the caller created the item or is its charger or one of its members. */
    private static boolean concerns(JsonObject item, String uid) {
        if (item.has("quitBy_" + uid)) {
            return false;
        }
        if (uid.equals(item.get("creatorUid").getAsString())) {
            return true;
        }
        for (String field : new String[]{"members", "charger", "leaders"}) {
            if (member(item, field, uid) != null) {
                return true;
            }
        }
        return false;
    }

    /** The caller's entry in the item's field (a list of people or one person), or null. */
    private static JsonObject member(JsonObject item, String field, String uid) {
        JsonElement people = item.get(field);
        for (JsonElement person : people == null || people.isJsonNull() ? new JsonArray() : people.isJsonArray() ? people.getAsJsonArray() : single(people)) {
            if (person.isJsonObject() && person.getAsJsonObject().has("uid") && uid.equals(person.getAsJsonObject().get("uid").getAsString())) {
                return person.getAsJsonObject();
            }
        }
        return null;
    }

    /** Whether another team schedule of one of the schedule's members overlaps its time. */
    private boolean conflicts(JsonObject schedule) {
        for (JsonObject item : items) {
            if (item.get("_kind").getAsString().equals("schedule") && !item.get("scheduleId").equals(schedule.get("scheduleId"))
                    && item.get("beginTime").getAsLong() < schedule.get("endTime").getAsLong() && schedule.get("beginTime").getAsLong() < item.get("endTime").getAsLong()) {
                for (JsonElement person : schedule.getAsJsonArray("members")) {
                    if (member(item, "members", person.getAsJsonObject().get("uid").getAsString()) != null) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** The task's sub-tasks. */
    private JsonArray subTasks(JsonObject task) {
        JsonArray found = new JsonArray();
        for (JsonObject item : items) {
            if (item.get("_kind").getAsString().equals("task") && item.has("parentId") && item.get("parentId").equals(task.get("taskId"))) {
                found.add(item.deepCopy());
            }
        }
        return found;
    }

    private static JsonArray single(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    /** The items of the service that an id argument (remindId, meetingId, bid ...; a comment's or remark's id alone) names. */
    private List<JsonObject> named(String service, JsonObject args) {
        List<JsonObject> found = new ArrayList<>();
        JsonObject ids = args;
        for (String only : new String[]{"commentId", "remarkId"}) {
            if (args.has(only)) {
                ids = new JsonObject();
                ids.add(only, args.get(only));
            }
        }
        for (JsonObject item : items) {
            for (Map.Entry<String, JsonElement> e : ids.entrySet()) {
                String field = e.getKey();
                boolean own = item.get(idField(item.get("_kind").getAsString())).equals(e.getValue());
                if ((field.equals("bid") && own) || (field.endsWith("Id") && !field.equals("firstId") && e.getValue().getAsLong() != 0
                        && item.get("_service").getAsString().equals(service) && idField(item.get("_kind").getAsString()).equals(field) && own)) {
                    found.add(item);
                    break;
                }
            }
        }
        return found;
    }

    private static String idOf(JsonObject args) {
        return args.has("meetingId") ? "meetingId" : "taskId";
    }

    private static String idField(String kind) {
        return kind.equals("invite") ? "meetingId" : kind + "Id";
    }

    private static void merge(JsonObject item, JsonObject values) {
        for (Map.Entry<String, JsonElement> e : values.entrySet()) {
            if (!e.getValue().isJsonObject()) {
                item.add(e.getKey(), e.getValue());
            }
        }
    }
}
