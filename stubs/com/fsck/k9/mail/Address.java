package com.fsck.k9.mail;

/** Stand-in for K9 mail's com.fsck.k9.mail.Address (not served): an e-mail address with its display name. */
public class Address {
    private final String address;
    private final String personal;

    public Address(String address, String personal) {
        this.address = address;
        this.personal = personal;
    }

    public String getAddress() {
        return address;
    }

    public String getPersonal() {
        return personal;
    }
}
