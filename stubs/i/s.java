// Stand-in for OkHttp under its shortened name (i = okhttp3): Headers.
package i;

public class s {
    public final okhttp3.Headers real;

    public s(okhttp3.Headers real) {
        this.real = real;
    }

    /** size */
    public int b() {
        return real.size();
    }

    /** name(index) */
    public String a(int index) {
        return real.name(index);
    }

    /** value(index) */
    public String b(int index) {
        return real.value(index);
    }
}
