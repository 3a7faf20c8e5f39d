package com.belrebex.standin;

import com.belrebex.protocol.msgstruct.ImMessage;
import com.icegreen.greenmail.util.GreenMail;

import java.io.IOException;

/**
 * Starts the stand-ins for the app's servers on this machine: the AACE server (AaceStandin), the HTTP
 * servers (HttpStandin) and the mail host (MailHost, on free ports; the AACE server gives its config for its domain). main takes the AACE and HTTP ports as arguments (or the system properties
 * "standin.aacePort" / "standin.httpPort"; 0 or none: any free port) and prints them; tests call start(),
 * which also points the app's settings ("aace.server", "uban.server") at them, and stop().
 */
public class StandinServers {
    private static AaceStandin aace;
    private static HttpStandin http;
    private static MailHost mail;
    private static int[] ports = {0, 0};

    public static void main(String[] args) throws Exception {
        int aacePort = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("standin.aacePort", 0);
        int httpPort = args.length > 1 ? Integer.parseInt(args[1]) : Integer.getInteger("standin.httpPort", 0);
        int[] ports = start(aacePort, httpPort);
        System.out.println("aace.server=127.0.0.1:" + ports[0]);
        System.out.println("uban.server=http://127.0.0.1:" + ports[1]);
        System.out.println("mail.host=" + mail.imap() + " " + mail.pop3() + " " + mail.smtp() + " @" + MailHost.DOMAIN);
        Thread.currentThread().join();
    }

    /**
     * Starts both on free ports, the first time; later starts in the same process take the same ports again,
     * so settings read once (AppUrls) stay right. Returns {aacePort, httpPort}.
     */
    public static int[] start() throws IOException {
        return start(ports[0], ports[1]);
    }

    public static synchronized int[] start(int aacePort, int httpPort) throws IOException {
        stop();
        http = new HttpStandin(httpPort);
        Seed seed = new Seed();
        mail = new MailHost(seed);
        aace = new AaceStandin(aacePort, seed, http);
        aace.putMailConfig(MailHost.DOMAIN + "_imap", mail.imap(), mail.smtp());
        System.setProperty("aace.server", "127.0.0.1:" + aace.port());
        System.setProperty("uban.server", "http://127.0.0.1:" + http.port());
        ports = new int[]{aace.port(), http.port()};
        return ports.clone();
    }

    public static synchronized void stop() throws IOException {
        if (aace != null) {
            aace.stop();
            aace = null;
        }
        if (http != null) {
            http.stop();
            http = null;
        }
        if (mail != null) {
            mail.stop();
            mail = null;
        }
    }

    /** The mail host, whose mailboxes are "<uid>@" + mailDomain(). */
    public static GreenMail mailHost() {
        return mail.greenMail;
    }

    public static String mailDomain() {
        return MailHost.DOMAIN;
    }

    /** Stores a record on the AACE server as its web console would (data the app only reads: pay slips, reports...). */
    public static void record(String service, String entity, Object... pairs) {
        aace.record(service, entity, pairs);
    }

    /** The records the AACE server holds for a service's entity (what the app sent it). */
    public static java.util.List<java.util.Map<String, Object>> records(String service, String entity) {
        return aace.records(service, entity);
    }

    /** The check code the AACE server last sent to a phone (there is no SMS here). */
    public static String checkCode(String phone) {
        return aace.checkCode(phone);
    }

    /** The file addresses the file service has served, as they were asked for (query included). */
    public static java.util.List<String> servedFiles() {
        return http.served;
    }

    /** Sends a chat message from the server's own accounts (a system or assistant chat) as its web console would. */
    public static void chat(String from, String to, int type, ImMessage message) {
        aace.chat("SingleChat", from, to, type, message);
    }

    /** Sends a notice from the server's own accounts into a group's chat as its web console would. */
    public static void groupChat(String from, String cid, int type, ImMessage message) {
        aace.chat("GroupChat", from, cid, type, message);
    }

    /** Whether the user's app holds a connection to the server, as its console shows who is online. */
    public static boolean online(String uid) {
        return aace.online(uid);
    }
}
