package app.video.player.source;

import android.net.Uri;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import cn.callalin.android.video.jni.DecoderImpl;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class CachingDataSource implements DataSource {
    public DataSource.Factory factory;
    public DecoderImpl decoder;

    @Nullable
    public HeaderProbe probe;
    public DataSource upstream;
    public final ArrayList<TransferListener> listeners = new ArrayList<>();

    public CachingDataSource(@NonNull DataSource.Factory factory, @NonNull DecoderImpl decoder) {
        this.factory = factory;
        this.decoder = decoder;
    }

    @Override
    public void addTransferListener(TransferListener transferListener) {
        // Each listener is stored once, and the list is handed to every later open.
        if (!listeners.contains(transferListener)) {
            listeners.add(transferListener);
        }

        if (upstream != null) {
            upstream.addTransferListener(transferListener);
        }
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        // A fresh probe per open, so the running offset restarts from the new spec.
        probe = new HeaderProbe(factory, decoder);
        Pair<DataSource, Long> result = probe.open(dataSpec, listeners);
        upstream = result.first;
        return result.second != null ? result.second : -1L;
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        // Before open, or for a zero-length request, returns 0 without reading.
        if (readLength == 0 || upstream == null) {
            return 0;
        }

        int numBytesRead = upstream.read(buffer, offset, readLength);
        // End of input is passed on without feeding the probe.
        if (numBytesRead == -1) {
            return -1;
        }

        if (probe != null) {
            probe.feed(buffer, offset, numBytesRead);
        }

        return numBytesRead;
    }

    @Nullable
    @Override
    public Uri getUri() {
        return upstream != null ? upstream.getUri() : null;
    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        return upstream != null ? upstream.getResponseHeaders() : null;
    }

    @Override
    public void close() throws IOException {
        // Dropping the probe means reads after close feed nothing.
        probe = null;

        if (upstream != null) {
            upstream.close();
        }
    }
}
