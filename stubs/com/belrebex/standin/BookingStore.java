package com.belrebex.standin;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the server's meeting room bookings (service "MeetingRoom") and booked phone meetings
 * (service "OrderPhone"), on the records of the generic AaceStore: the methods whose effect needs the
 * ids or times of stored records. A room is listed with its booked times on the day asked for (today for 0);
 * a suspended room and its bookings keep who suspended it and why. Returns null for the methods the generic store answers.
 */
class BookingStore {
    private final AaceStore store;

    BookingStore(AaceStore store) {
        this.store = store;
    }

    List<Object> handle(String service, String method, List<Object> args, Type[] outputs, String uid) throws AaceStandin.Refused {
        synchronized (store) {
            return service.equals("MeetingRoom") ? room(method, args, outputs, uid) : order(method, args, outputs, uid);
        }
    }

    private List<Object> room(String method, List<Object> args, Type[] outputs, String uid) throws AaceStandin.Refused {
        List<Map<String, Object>> rooms = store.records("MeetingRoom", "Room");
        List<Map<String, Object>> bookings = store.records("MeetingRoom", "Booking");
        switch (method) {
            case "addBooking": {
                Map<?, ?> sent = (Map<?, ?>) args.get(1);
                if (!clashes(bookings, sent.get("roomId"), num(sent.get("beginTime")), num(sent.get("endTime")), null).isEmpty()) {
                    throw new AaceStandin.Refused(1305);
                }
                Object roomName = find(rooms, "roomId", sent.get("roomId")).get("name");
                List<Object> values = store.handle("MeetingRoom", method, args, outputs, uid);
                Map<String, Object> booking = bookings.get(bookings.size() - 1);
                booking.put("bid", values.get(0));
                booking.put("roomName", roomName);
                return values;
            }
            case "modifyBooking": {
                Map<String, Object> booking = find(bookings, "bid", args.get(1));
                if (!clashes(bookings, booking.get("roomId"), num(args.get(2)), num(args.get(3)), booking).isEmpty()) {
                    throw new AaceStandin.Refused(1305);
                }
                booking.put("beginTime", args.get(2));
                booking.put("endTime", args.get(3));
                return list(booking.get("bid"));
            }
            case "cancelBooking":
                find(bookings, "bid", args.get(1)).put("isCanceled", true);
                return list();
            case "pushBooking":
                find(bookings, "bid", args.get(1)).put("isPushed", true);
                return list();
            case "enableRoom":
            case "disableRoom": {
                List<Map<String, Object>> marked = new ArrayList<>(bookings);
                marked.add(find(rooms, "roomId", args.get(1)));
                Object info = method.equals("enableRoom") ? AaceStore.record()
                        : AaceStore.record("name", find(store.records("Seed", "User"), "uid", uid).get("name"), "reason", args.get(2));
                for (Map<String, Object> record : marked) {
                    if (String.valueOf(args.get(1)).equals(String.valueOf(record.get("roomId")))) {
                        record.put("isDisabled", method.equals("disableRoom"));
                        record.put("disableInfo", info);
                    }
                }
                return list();
            }
            case "getRoomList": {
                Calendar day = Calendar.getInstance();
                day.setTimeInMillis(num(args.get(3)) == 0 ? System.currentTimeMillis() : num(args.get(3)));
                for (int field : new int[]{Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND}) {
                    day.set(field, 0);
                }
                List<Object> listed = new ArrayList<>();
                for (Map<String, Object> room : rooms) {
                    Map<String, Object> dayRoom = AaceStore.record();
                    dayRoom.putAll(room);
                    dayRoom.put("bookingTimes", times(clashes(bookings, room.get("roomId"), day.getTimeInMillis(), day.getTimeInMillis() + 86400000L, null)));
                    listed.add(dayRoom);
                }
                return list(listed);
            }
            case "remindAdmin":
                store.records("MeetingRoom", "Remind").add(AaceStore.record("orgId", args.get(0), "uid", args.get(1), "from", uid));
                return list();
            case "renameRoom":
                find(rooms, "roomId", args.get(0)).put("name", args.get(1));
                return list();
            case "getBooking": {
                Map<String, Object> booking = find(bookings, "bid", args.get(1));
                return list(booking, find(rooms, "roomId", booking.get("roomId")));
            }
            case "getRoomBookingList":
                return list(clashes(bookings, args.get(1), num(args.get(2)), num(args.get(3)), null));
            case "chooseRoom": {
                long begin = num(args.get(1));
                long end = num(args.get(2));
                List<Object> mine = new ArrayList<>();
                List<Object> free = new ArrayList<>();
                List<Object> clash = new ArrayList<>();
                for (Map<String, Object> room : rooms) {
                    List<Object> taken = clashes(bookings, room.get("roomId"), begin, end, null);
                    if (Boolean.TRUE.equals(room.get("isDisabled"))) {
                        continue;
                    }
                    if (taken.isEmpty()) {
                        free.add(room);
                        continue;
                    }
                    Map<String, Object> clashRoom = AaceStore.record();
                    clashRoom.putAll(room);
                    for (Object booking : taken) {
                        if (String.valueOf(uid).equals(((Map<?, ?>) booking).get("uid"))) {
                            mine.add(booking);
                        }
                    }
                    clashRoom.put("bookingTimes", times(taken));
                    clash.add(clashRoom);
                }
                return list(mine, free, clash);
            }
        }
        return null;
    }

