package com.belrebex.component.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PathUtils {

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static MessageDigest md5Digest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String md5(byte[] data) {
        return hex(md5Digest().digest(data));
    }

    public static String md5(String text) {
        return text == null ? null : md5(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    public static String digest(String text) {
        return md5(text);
    }

    public static String encode(String text) {
        return md5(text);
    }

    public static String hash(String text) {
        return md5(text);
    }

    public static String hashString(String text) {
        return md5(text);
    }

    public static String getHashName(String text) {
        return md5(text);
    }

    public static String toHashName(String text) {
        return md5(text);
    }

    public static String getCacheName(String text) {
        return md5(text);
    }

    public static String toFileName(String url) {
        return md5(url);
    }

    public static String getFileName(String path) {
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public static String getFileMd5(String path) {
        MessageDigest digest = md5Digest();
        try (InputStream in = new FileInputStream(path)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                digest.update(buf, 0, n);
            }
        } catch (IOException e) {
            return null;
        }
        return hex(digest.digest());
    }
}
