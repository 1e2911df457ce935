package app.lib.android.core.crypto;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests of text and streams.
 */
public final class Digests {

    private Digests() {
    }

    private static MessageDigest md5Digest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }

    /** The MD5 of the text's UTF-8 bytes, as lower-case hex; empty for null. */
    public static String md5(String text) {
        if (text == null) {
            return "";
        }
        return hex(md5Digest().digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    public static String digest(String text) {
        return md5(text);
    }

    /** The MD5 of what the stream holds; the stream is read to its end and closed. */
    public static byte[] digest(InputStream in) throws IOException {
        MessageDigest digest = md5Digest();
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
        } finally {
            in.close();
        }
        return digest.digest();
    }

    public static byte[] md5(InputStream in) throws IOException {
        return digest(in);
    }

    /** A password as it is sent: its MD5 in hex. */
    public static String encrypt(String password) {
        return md5(password);
    }

    public static String encode(String password) {
        return md5(password);
    }

    /** The URL with a "sign" parameter added: the MD5 of the URL as it stands. */
    public static String sign(String url) {
        if (url == null) {
            return null;
        }
        return url + (url.indexOf('?') >= 0 ? "&" : "?") + "sign=" + md5(url);
    }
}
