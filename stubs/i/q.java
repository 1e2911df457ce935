// Stand-in for OkHttp under its shortened name (i = okhttp3): FormBody.
package i;

public class q extends z {
    public q(okhttp3.FormBody real) {
        super(real);
    }

    /** FormBody.Builder */
    public static class a_2 {
        public final okhttp3.FormBody.Builder real = new okhttp3.FormBody.Builder();

        /** add */
        public a_2 a(String name, String value) {
            real.add(name, value);
            return this;
        }

        /** build */
        public q a() {
            return new q(real.build());
        }
    }
}
