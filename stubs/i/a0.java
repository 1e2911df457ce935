// Stand-in for OkHttp under its shortened name (i = okhttp3): Response.
package i;

import java.io.Closeable;

public class a0 implements Closeable {
    public final okhttp3.Response real;

    public a0(okhttp3.Response real) {
        this.real = real;
    }

    /** code */
    public int m() {
        return real.code();
    }

    /** header(name), or null */
    public String a(String name) {
        return real.header(name);
    }

    /** body, or null */
    public b0 a() {
        okhttp3.ResponseBody body = real.body();
        return body == null ? null : new b0(body);
    }

    /** headers */
    public s o() {
        return new s(real.headers());
    }

    @Override
    public void close() {
        real.close();
    }
}
