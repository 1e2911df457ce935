// Stand-in for OkHttp under its shortened name (i = okhttp3): OkHttpClient, handing on to the served okhttp 3.14.9.
package i;

import java.util.concurrent.TimeUnit;

public class w {
    public final okhttp3.OkHttpClient real;

    public w() {
        this(new okhttp3.OkHttpClient());
    }

    public w(okhttp3.OkHttpClient real) {
        this.real = real;
    }

    /** newCall */
    public e a(y request) {
        return new e(real.newCall(request.real));
    }

    /** OkHttpClient.Builder */
    public static class b_2 {
        public final okhttp3.OkHttpClient.Builder real;

        public b_2() {
            this(new okhttp3.OkHttpClient.Builder());
        }

        public b_2(okhttp3.OkHttpClient.Builder real) {
            this.real = real;
        }

        /** connectTimeout */
        public b_2 a(long timeout, TimeUnit unit) {
            real.connectTimeout(timeout, unit);
            return this;
        }

        /** readTimeout */
        public b_2 b(long timeout, TimeUnit unit) {
            real.readTimeout(timeout, unit);
            return this;
        }

        /** writeTimeout */
        public b_2 c(long timeout, TimeUnit unit) {
            real.writeTimeout(timeout, unit);
            return this;
        }

        /** build */
        public w a() {
            return new w(real.build());
        }
    }
}
