package examserver;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the stand-in process for the maker's servers (see ExamServer): one request as a service
 * reads it: the host the app asked, the method, the path, the query, the body and, for a posted
 * form, its fields.
 */
final class Call {
    final String host;
    final String method;
    final String path;
    final Map<String, String> query;
    final Map<String, String> form;
    final byte[] body;
    /** request headers by lower-case name, the first value of each */
    final Map<String, String> headers;

    Call(String host, String method, String path, String rawQuery, byte[] body, Map<String, String> headers) {
        this.host = host;
        this.method = method;
        this.path = path;
        this.query = decode(rawQuery);
        this.body = body;
        this.headers = headers;
        String type = headers.getOrDefault("content-type", "");
        this.form = type.startsWith("application/x-www-form-urlencoded") ? decode(text()) : new LinkedHashMap<>();
    }

    /** what a service answers for a path it doesn't serve: the next service of the host is asked */
    static final Object NO_SUCH_API = new Object();

    /** the body as UTF-8 text */
    String text() {
        return new String(body, StandardCharsets.UTF_8);
    }

    /** a parameter of the query, else of the posted form; null when neither holds it */
    String param(String name) {
        String value = query.get(name);
        return value != null ? value : form.get(name);
    }

    static Map<String, String> decode(String raw) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : raw == null || raw.isEmpty() ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            try {
                if (eq > 0) {
                    fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } else if (!pair.isEmpty()) {
                    fields.put(URLDecoder.decode(pair, "UTF-8"), "");
                }
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                // a field that isn't URL-encoded is left out
            }
        }
        return fields;
    }

    /** An answer in the envelope's error form: success false, the error code and the message. */
    static final class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** An answer outside the envelope: the bytes as they are, of the given content type. */
    static final class Raw {
        final String type;
        final byte[] bytes;

        Raw(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }
}
