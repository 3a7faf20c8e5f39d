package com.belrebex.standin;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.PackUtils;
import com.belrebex.protocol.msgstruct.ImMessage;
import com.belrebex.protocol.msgstruct.OfflineMsgRecord;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

/**
 * Stand-in for the app's AACE server: listens on 127.0.0.1 and speaks the transport of AaceManager (int32
 * length, byte type 0 request / 1 response / 2 push, int32 seq, int32 result, UTF service and method, packed
 * body). Logins are checked against the seed (a user marked guard logs in only from a device verified by
 * an SMS code: 325 otherwise); chat messages and work circle talks are stored and pushed to the
 * accounts they concern (the chats an account missed while logged out are answered to it as chat records),
 * a read receipt to the message's sender with the count still unread (and, asked for a
 * group message, which members have read it and which not), a card
 * recognition's result (CardRecognizer, through HttpStandin) to the user who asked for it; phone meetings
 * keep their attenders, muted members and status, an organisation its remaining call minutes (seed); the cloud disk
 * is YunpanStore; chat groups are GroupStore; the agenda services are WorkbenchStore; organisations,
 * friend requests, org admins and teams are ContactsStore; the step ranking PedometerStore; service accounts OpenAccountStore;
 * every other method goes to the generic AaceStore. A refused call answers with its non-zero result and no body.
 */
public class AaceStandin {
    private static final int REQUEST = 0;
    private static final int RESPONSE = 1;
    private static final int PUSH = 2;

    private final ServerSocket server;
    private final Seed seed;
    private final HttpStandin http;
    private final AaceCodec codec = new AaceCodec();
    private final AaceStore store = new AaceStore();
    private final WorkCircleStore workCircle;
    private final BookingStore bookings = new BookingStore(store);
    private final InvoiceStore invoices = new InvoiceStore(store);
    private final VoteStore votes = new VoteStore(store);
    private final ApproveStore approvals = new ApproveStore(store);
    private final HomepageStore homepages;
    private final VisitorStore visitors = new VisitorStore(store);
    private final TrailStore trails = new TrailStore(store);
    private final TrafficStore traffic = new TrafficStore(store);
    private final ChartReportStore reports = new ChartReportStore(store);
    private final IBeaconStore beacons = new IBeaconStore(store);
    private final YunpanStore yunpan;
    private final GroupStore groups;
    private final WorkbenchStore workbench = new WorkbenchStore();
    private final ContactsStore contacts;
    private final PedometerStore pedometer;
    private final OpenAccountStore openAccounts = new OpenAccountStore();
    private final Set<Conn> conns = ConcurrentHashMap.newKeySet();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, String> checkCodes = new ConcurrentHashMap<>();
    private final Map<String, String> scans = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Object>> meetings = new ConcurrentHashMap<>();
    private final Set<String> webLogins = ConcurrentHashMap.newKeySet();
    /** Per "uid cid": the newest message of the chat the user's app has had (pushed to it, or in a page it asked for). */
    private final Map<String, Long> told = new ConcurrentHashMap<>();
    private final Random random = new Random();

