// Stand-in for OkHttp under its shortened name (i = okhttp3): Interceptor, handing on to the served okhttp 3.14.9.
package i;

public class b_2 {
    public final okhttp3.Interceptor real;

    public b_2(okhttp3.Interceptor real) {
        this.real = real;
    }
}
