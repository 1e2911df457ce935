package app.video.player.source;

import android.net.Uri;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import c.j.a.b.q0.j_2;
import c.j.a.b.q0.w;

import cn.callalin.android.video.jni.DecoderImpl;

import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class CachingDataSource implements j_2 {
    public j_2.a_2 factory;
    public DecoderImpl decoder;

    @Nullable
    public HeaderProbe probe;
    public j_2 upstream;
    public final ArrayList<w> listeners = new ArrayList<>();

    public CachingDataSource(@NonNull j_2.a_2 factory, @NonNull DecoderImpl decoder) {
        this.factory = factory;
        this.decoder = decoder;
    }

    @Override
    public void a(w transferListener) {
        // Each listener is stored once, and the list is handed to every later open.
        if (!listeners.contains(transferListener)) {
            listeners.add(transferListener);
        }

        if (upstream != null) {
            upstream.a(transferListener);
        }
    }

    @Override
    public long a(DataSpec dataSpec) throws IOException {
        // A fresh probe per open, so the running offset restarts from the new spec.
        probe = new HeaderProbe(factory, decoder);
        Pair<j_2, Long> result = probe.open(dataSpec, listeners);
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
    public Uri a() {
        return upstream != null ? upstream.a() : null;
    }

    @Override
    public Map<String, List<String>> b() {
        return upstream != null ? upstream.b() : null;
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