    AaceStandin(int port, Seed seed, HttpStandin http) throws IOException {
        this.seed = seed;
        this.http = http;
        yunpan = new YunpanStore(http.base());
        workCircle = new WorkCircleStore(seed);
        groups = new GroupStore(seed);
        contacts = new ContactsStore(seed);
        pedometer = new PedometerStore(seed, http);
        homepages = new HomepageStore(store, seed, http);
        http.recognized = (uid, result) -> conns.stream().filter(other -> String.valueOf(uid).equals(other.uid))
                .forEach(other -> other.push("Rolodex", "notifyRecognized", AaceCodec.push(result)));
        store.seed(seed);
        server = new ServerSocket();
        server.bind(new InetSocketAddress("127.0.0.1", port));
        Thread acceptor = new Thread(this::accept, "standin-aace");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    int port() {
        return server.getLocalPort();
    }

    void stop() throws IOException {
        server.close();
        for (Conn conn : conns) {
            conn.socket.close();
        }
    }

    /** A mail config the server knows, kept as uploadMailConfig keeps it (key "<domain>_imap"). */
    void putMailConfig(String key, String incoming, String outgoing) {
        synchronized (store) {
            store.records("MailConf", "MailConfig").add(map("key", key, "incoming", incoming, "outgoing", outgoing));
        }
    }

    /** The check code last sent (by getCheckCode) to a phone. */
    String checkCode(String phone) {
        return checkCodes.get(phone);
    }

    void record(String service, String entity, Object... pairs) {
        store.records(service, entity).add(AaceStore.record(pairs));
    }

    List<Map<String, Object>> records(String service, String entity) {
        synchronized (store) {
            return new ArrayList<>(store.records(service, entity));
        }
    }

    private void accept() {
        try {
            while (true) {
                Conn conn = new Conn(server.accept());
                conns.add(conn);
                Thread reader = new Thread(() -> serve(conn), "standin-aace-conn");
                reader.setDaemon(true);
                reader.start();
            }
        } catch (IOException e) {
        }
    }

    private void serve(Conn conn) {
        try (Socket socket = conn.socket) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            while (true) {
                int length = in.readInt();
                int type = in.readByte();
                int seq = in.readInt();
                in.readInt();
                String service = in.readUTF();
                String method = in.readUTF();
                byte[] body = new byte[length - 13 - service.getBytes(StandardCharsets.UTF_8).length - method.getBytes(StandardCharsets.UTF_8).length];
                in.readFully(body);
                if (type == REQUEST) {
                    answer(conn, seq, service, method, body);
                }
            }
        } catch (IOException e) {
        }
        conns.remove(conn);
    }

    private void answer(Conn conn, int seq, String service, String method, byte[] body) throws IOException {
        Type[] outputs = codec.outputs(service, method);
        if (outputs == null && service.equals("Pedometer")) {
            outputs = PedometerStore.outputs(method);
        }
        if (outputs == null) {
            outputs = WorkbenchStore.SERVICES.contains(service) ? new Type[]{String.class} : method.equals("shareEmail") ? new Type[]{String.class} : method.equals("getMailConfig") ? new Type[]{String.class, String.class} : new Type[0];
        }
        try {
            List<Object> values = call(conn, service, method, codec.readArgs(service, method, body), outputs);
            if (outputs.length < values.size()) {
                outputs = values.stream().map(Object::getClass).toArray(Type[]::new);
            }
            conn.send(RESPONSE, seq, 0, service, method, AaceCodec.response(0, outputs, values));
        } catch (Refused e) {
            conn.send(RESPONSE, seq, e.code, service, method, new byte[0]);
        } catch (PackException e) {
            conn.send(RESPONSE, seq, -90006, service, method, new byte[0]);
        } catch (RuntimeException e) {
            e.printStackTrace();
            conn.send(RESPONSE, seq, -1, service, method, new byte[0]);
        }
    }

