// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which no registry
// serves here: DefaultDataSource, which reads files and assets itself and hands other URIs to its base source.
package com.google.android.exoplayer2.upstream;

import android.content.Context;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class DefaultDataSource implements DataSource {
    private final Context context;
    private final DataSource baseDataSource;
    private InputStream local;
    private DataSource current;
    private Uri uri;

    public DefaultDataSource(Context context, DataSource baseDataSource) {
        this.context = context.getApplicationContext();
        this.baseDataSource = baseDataSource;
    }

    @Override
    public void addTransferListener(TransferListener transferListener) {
        baseDataSource.addTransferListener(transferListener);
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        uri = dataSpec.uri;
        String scheme = uri.getScheme();
        if (scheme == null || "file".equals(scheme) || "asset".equals(scheme)) {
            String path = uri.getPath();
            boolean asset = "asset".equals(scheme) || (path != null && path.startsWith("/android_asset/"));
            long size;
            if (asset) {
                String name = path.startsWith("/android_asset/") ? path.substring(15) : path.substring(1);
                local = context.getAssets().open(name);
                size = local.available();
            } else {
                FileInputStream in = new FileInputStream(path);
                size = in.getChannel().size();
                local = in;
            }
            long skipped = local.skip(dataSpec.position);
            long left = Math.max(0, size - skipped);
            return dataSpec.length != -1 ? Math.min(dataSpec.length, left) : left;
        }
        current = baseDataSource;
        return current.open(dataSpec);
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        if (local != null) {
            return readLength == 0 ? 0 : local.read(buffer, offset, readLength);
        }
        return current.read(buffer, offset, readLength);
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        return current != null ? current.getResponseHeaders() : Collections.<String, List<String>>emptyMap();
    }

    @Override
    public void close() throws IOException {
        try {
            if (local != null) {
                local.close();
            } else if (current != null) {
                current.close();
            }
        } finally {
            local = null;
            current = null;
        }
    }
}
