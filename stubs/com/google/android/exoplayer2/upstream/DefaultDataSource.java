// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2; c.j.a.b is its shortened name), which no registry
// serves here: DefaultDataSource, which reads files and assets itself and hands other URIs to its base source.
package c.j.a.b.q0;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class m_2 implements j_2 {
    private final Context context;
    private final j_2 baseDataSource;
    private InputStream local;
    private j_2 current;
    private Uri uri;

    public m_2(Context context, j_2 baseDataSource) {
        this.context = context.getApplicationContext();
        this.baseDataSource = baseDataSource;
    }

    @Override
    public void a(w transferListener) {
        baseDataSource.a(transferListener);
    }

    @Override
    public long a(DataSpec dataSpec) throws IOException {
        uri = dataSpec.a;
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
            long skipped = local.skip(dataSpec.e);
            long left = Math.max(0, size - skipped);
            return dataSpec.f != -1 ? Math.min(dataSpec.f, left) : left;
        }
        current = baseDataSource;
        return current.a(dataSpec);
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        if (local != null) {
            return readLength == 0 ? 0 : local.read(buffer, offset, readLength);
        }
        return current.read(buffer, offset, readLength);
    }

    @Override
    public Uri a() {
        return uri;
    }

    @Override
    public Map<String, List<String>> b() {
        return current != null ? current.b() : Collections.<String, List<String>>emptyMap();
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