    private List<Object> call(Conn conn, String service, String method, List<Object> args, Type[] outputs) throws Refused {
        List<Object> answered = contacts.handle(service, method, args, conn.uid, store.ids, (to, text) -> conns.stream()
                .filter(other -> to.equals(other.uid)).forEach(other -> other.push("Friend", "notifyFriendRequest", AaceCodec.push(text))));
        if (answered != null) {
            return answered;
        }
        switch (service + "." + method) {
            case "IMLogin.newPasswdLogin": {
                String uid = known((String) args.get(0));
                if (!seed.passwordMatches(uid, (String) args.get(1))) {
                    throw new Refused(302);
                }
                if ("true".equals(seed.user(uid).get("guard")) && !known(devices(uid), args.get(3))) {
                    throw new Refused(325);
                }
                if ((Boolean) args.get(4)) {
                    for (Conn other : conns) {
                        if (other != conn && uid.equals(other.uid)) {
                            other.push("IMSC", "forceDisconnect", AaceCodec.push(326));
                        }
                    }
                }
                return login(conn, uid, args.get(3));
            }
            case "IMLogin.newTokenLogin": {
                String uid = tokens.get((String) args.get(1));
                if (uid == null || !uid.equals(seed.uidOf((String) args.get(0)))) {
                    throw new Refused(309);
                }
                return login(conn, uid, null);
            }
            case "IMLogin.checkcodeLogin":
                checkCode((String) args.get(0), (String) args.get(1));
                return login(conn, known((String) args.get(0)), args.get(3));
            case "IMLogin.getCheckCode": {
                String code = String.format("%06d", random.nextInt(1000000));
                checkCodes.put((String) args.get(0), code);
                System.out.println("standin: check code for " + args.get(0) + " is " + code);
                String uid = seed.uidOf((String) args.get(0));
                return values(uid == null ? "" : uid);
            }
            case "IMLogin.verifyCheckCode":
                checkCode((String) args.get(0), (String) args.get(2));
                return values();
            case "IMLogin.verifyLoginCheckCode":
                checkCode((String) args.get(0), (String) args.get(1));
                remember(known((String) args.get(0)), args.get(2));
                return values();
            case "IMLogin.registUser":
                if (seed.uidOf((String) args.get(0)) != null) {
                    throw new Refused(305);
                }
                checkCode((String) args.get(0), (String) args.get(1));
                seed.addUser((String) args.get(0), (String) args.get(2));
                return values();
            case "IMLogin.modifyPasswd":
                for (Map.Entry<String, String> sent : checkCodes.entrySet()) {
                    // a reset sends the SMS check code as its ticket, and no old password
                    if (sent.getValue().equals(args.get(2)) || Seed.md5(sent.getValue()).equalsIgnoreCase((String) args.get(2))) {
                        seed.setPassword(known(sent.getKey()), (String) args.get(1));
                        return values();
                    }
                }
                if (!seed.passwordMatches(session(conn), (String) args.get(0))) {
                    throw new Refused(302);
                }
                seed.setPassword(conn.uid, (String) args.get(1));
                return values();
            case "IMLogin.getUidOrgInfo": {
                Map<String, String> admin = seed.user(seed.admin);
                List<Object> orgs = new ArrayList<>();
                if (seed.uidOf((String) args.get(0)) != null) {
                    orgs.add(map("orgName", seed.orgName, "adminName", admin.get("name"), "adminMobile", admin.get("phone")));
                }
                return values(orgs);
            }
            case "IMLogin.getGuardDevice":
                return values(devices(session(conn)));
            case "IMLogin.delGuardDevice":
                devices(session(conn)).removeIf(device -> args.get(1).equals(device.get("imei")));
                return values();
            case "IMLogin.scanTwoDimensionCode":
                scans.put((String) args.get(0), session(conn));
                return values(seed.user(conn.uid).get("name") + " @ " + args.get(1));
            case "IMLogin.twoDimensionCodeConfirm":
                if (!session(conn).equals(scans.get((String) args.get(0)))) {
                    throw new Refused(304);
                }
                webLogins.add(conn.uid);
                conn.push("WebStatus", "notifyWebStatus", AaceCodec.push(true, notifying(conn)));
                return values();
            case "AccountList.getAccountList": {
                String uid = known((String) args.get(0));
                return values(http.base(), Collections.singletonList(map("id", seed.orgId, "name", seed.orgName, "host", "127.0.0.1",
                        "port", port(), "userId", uid, "serverType", 0, "version", 1)));
            }
            case "SingleChat.sendMsg":
            case "GroupChat.sendMsg": {
                String from = session(conn);
                long msgId = store.msgIds.incrementAndGet();
                long time = System.currentTimeMillis();
                String to = String.valueOf(args.get(0));
                boolean group = service.equals("GroupChat");
                store.records(service, "Msg").add(map("msgId", msgId, "fromId", from, "toId", to, "msgType", args.get(1),
                        "message", args.get(2), "sendTime", time, "group", group, "isNeedBack", args.get(3), "isBida", args.get(4)));
                for (Conn other : conns) {
                    if (other.uid != null && !other.uid.equals(from) && (group ? groups.memberIds(Long.parseLong(to)).contains(other.uid) : other.uid.equals(to))) {
                        told.merge(other.uid + " " + (group ? to : from), msgId, Math::max);
                        other.push(service, method, AaceCodec.push(from, to, msgId, time, args.get(1), args.get(2), args.get(3), args.get(4)));
                    }
                }
                return values(msgId, time);
            }
            case "OfflineMsg.getSingleMsg":
                return messages("SingleChat", session(conn), String.valueOf(args.get(0)), (Long) args.get(1), null, (Integer) args.get(2));
            case "OfflineMsg.getSingleMsgByType":
                return messages("SingleChat", session(conn), String.valueOf(args.get(0)), (Long) args.get(1), args.get(2), (Integer) args.get(4));
            case "OfflineMsg.getChatRecords":
                return values(chatRecords(session(conn)));
            case "GroupChat.getMsgByDesc":
                return messages("GroupChat", session(conn), String.valueOf(args.get(0)), (Long) args.get(1), null, (Integer) args.get(2));
            case "GroupChat.getMsgByType":
                return messages("GroupChat", session(conn), String.valueOf(args.get(0)), (Long) args.get(1), args.get(2), (Integer) args.get(4));
            case "SingleChat.ackReadMsg":
            case "GroupChat.ackReadMsg": {
                List<Object> acked = new ArrayList<>();
                List<Object> answer = store.handle(service, method, args, outputs, conn.uid);
                for (Object ack : (List<?>) args.get(0)) {
                    acked.add(((Map<?, ?>) ack).get("msgId"));
                    read(service, ((Map<?, ?>) ack).get("msgId"));
                }
                return service.equals("GroupChat") ? values(acked) : answer;
            }
            case "GroupChat.getMsgReadStatus": {
                // the members but the sender, split by whether they acknowledged the message
                Object msgId = args.get(1);
                Object from = store.records(service, "Msg").stream().filter(msg -> msgId.equals(msg.get("msgId"))).map(msg -> msg.get("fromId")).findFirst().orElse(null);
                Set<Object> readers = store.records(service, "ReadMsg").stream().filter(ack -> msgId.equals(ack.get("msgId"))).map(ack -> ack.get("_uid")).collect(Collectors.toSet());
                List<String> others = groups.memberIds((Long) args.get(0)).stream().filter(uid -> !uid.equals(from)).collect(Collectors.toList());
                return values(others.stream().filter(readers::contains).collect(Collectors.toList()), others.stream().filter(uid -> !readers.contains(uid)).collect(Collectors.toList()));
            }
            case "MailConf.uploadMailConfig": {
                List<Map<String, Object>> configs = store.records(service, "MailConfig");
                synchronized (store) {
                    configs.removeIf(config -> args.get(0).equals(config.get("key")));
                    configs.add(map("key", args.get(0), "incoming", args.get(1), "outgoing", args.get(2)));
                }
                return values();
            }
            case "MailConf.getMailConfig":
                for (Map<String, Object> config : store.records(service, "MailConfig")) {
                    if (args.get(0).equals(config.get("key")) || String.valueOf(config.get("key")).startsWith(args.get(0) + "_")) {
                        return values(config.get("incoming"), config.get("outgoing"));
                    }
                }
                return values("", "");
            case "EmailShare.shareEmail": {
                String path = "share/mail/" + store.ids.incrementAndGet();
                http.put(path, String.valueOf(((Map<?, ?>) args.get(0)).get("field0")));
                return values(http.base() + path);
            }
            case "PhoneMeeting.createMeeting":
            case "PhoneMeeting.newBusinessCall": {
                String meetingId = String.valueOf(store.ids.incrementAndGet());
                List<Object> attenders = new ArrayList<>(method.equals("createMeeting") ? (List<?>) args.get(2) : Collections.singletonList(args.get(2)));
                meetings.put(meetingId, map("creator", args.get(1), "attenders", attenders, "muted", new ArrayList<>(), "status", 1));
                return method.equals("createMeeting") ? values(meetingId, members(attenders, true)) : values(meetingId);
            }
            case "PhoneMeeting.prepareCreateMeeting": {
                List<Object> outside = members((List<?>) args.get(2), false);
                List<Object> names = new ArrayList<>();
                for (Object attender : (List<?>) args.get(2)) {
                    if (outside.contains(((Map<?, ?>) attender).get("mobile"))) {
                        names.add(((Map<?, ?>) attender).get("username"));
                    }
                }
                return values(outside, names);
            }
            case "PhoneMeeting.addPeople":
                attenders(meeting(args.get(1))).addAll((List<?>) args.get(2));
                return values(members((List<?>) args.get(2), true));
            case "PhoneMeeting.delPeople":
                attenders(meeting(args.get(1))).removeIf(a -> args.get(2).equals(((Map<?, ?>) a).get("uid")) || args.get(3).equals(((Map<?, ?>) a).get("mobile")));
                return values();
            case "PhoneMeeting.mute":
            case "PhoneMeeting.cancelMute": {
                @SuppressWarnings("unchecked")
                List<Object> muted = (List<Object>) meeting(args.get(1)).get("muted");
                for (Object who : (List<?>) args.get(2)) {
                    muted.remove(who);
                    if (method.equals("mute")) {
                        muted.add(who);
                    }
                }
                return values(new ArrayList<>(muted));
            }
            case "PhoneMeeting.closeMeeting":
            case "PhoneMeeting.finishBusinessCall":
                meeting(args.get(1)).put("status", 0);
                return values();
            case "PhoneMeeting.getMeeetingStatus":
                return values(meeting(args.get(0)).get("status"));
            case "PhoneMeeting.getOrgLeftTime":
                return values(Integer.parseInt(seed.props.getProperty(args.get(0).equals(seed.orgId) ? "org.callMinutes"
                        : args.get(0).equals(seed.org2Id) ? "org2.callMinutes" : "", "0")));
            case "WorkingTrack.getReceivedContrails":
                return trails.received(args, session(conn));
            case "WorkingTrack.addContrail": {
                List<Object> added = store.handle(service, method, args, outputs, conn.uid);
                trails.shared(added, seed.user(conn.uid).get("name"), (to, message) -> chat("SingleChat", conn.uid, to, 29, message));
                return added;
            }
            case "WorkingTrack.getContrail":
                return trails.contrail(args, session(conn));
            case "SignInSrv.newAutomaticSign": {
                long time = System.currentTimeMillis();
                store.records(service, "Sign").add(map("uid", session(conn), "signTime", time));
                return values(1, time);
            }
            case "Vote.doVote":
                return votes.doVote(args, session(conn));
            case "ApproveSrv.doWorkFlow":
                return approvals.doWorkFlow(args);
            case "HomepageService.saveHomepageV":
                return homepages.saveHomepageV(args);
            case "HomepageService.saveCommonUtils":
                return homepages.saveCommonUtils(args, outputs, conn.uid);
            case "HomepageService.dashboard_v65":
                return homepages.dashboard(args, outputs, conn.uid);
            case "HomepageService.dashboard": // the admin's view reads the same homepage
                return store.handle(service, "dashboard_v65", args, outputs, conn.uid);
            case "WebStatus.setNotify":
                conn.push("WebStatus", "notifyWebStatus", AaceCodec.push(webLogins.contains(session(conn)), args.get(0)));
                break;
            case "WebStatus.kickOut":
                webLogins.remove(session(conn));
                conn.push("WebStatus", "notifyWebStatus", AaceCodec.push(false, notifying(conn)));
                break;
        }
        if (service.equals("WorkCircle")) {
            String owner = workCircle.owner(args.size() > 1 ? args.get(1) : null);
            List<Object> values = workCircle.handle(method, args, session(conn), seed.user(conn.uid).get("name"), store.ids.incrementAndGet());
            int type = method.equals("addTalk") ? 1 : method.equals("addTalkComment") ? 2 : method.equals("setTalkThumbup") ? 3 : 0;
            for (Conn other : conns) {
                if (type != 0 && other.uid != null && !other.uid.equals(conn.uid) && (type == 1 || other.uid.equals(owner))) {
                    other.push("WorkCircle", "notifyMsg", AaceCodec.push(Long.parseLong(conn.uid), System.currentTimeMillis(), type));
                }
            }
            if (values != null) {
                return values;
            }
        }
        if (service.equals("MeetingRoom") || service.equals("OrderPhone")) {
            List<Object> values = bookings.handle(service, method, args, outputs, conn.uid);
            if (values != null) {
                return values;
            }
        }
        if (service.equals("Traffic")) {
            List<Object> values = traffic.handle(method, args, session(conn), seed.orgId, seed.user(conn.uid).get("name"), (to, message) -> chat("SingleChat", conn.uid, to, 28, message));
            if (values != null) {
                return values;
            }
        }
        if (service.equals("SignInIBeacon")) {
            List<Object> values = beacons.handle(method, args, session(conn));
            if (values != null) {
                return values;
            }
        }
        if (service.equals("ChartReport")) {
            List<Object> values = reports.handle(method, args);
            if (values != null) {
                return values;
            }
        }
        if (service.equals("VisitSrv")) {
            return visitors.handle(method, args, session(conn));
        }
        if (service.equals("InvoiceTitle")) {
            return invoices.handle(method, args, session(conn));
        }
        if (service.equals("Pedometer")) {
            List<Object> values = pedometer.handle(method, args, conn.uid);
            if (values != null) {
                return values;
            }
        }
        if (service.equals("YunpanCenter")) {
            List<Object> values = yunpan.handle(method, args, session(conn), store.ids.incrementAndGet());
            if (values != null) {
                return values;
            }
        }
        if (service.equals("Group")) {
            List<Object> values = groups.handle(method, args, session(conn), store.ids);
            if (values != null) {
                return values;
            }
        }
        if (service.equals("IcOpenAccount")) {
            List<Object> values = openAccounts.handle(method, args, session(conn));
            if (values != null) {
                return values;
            }
        }
        if (WorkbenchStore.SERVICES.contains(service)) {
            String json = workbench.handle(service, method, (String) args.get(0), session(conn), seed.user(conn.uid).get("name"), store.ids.incrementAndGet());
            if (json == null) {
                throw new Refused(1003);
            }
            return values(json);
        }
        return store.handle(service, method, args, outputs, conn.uid);
    }

