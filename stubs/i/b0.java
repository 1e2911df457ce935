// Stand-in for OkHttp under its shortened name (i = okhttp3): ResponseBody.
package i;

import java.io.Closeable;
import java.io.InputStream;

public class b0 implements Closeable {
    public final okhttp3.ResponseBody real;

    public b0(okhttp3.ResponseBody real) {
        this.real = real;
    }

    /** contentLength, -1 when unknown */
    public long n() {
        return real.contentLength();
    }

    /** contentType, or null */
    public v o() {
        okhttp3.MediaType type = real.contentType();
        return type == null ? null : new v(type);
    }

    /** byteStream */
    public InputStream a() {
        return real.byteStream();
    }

    @Override
    public void close() {
        real.close();
    }
}
