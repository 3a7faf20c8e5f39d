// Stand-in for the server's Traffic service: data-traffic gifts sent to colleagues, announced in their chats and claimed by them.
package com.belrebex.standin;

import com.belrebex.protocol.msgstruct.ImMessage;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

/**
 * sendTraffic keeps one gift per recipient and announces it to each in a chat message of type 28 (its extdata
 * names the gift); checkTrafficExpired answers the caller's gift the id names, giveTraffic claims it from now
 * (month 1) or from the first of a later month (2, 3). An unknown gift is refused with 404, a claimed one with 409.
 */
class TrafficStore {
    private final AaceStore store;

    TrafficStore(AaceStore store) {
        this.store = store;
    }

    List<Object> handle(String method, List<Object> args, String uid, long orgId, String userName, BiConsumer<String, ImMessage> chat) throws AaceStandin.Refused {
        synchronized (store) {
            switch (method) {
                case "sendTraffic": {
                    long sendId = store.ids.incrementAndGet();
                    for (Object to : (List<?>) args.get(3)) {
                        long id = store.ids.incrementAndGet();
                        store.records("Traffic", "GiveDetail").add(AaceStore.record("trafficGiveDetailId", id, "sendId", sendId, "uid", to, "from", uid,
                                "orgId", orgId, "trafficCount", args.get(1), "title", args.get(0), "content", args.get(0), "isReceive", false,
                                "isExpired", false, "activationDate", 0L));
                        ImMessage message = new ImMessage();
                        message.setType(28);
                        message.setUserName(userName);
                        message.setMessage(String.valueOf(args.get(0)).getBytes(StandardCharsets.UTF_8));
                        message.setExtdata(("{\"giveDetailId\":" + id + ",\"title\":\"" + args.get(0) + "\"}").getBytes(StandardCharsets.UTF_8));
                        chat.accept(String.valueOf(to), message);
                    }
                    return new ArrayList<>(Arrays.asList(sendId));
                }
                case "checkTrafficExpired":
                    return new ArrayList<>(Arrays.asList(gift(args.get(0), uid)));
                case "giveTraffic": {
                    Map<String, Object> gift = gift(args.get(0), uid);
                    if ((Boolean) gift.get("isReceive")) {
                        throw new AaceStandin.Refused(409);
                    }
                    Calendar start = Calendar.getInstance();
                    int month = ((Number) args.get(1)).intValue();
                    if (month > 1) {
                        start.add(Calendar.MONTH, month - 1);
                        start.set(Calendar.DAY_OF_MONTH, 1);
                    }
                    gift.put("isReceive", true);
                    gift.put("activationDate", start.getTimeInMillis());
                    return new ArrayList<>();
                }
                default:
                    return null;
            }
        }
    }

    private Map<String, Object> gift(Object id, String uid) throws AaceStandin.Refused {
        for (Map<String, Object> gift : store.records("Traffic", "GiveDetail")) {
            if (String.valueOf(id).equals(String.valueOf(gift.get("trafficGiveDetailId"))) && uid.equals(gift.get("uid"))) {
                return gift;
            }
        }
        throw new AaceStandin.Refused(404);
    }
}