    /** Tells the sender of a read message how many of its receivers have not read it yet (chat id, message id, count). */
    private void read(String service, Object msgId) {
        for (Map<String, Object> msg : store.records(service, "Msg")) {
            if (msgId.equals(msg.get("msgId"))) {
                String to = (String) msg.get("toId");
                long readers = store.records(service, "ReadMsg").stream().filter(ack -> msgId.equals(ack.get("msgId"))).map(ack -> ack.get("_uid")).distinct().count();
                int unread = (int) Math.max(0, (service.equals("GroupChat") ? groups.memberCount(Long.parseLong(to)) - 1 : 1) - readers);
                conns.stream().filter(other -> msg.get("fromId").equals(other.uid)).forEach(other -> other.push(service, "ackReadMsg", AaceCodec.push(to, msgId, unread)));
            }
        }
    }

    /**
     * A chat message the server sends itself (a gift's notice, a system or group notice) to a user (SingleChat) or a group (GroupChat):
     * given its message id as its sequence id, as a sender's app gives its own, then kept and pushed as sendMsg is.
     */
    void chat(String service, String from, String to, int type, ImMessage message) {
        long msgId = store.msgIds.incrementAndGet();
        long time = System.currentTimeMillis();
        boolean group = service.equals("GroupChat");
        message.setSeqId(msgId);
        byte[] body = PackUtils.pack(message);
        store.records(service, "Msg").add(map("msgId", msgId, "fromId", from, "toId", to, "msgType", type, "message", body, "sendTime", time, "group", group));
        conns.stream().filter(other -> group ? groups.memberIds(Long.parseLong(to)).contains(other.uid) && !other.uid.equals(from) : to.equals(other.uid))
                .forEach(other -> {
                    told.merge(other.uid + " " + (group ? to : from), msgId, Math::max);
                    other.push(service, "sendMsg", AaceCodec.push(from, to, msgId, time, type, body));
                });
    }

