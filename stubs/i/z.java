// Stand-in for OkHttp under its shortened name (i = okhttp3): RequestBody.
package i;

public class z {
    public final okhttp3.RequestBody real;

    public z(okhttp3.RequestBody real) {
        this.real = real;
    }
}
