// Stand-in for OkHttp under its shortened name (i = okhttp3): Call.
package i;

import java.io.IOException;

public class e {
    public final okhttp3.Call real;

    public e(okhttp3.Call real) {
        this.real = real;
    }

    /** execute */
    public a0 C() throws IOException {
        return new a0(real.execute());
    }
}