    boolean online(String uid) {
        return conns.stream().anyMatch(conn -> uid.equals(conn.uid));
    }

    /**
     * A record for each chat (single, or a group of the user's) the user has messages in, sent or received: the count of those to the
     * user its app has not had (sent while it was logged out, the chat not opened since; 0 when none), the chat's last message (packed
     * as a page's record) and its id, the chat's name and whether the user pinned it.
     */
    private List<Object> chatRecords(String uid) {
        Map<String, Map<String, Object>> chats = new LinkedHashMap<>();
        for (String service : new String[]{"SingleChat", "GroupChat"}) {
            boolean group = service.equals("GroupChat");
            synchronized (store) {
                for (Map<String, Object> msg : store.records(service, "Msg")) {
                    boolean sent = uid.equals(msg.get("fromId"));
                    String cid = (String) (group || sent ? msg.get("toId") : msg.get("fromId"));
                    if (!(group ? groups.memberIds(Long.parseLong(cid)).contains(uid) : sent || uid.equals(msg.get("toId")))) {
                        continue;
                    }
                    Map<String, Object> chat = chats.computeIfAbsent(uid + " " + cid, k -> map("chatType", group ? 2 : 1, "unreadCount", 0,
                            "groupId", group ? Long.parseLong(cid) : 0L, "uid", group ? "" : cid, "name", group ? groups.name(Long.parseLong(cid))
                                    : seed.user(cid) == null ? "" : seed.user(cid).get("name"), "top", group ? 0 : pinned(uid, cid) ? 1 : 0));
                    if (!sent && (Long) msg.get("msgId") > told.getOrDefault(uid + " " + cid, 0L)) {
                        chat.put("unreadCount", (Integer) chat.get("unreadCount") + 1);
                    }
                    chat.put("lastMsgId", msg.get("msgId"));
                    chat.put("message", PackUtils.pack((OfflineMsgRecord) AaceCodec.convert(msg, OfflineMsgRecord.class)));
                }
            }
        }
        return new ArrayList<>(chats.values());
    }

