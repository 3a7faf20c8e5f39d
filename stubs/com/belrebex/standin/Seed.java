package com.belrebex.standin;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

/**
 * Stand-in for the server's organisation and account data: one organisation with its departments and users,
 * read from seed.properties beside this file (the system property "standin.seed" names another file).
 */
class Seed {
    final Properties props = new Properties();
    final Map<String, Map<String, String>> users = new TreeMap<>();
    final long orgId;
    final String orgName;
    final String admin;

    Seed() {
        String path = System.getProperty("standin.seed", "stubs/com/belrebex/standin/seed.properties");
        try (InputStream in = new FileInputStream(path)) {
            props.load(new java.io.InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("seed file " + path, e);
        }
        for (String key : props.stringPropertyNames()) {
            if (key.startsWith("user.")) {
                String[] parts = key.split("\\.");
                users.computeIfAbsent(parts[1], k -> new LinkedHashMap<>()).put(parts[2], props.getProperty(key));
            }
        }
        orgId = Long.parseLong(props.getProperty("org.id"));
        orgName = props.getProperty("org.name");
        admin = props.getProperty("org.admin");
    }

    synchronized String uidOf(String account) {
        for (Map.Entry<String, Map<String, String>> e : users.entrySet()) {
            if (e.getKey().equals(account) || account.equals(e.getValue().get("phone"))) {
                return e.getKey();
            }
        }
        return null;
    }

    synchronized Map<String, String> user(String uid) {
        return users.get(uid);
    }

    /** The app sends the password's md5 (hex); the plain password is taken too. */
    synchronized boolean passwordMatches(String uid, String password) {
        String stored = users.get(uid).get("password");
        return password.equalsIgnoreCase(stored) || password.equalsIgnoreCase(md5(stored));
    }

    synchronized void setPassword(String uid, String password) {
        users.get(uid).put("password", password);
    }

    synchronized String addUser(String phone, String password) {
        String uid = String.valueOf(Long.parseLong(users.isEmpty() ? "1000000" : ((TreeMap<String, ?>) users).lastKey()) + 1);
        Map<String, String> user = new LinkedHashMap<>();
        user.put("name", phone);
        user.put("phone", phone);
        user.put("password", password);
        users.put(uid, user);
        return uid;
    }

    static String md5(String text) {
        return md5Bytes(text.getBytes(StandardCharsets.UTF_8));
    }

    static String md5Bytes(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
