// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2; c.j.a.b is its shortened name), which no registry serves here:
// DataSource, a source of bytes that opens at a DataSpec, and its Factory.
package c.j.a.b.q0;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public interface j_2 {
    /** addTransferListener */
    void a(w transferListener);

    /** open: the number of bytes that can be read, or -1 when unknown */
    long a(DataSpec dataSpec) throws IOException;

    /** the number of bytes read, or -1 at the end */
    int read(byte[] buffer, int offset, int readLength) throws IOException;

    /** getUri */
    Uri a();

    /** getResponseHeaders */
    Map<String, List<String>> b();

    void close() throws IOException;

    /** Factory */
    interface a_2 {
        /** createDataSource */
        j_2 a();
    }
}
