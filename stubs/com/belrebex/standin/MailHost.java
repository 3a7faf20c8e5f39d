// Stand-in for the users' mail servers: a GreenMail SMTP, IMAP and POP3 host on 127.0.0.1 with a mailbox
// "<uid>@belrebex.test" (the seed password) for each seed user.
package com.belrebex.standin;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.util.Map;

class MailHost {
    static final String DOMAIN = "belrebex.test";

    final GreenMail greenMail;

    MailHost(Seed seed) {
        greenMail = new GreenMail(ServerSetup.dynamicPort(new ServerSetup[]{
                new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP),
                new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_IMAP),
                new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_POP3)}));
        greenMail.start();
        for (Map.Entry<String, Map<String, String>> user : seed.users.entrySet()) {
            String address = user.getKey() + "@" + DOMAIN;
            greenMail.setUser(address, address, user.getValue().get("password"));
        }
    }

    String imap() {
        return "imap://127.0.0.1:" + greenMail.getImap().getPort();
    }

    String pop3() {
        return "pop3://127.0.0.1:" + greenMail.getPop3().getPort();
    }

    String smtp() {
        return "smtp://127.0.0.1:" + greenMail.getSmtp().getPort();
    }

    void stop() {
        greenMail.stop();
    }
}
