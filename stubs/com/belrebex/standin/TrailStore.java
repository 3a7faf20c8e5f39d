// Stand-in for the server's WorkingTrack service: the trails shared with a user, each announced in a chat (uploads are AaceStore's).
package com.belrebex.standin;

import com.belrebex.protocol.msgstruct.ImMessage;
import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

/**
 * addContrail, once AaceStore has kept the trail, sends each uid it is shared with a trail message (type 29) from the
 * uploader, whose extdata holds the trail's id, times, places, distance and close type; getReceivedContrails answers
 * the uploaded trails whose shareUids hold the caller and that began before lastTime, newest first, a page at a time,
 * and whether that was the last page; getContrail answers the uploaded trail its id names to its uploader or to a user
 * it was shared with, and refuses anyone else.
 */
class TrailStore {
    private final AaceStore store;

    TrailStore(AaceStore store) {
        this.store = store;
    }

    List<Object> received(List<Object> args, String uid) {
        List<Map<String, Object>> shared = new ArrayList<>();
        synchronized (store) {
            for (Map<String, Object> contrail : store.records("WorkingTrack", "Contrail")) {
                Object uids = contrail.get("shareUids");
                if (uids instanceof List && ((List<?>) uids).contains(uid) && ((Number) contrail.get("beginTime")).longValue() < (Long) args.get(0)) {
                    shared.add(contrail);
                }
            }
        }
        shared.sort(Comparator.comparingLong((Map<String, Object> c) -> ((Number) c.get("beginTime")).longValue()).reversed());
        int pageSize = ((Number) args.get(1)).intValue();
        boolean end = shared.size() <= pageSize;
        List<Map<String, Object>> page = new ArrayList<>(shared.subList(0, Math.min(pageSize, shared.size())));
        return new ArrayList<>(Collections.singletonList(AaceStore.record("contrailInfos", page, "isend", end)));
    }

    void shared(List<Object> added, String userName, BiConsumer<String, ImMessage> chat) {
        synchronized (store) {
            for (Map<String, Object> contrail : store.records("WorkingTrack", "Contrail")) {
                if (contrail.get("_id").equals(added.get(0)) && contrail.get("shareUids") instanceof List) {
                    ImMessage message = new ImMessage();
                    message.setType(29);
                    message.setUserName(userName);
                    message.setMessage(new byte[0]);
                    message.setExtdata(new Gson().toJson(AaceStore.record("recordId", contrail.get("contrailId"), "startTime", contrail.get("beginTime"),
                            "endTime", contrail.get("endTime"), "distance", contrail.get("kilometre"), "startAddress", contrail.get("beginLocation"),
                            "endAddress", contrail.get("endLocation"), "closeType", contrail.get("endStatus"))).getBytes(StandardCharsets.UTF_8));
                    for (Object to : (List<?>) contrail.get("shareUids")) {
                        chat.accept(String.valueOf(to), message);
                    }
                }
            }
        }
    }

    List<Object> contrail(List<Object> args, String uid) throws AaceStandin.Refused {
        synchronized (store) {
            for (Map<String, Object> contrail : store.records("WorkingTrack", "Contrail")) {
                Object uids = contrail.get("shareUids");
                if (((Number) contrail.get("contrailId")).longValue() == (Long) args.get(0)
                        && (uid.equals(contrail.get("uid")) || uids instanceof List && ((List<?>) uids).contains(uid))) {
                    return new ArrayList<>(Collections.singletonList(contrail));
                }
            }
        }
        throw new AaceStandin.Refused(404);
    }
}
