// Stand-in for OkHttp under its shortened name (i = okhttp3): MediaType.
package i;

import java.nio.charset.Charset;

public class v {
    public final okhttp3.MediaType real;

    public v(okhttp3.MediaType real) {
        this.real = real;
    }

    /** parse: null when the string is no media type */
    public static v b(String string) {
        okhttp3.MediaType type = okhttp3.MediaType.parse(string);
        return type == null ? null : new v(type);
    }

    /** charset, or null */
    public Charset a() {
        return real.charset();
    }

    @Override
    public String toString() {
        return real.toString();
    }
}
