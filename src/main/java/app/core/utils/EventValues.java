package app.core.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * Encodes and decodes values that go into URLs and statistics events.
 */
public final class EventValues {

    private EventValues() {
    }

    /** The value URL-encoded in the charset; empty for null, the value itself if the charset is unknown. */
    public static String encode(String value, String charset) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, charset);
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    public static String encodeUrl(String value, String charset) {
        return encode(value, charset);
    }

    /** The value URL-decoded in the charset; empty for null, the value itself when it can't be decoded. */
    public static String decode(String value, String charset) {
        if (value == null) {
            return "";
        }
        try {
            return URLDecoder.decode(value, charset);
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return value;
        }
    }

    /** The value as a part of an event name: empty for null. */
    public static String format(String value) {
        return value == null ? "" : value;
    }
}