    private List<Object> order(String method, List<Object> args, Type[] outputs, String uid) throws AaceStandin.Refused {
        List<Map<String, Object>> orders = store.records("OrderPhone", "Order");
        switch (method) {
            case "getOrderList": {
                List<Object> mine = new ArrayList<>();
                for (Map<String, Object> order : orders) {
                    if (member(order, uid) || String.valueOf(uid).equals(((Map<?, ?>) order.get("creator")).get("uid"))) {
                        mine.add(order);
                    }
                }
                return list(mine);
            }
            case "cancelOrder":
                find(orders, "orderId", args.get(1)).put("status", 3);
                return list();
            case "refuseOrder":
                ((List<?>) find(orders, "orderId", args.get(1)).get("members")).removeIf(m -> String.valueOf(uid).equals(((Map<?, ?>) m).get("uid")));
                return list();
        }
        return null;
    }

    private static boolean member(Map<String, Object> order, String uid) {
        for (Object m : (List<?>) order.get("members")) {
            if (String.valueOf(uid).equals(((Map<?, ?>) m).get("uid"))) {
                return true;
            }
        }
        return false;
    }

    /** The bookings of the room, not cancelled, that overlap begin..end, other than the one skipped. */
    private static List<Object> clashes(List<Map<String, Object>> bookings, Object roomId, long begin, long end, Map<String, Object> skipped) {
        List<Object> found = new ArrayList<>();
        for (Map<String, Object> booking : bookings) {
            if (booking != skipped && String.valueOf(roomId).equals(String.valueOf(booking.get("roomId"))) && !Boolean.TRUE.equals(booking.get("isCanceled"))
                    && num(booking.get("beginTime")) < end && num(booking.get("endTime")) > begin) {
                found.add(booking);
            }
        }
        return found;
    }

    /** The begin and end of each booking. */
    private static List<Object> times(List<Object> bookings) {
        List<Object> times = new ArrayList<>();
        for (Object booking : bookings) {
            times.add(AaceStore.record("beginTime", ((Map<?, ?>) booking).get("beginTime"), "endTime", ((Map<?, ?>) booking).get("endTime")));
        }
        return times;
    }

    private static Map<String, Object> find(List<Map<String, Object>> records, String field, Object value) throws AaceStandin.Refused {
        for (Map<String, Object> record : records) {
            if (String.valueOf(value).equals(String.valueOf(record.get(field)))) {
                return record;
            }
        }
        throw new AaceStandin.Refused(field.equals("bid") ? 1303 : field.equals("roomId") ? 1302 : 404);
    }

    private static long num(Object v) {
        return ((Number) v).longValue();
    }

    private static List<Object> list(Object... values) {
        return new ArrayList<>(Arrays.asList(values));
    }
}
