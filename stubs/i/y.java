// Stand-in for OkHttp under its shortened name (i = okhttp3): Request.
package i;

public class y {
    public final okhttp3.Request real;

    public y(okhttp3.Request real) {
        this.real = real;
    }

    /** Request.Builder */
    public static class a_2 {
        public final okhttp3.Request.Builder real = new okhttp3.Request.Builder();

        /** url */
        public a_2 b(String url) {
            real.url(url);
            return this;
        }

        /** addHeader */
        public a_2 a(String name, String value) {
            real.addHeader(name, value);
            return this;
        }

        /** header: sets it, replacing any value of the same name */
        public a_2 b(String name, String value) {
            real.header(name, value);
            return this;
        }

        /** post */
        public a_2 a(z body) {
            real.post(body.real);
            return this;
        }

        /** build */
        public y a() {
            return new y(real.build());
        }
    }
}
