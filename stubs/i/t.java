// Stand-in for OkHttp under its shortened name (i = okhttp3): HttpUrl, handing on to the served okhttp 3.14.9.
package i;

public class t {
    public final okhttp3.HttpUrl real;

    public t(okhttp3.HttpUrl real) {
        this.real = real;
    }

    /** HttpUrl.parse: null when the URL is not a valid http or https URL */
    public static t e(String url) {
        okhttp3.HttpUrl parsed = okhttp3.HttpUrl.parse(url);
        return parsed == null ? null : new t(parsed);
    }

    /** newBuilder */
    public a_2 i() {
        return new a_2(real.newBuilder());
    }

    @Override
    public String toString() {
        return real.toString();
    }

    /** HttpUrl.Builder */
    public static class a_2 {
        public final okhttp3.HttpUrl.Builder real;

        public a_2(okhttp3.HttpUrl.Builder real) {
            this.real = real;
        }

        /** addQueryParameter */
        public a_2 a(String name, String value) {
            real.addQueryParameter(name, value);
            return this;
        }

        /** build */
        public t a() {
            return new t(real.build());
        }
    }
}
