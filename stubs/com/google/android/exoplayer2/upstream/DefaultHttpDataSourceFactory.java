// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2; c.j.a.b is its shortened name), which no registry
// serves here: DefaultHttpDataSourceFactory, whose sources read a URL over HttpURLConnection, from a byte
// position with a Range header.
package c.j.a.b.q0;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class p implements j_2.a_2 {
    private final String userAgent;
    private final w listener;
    private final int connectTimeoutMillis;
    private final int readTimeoutMillis;
    private final boolean allowCrossProtocolRedirects;

    public p(String userAgent, w listener, int connectTimeoutMillis, int readTimeoutMillis, boolean allowCrossProtocolRedirects) {
        this.userAgent = userAgent;
        this.listener = listener;
        this.connectTimeoutMillis = connectTimeoutMillis;
        this.readTimeoutMillis = readTimeoutMillis;
        this.allowCrossProtocolRedirects = allowCrossProtocolRedirects;
    }

    @Override
    public j_2 a() {
        HttpSource source = new HttpSource();
        if (listener != null) {
            source.a(listener);
        }
        return source;
    }

    private class HttpSource implements j_2 {
        private final List<w> listeners = new ArrayList<>();
        private HttpURLConnection connection;
        private InputStream stream;
        private Uri uri;

        @Override
        public void a(w transferListener) {
            listeners.add(transferListener);
        }

        @Override
        public long a(DataSpec dataSpec) throws IOException {
            uri = dataSpec.a;
            URL url = new URL(uri.toString());
            for (int redirects = 0; ; redirects++) {
                connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(connectTimeoutMillis);
                connection.setReadTimeout(readTimeoutMillis);
                connection.setInstanceFollowRedirects(false);
                connection.setRequestProperty("User-Agent", userAgent);
                if (dataSpec.e != 0 || dataSpec.f != -1) {
                    connection.setRequestProperty("Range", "bytes=" + dataSpec.e + "-" + (dataSpec.f == -1 ? "" : String.valueOf(dataSpec.e + dataSpec.f - 1)));
                }
                int code = connection.getResponseCode();
                String location = connection.getHeaderField("Location");
                if (code >= 300 && code < 400 && location != null && redirects < 20) {
                    URL next = new URL(url, location);
                    if (!allowCrossProtocolRedirects && !next.getProtocol().equals(url.getProtocol())) {
                        throw new IOException("redirect across protocols: " + next);
                    }
                    connection.disconnect();
                    url = next;
                    continue;
                }
                if (code < 200 || code > 299) {
                    connection.disconnect();
                    throw new IOException("HTTP " + code + " for " + url);
                }
                stream = connection.getInputStream();
                if (code == 200 && dataSpec.e != 0) {
                    // the server ignored the range: skip to the position
                    long skipped = 0;
                    while (skipped < dataSpec.e) {
                        long n = stream.skip(dataSpec.e - skipped);
                        if (n <= 0) {
                            throw new IOException("position beyond the end of " + url);
                        }
                        skipped += n;
                    }
                }
                long length = connection.getContentLengthLong();
                return dataSpec.f != -1 ? dataSpec.f : (code == 200 && length != -1 ? length - dataSpec.e : length);
            }
        }

        @Override
        public int read(byte[] buffer, int offset, int readLength) throws IOException {
            return readLength == 0 ? 0 : stream.read(buffer, offset, readLength);
        }

        @Override
        public Uri a() {
            return uri;
        }

        @Override
        public Map<String, List<String>> b() {
            return connection == null ? Collections.<String, List<String>>emptyMap() : connection.getHeaderFields();
        }

        @Override
        public void close() throws IOException {
            try {
                if (stream != null) {
                    stream.close();
                }
            } finally {
                stream = null;
                if (connection != null) {
                    connection.disconnect();
                    connection = null;
                }
            }
        }
    }
}
