package app.video.player.source;

import android.util.Pair;

import androidx.annotation.RestrictTo;

import c.j.a.b.q0.j_2;
import c.j.a.b.q0.w;
import c.j.a.b.r0.f0;
import c.j.a.b.r0.u;

import cn.callalin.android.video.jni.DecoderImpl;

import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;
import java.util.ArrayList;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class HeaderProbe {
    public j_2.a_2 factory;
    public DecoderImpl decoder;

    public long offset;

    public HeaderProbe(j_2.a_2 factory, DecoderImpl decoder) {
        this.factory = factory;
        this.decoder = decoder;
    }

    public Pair<j_2, Long> open(DataSpec dataSpec, ArrayList<w> listeners) throws IOException {
        // check header size
        long headerLength = probeOffset(dataSpec, listeners);
        // The running offset starts at dataSpec.e, not past the header.
        offset = dataSpec.e;
        // A result of 0 leaves the spec unchanged. Otherwise the spec starts 8 + header bytes
        // further on.
        if (headerLength > 0) {
            dataSpec = new DataSpec(dataSpec.a,
                    offset + headerLength,
                    dataSpec.f,
                    dataSpec.g);
        }
        // open data source
        j_2 dataSource = factory.a();
        attachListeners(dataSource, listeners);
        long openedBytes = dataSource.a(dataSpec);
        return Pair.create(dataSource, openedBytes);
    }

    public void feed(byte[] buffer, int offset, int numBytesRead) {
        // The chunk is handed over before the offset advances, so the decoder gets the position of
        // its first byte.
        decoder.d(buffer, offset, numBytesRead, this.offset);
        this.offset += numBytesRead;
    }

    /**
     * Reads from position 0 on a separate source: 8 leading bytes, then as many bytes as decoder.h
     * reports. A short read, non-positive length, negative decoder.p result or IOException gives
     * 0, meaning no skip. A 120-byte header gives 128.
     */
    public final long probeOffset(DataSpec dataSpec, ArrayList<w> listeners) {
        j_2 dataSource = null;
        try {
            dataSpec = new DataSpec(dataSpec.a,
                    0,
                    -1,
                    dataSpec.g);
            dataSource = factory.a();
            attachListeners(dataSource, listeners);
            dataSource.a(dataSpec);

            u buffer = new u(8);
            int bytesRead = readFully(dataSource, buffer.a, 8);
            if (bytesRead < 8) {
                return 0;
            }
            int headerLength = decoder.h(buffer.a);
            if (headerLength <= 0) {
                return 0;
            }
            buffer.c(headerLength);
            bytesRead = readFully(dataSource, buffer.a, headerLength);
            if (bytesRead < headerLength) {
                return 0;
            }

            if (decoder.p(buffer.a) < 0) {
                return 0;
            }

            return 8 + headerLength;
        } catch (IOException e) {
            return 0;
        } finally {
            // The probe source is handed to f0.a on every return path.
            f0.a(dataSource);
        }
    }

    /**
     * Stops at end of input and returns the short count, which the caller treats as failure.
     */
    public final int readFully(j_2 dataSource, byte[] data, int length) throws IOException {
        int bytesRead = 0;

        int read;
        for (int offset = 0;
             bytesRead < length && bytesRead != -1;
             bytesRead += read) {
            read = dataSource.read(data, offset, length - bytesRead);
            if (read == -1) {
                break;
            }
            offset += read;
        }
        return bytesRead;
    }

    public final void attachListeners(j_2 dataSource, ArrayList<w> listeners) {
        if (dataSource == null || listeners == null) {
            return;
        }
        for (w listener : listeners) {
            dataSource.a(listener);
        }
    }
}
