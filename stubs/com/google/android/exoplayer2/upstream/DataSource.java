// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which no registry serves here:
// DataSource, a source of bytes that opens at a DataSpec, and its Factory.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public interface DataSource {
    void addTransferListener(TransferListener transferListener);

    /** the number of bytes that can be read, or -1 when unknown */
    long open(DataSpec dataSpec) throws IOException;

    /** the number of bytes read, or -1 at the end */
    int read(byte[] buffer, int offset, int readLength) throws IOException;

    Uri getUri();

    Map<String, List<String>> getResponseHeaders();

    void close() throws IOException;

    interface Factory {
        DataSource createDataSource();
    }
}