    /** Whether the user pinned the single chat (OfflineMsg.setSingleTop: chat id, name, pinned). */
    private boolean pinned(String uid, String cid) {
        return store.records("OfflineMsg", "SingleTop").stream().anyMatch(top -> uid.equals(top.get("_own")) && cid.equals(top.get("arg0")) && Boolean.TRUE.equals(top.get("arg2")));
    }

    private Map<String, Object> meeting(Object meetingId) throws Refused {
        Map<String, Object> meeting = meetings.get(String.valueOf(meetingId));
        if (meeting == null) {
            throw new Refused(404);
        }
        return meeting;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> attenders(Map<String, Object> meeting) {
        return (List<Object>) meeting.get("attenders");
    }

    /** The uids of the attenders who have an account (app), or the phones of those who have none. */
    private List<Object> members(List<?> attenders, boolean app) {
        List<Object> found = new ArrayList<>();
        for (Object attender : attenders) {
            Map<?, ?> user = (Map<?, ?>) attender;
            String uid = seed.uidOf(String.valueOf(user.get("uid")).isEmpty() ? String.valueOf(user.get("mobile")) : String.valueOf(user.get("uid")));
            if (app == (uid != null)) {
                found.add(app ? uid : user.get("mobile"));
            }
        }
        return found;
    }

    private String known(String account) throws Refused {
        String uid = seed.uidOf(account);
        if (uid == null) {
            throw new Refused(301);
        }
        return uid;
    }

    private static String session(Conn conn) throws Refused {
        if (conn.uid == null) {
            throw new Refused(309);
        }
        return conn.uid;
    }

    private void checkCode(String phone, String code) throws Refused {
        String sent = checkCodes.get(phone);
        if (sent == null || !(sent.equals(code) || Seed.md5(sent).equalsIgnoreCase(code))) {
            throw new Refused(303);
        }
    }

    private boolean notifying(Conn conn) {
        boolean notify = true;
        for (Map<String, Object> set : store.records("WebStatus", "Notify")) {
            if (conn.uid.equals(set.get("_own"))) {
                notify = (Boolean) set.get("value");
            }
        }
        return notify;
    }

    private List<Map<String, Object>> devices(String uid) {
        return store.records("IMLogin", "GuardDevice:" + uid);
    }

    private static boolean known(List<Map<String, Object>> devices, Object device) {
        return devices.stream().anyMatch(d -> d.get("imei").equals(((Map<?, ?>) device).get("imei")));
    }

    @SuppressWarnings("unchecked")
    private void remember(String uid, Object device) {
        Map<String, Object> seen = new LinkedHashMap<>((Map<String, Object>) device);
        seen.put("lastLoginTime", System.currentTimeMillis() / 1000);
        devices(uid).removeIf(d -> d.get("imei").equals(seen.get("imei")));
        devices(uid).add(seen);
    }

    private List<Object> login(Conn conn, String uid, Object device) {
        conn.uid = uid;
        contacts.logins.add(uid);
        if (device != null) {
            remember(uid, device);
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, uid);
        Map<String, String> user = seed.user(uid);
        return values(map("loginToken", token, "userId", uid, "userName", user.get("name"), "timestamp", System.currentTimeMillis(),
                "orgIds", seed.orgIds(uid), "privateGroupVersion", 0L, "businessToken", Seed.md5(token),
                "mobileType", 0, "areaCode", "86", "orgStructs", seed.orgIds(uid).stream().map(id -> map("orgId", id, "enterpriseType", 0)).collect(Collectors.toList())));
    }

    /** A conversation's stored messages, newest first, older than lastId when it is set; and whether more are left. */
    private List<Object> messages(String service, String uid, String conversation, long lastId, Object msgType, int count) {
        List<Map<String, Object>> page = new ArrayList<>();
        List<Map<String, Object>> all = store.records(service, "Msg");
        boolean more = false;
        synchronized (store) {
            for (int i = all.size() - 1; i >= 0; i--) {
                Map<String, Object> msg = all.get(i);
                boolean inConversation = service.equals("GroupChat") ? conversation.equals(msg.get("toId"))
                        : (uid.equals(msg.get("fromId")) && conversation.equals(msg.get("toId"))) || (conversation.equals(msg.get("fromId")) && uid.equals(msg.get("toId")));
                if (inConversation && (lastId == 0 || (Long) msg.get("msgId") < lastId) && (msgType == null || msgType.equals(msg.get("msgType")))) {
                    if (page.size() == count) {
                        more = true;
                        break;
                    }
                    page.add(msg);
                    told.merge(uid + " " + conversation, (Long) msg.get("msgId"), Math::max);
                }
            }
        }
        return values(page, more);
    }

    private static List<Object> values(Object... values) {
        return new ArrayList<>(Arrays.asList(values));
    }

    private static Map<String, Object> map(Object... pairs) {
        return AaceStore.record(pairs);
    }

    static class Refused extends Exception {
        final int code;

        Refused(int code) {
            super(String.valueOf(code));
            this.code = code;
        }
    }

    private static class Conn {
        final Socket socket;
        volatile String uid;

        Conn(Socket socket) {
            this.socket = socket;
        }

        void push(String service, String method, byte[] body) {
            try {
                send(PUSH, 0, 0, service, method, body);
            } catch (IOException e) {
            }
        }

        synchronized void send(int type, int seq, int result, String service, String method, byte[] body) throws IOException {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(0);
            out.writeByte(type);
            out.writeInt(seq);
            out.writeInt(result);
            out.writeUTF(service);
            out.writeUTF(method);
            out.write(body);
            byte[] frame = bytes.toByteArray();
            int length = frame.length - 4;
            frame[0] = (byte) (length >>> 24);
            frame[1] = (byte) (length >>> 16);
            frame[2] = (byte) (length >>> 8);
            frame[3] = (byte) length;
            socket.getOutputStream().write(frame);
            socket.getOutputStream().flush();
        }
    }
}
