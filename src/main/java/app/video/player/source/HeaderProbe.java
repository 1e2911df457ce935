package app.video.player.source;

import android.util.Pair;

import androidx.annotation.RestrictTo;

import cn.callalin.android.video.jni.DecoderImpl;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.ParsableByteArray;
import com.google.android.exoplayer2.util.Util;

import java.io.IOException;
import java.util.ArrayList;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class HeaderProbe {
    public DataSource.Factory factory;
    public DecoderImpl decoder;

    public long offset;

    public HeaderProbe(DataSource.Factory factory, DecoderImpl decoder) {
        this.factory = factory;
        this.decoder = decoder;
    }

    public Pair<DataSource, Long> open(DataSpec dataSpec, ArrayList<TransferListener> listeners) throws IOException {
        // check header size
        long headerLength = probeOffset(dataSpec, listeners);
        // The running offset starts at dataSpec.position, not past the header.
        offset = dataSpec.position;
        // A result of 0 leaves the spec unchanged. Otherwise the spec starts 8 + header bytes
        // further on.
        if (headerLength > 0) {
            dataSpec = new DataSpec(dataSpec.uri,
                    offset + headerLength,
                    dataSpec.length,
                    dataSpec.key);
        }
        // open data source
        DataSource dataSource = factory.createDataSource();
        attachListeners(dataSource, listeners);
        long openedBytes = dataSource.open(dataSpec);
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
    public final long probeOffset(DataSpec dataSpec, ArrayList<TransferListener> listeners) {
        DataSource dataSource = null;
        try {
            dataSpec = new DataSpec(dataSpec.uri,
                    0,
                    -1,
                    dataSpec.key);
            dataSource = factory.createDataSource();
            attachListeners(dataSource, listeners);
            dataSource.open(dataSpec);

            ParsableByteArray buffer = new ParsableByteArray(8);
            int bytesRead = readFully(dataSource, buffer.data, 8);
            if (bytesRead < 8) {
                return 0;
            }
            int headerLength = decoder.h(buffer.data);
            if (headerLength <= 0) {
                return 0;
            }
            buffer.reset(headerLength);
            bytesRead = readFully(dataSource, buffer.data, headerLength);
            if (bytesRead < headerLength) {
                return 0;
            }

            if (decoder.p(buffer.data) < 0) {
                return 0;
            }

            return 8 + headerLength;
        } catch (IOException e) {
            return 0;
        } finally {
            // The probe source is handed to Util.closeQuietly on every return path.
            Util.closeQuietly(dataSource);
        }
    }

    /**
     * Stops at end of input and returns the short count, which the caller treats as failure.
     */
    public final int readFully(DataSource dataSource, byte[] data, int length) throws IOException {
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

    public final void attachListeners(DataSource dataSource, ArrayList<TransferListener> listeners) {
        if (dataSource == null || listeners == null) {
            return;
        }
        for (TransferListener listener : listeners) {
            dataSource.addTransferListener(listener);
        }
    }
}
