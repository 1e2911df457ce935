// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which no registry
// serves here: DefaultHttpDataSourceFactory, whose sources read a URL over HttpURLConnection, from a byte
// position with a Range header.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class DefaultHttpDataSourceFactory implements DataSource.Factory {
    private final String userAgent;
    private final TransferListener listener;
    private final int connectTimeoutMillis;
    private final int readTimeoutMillis;
    private final boolean allowCrossProtocolRedirects;

    public DefaultHttpDataSourceFactory(String userAgent, TransferListener listener, int connectTimeoutMillis, int readTimeoutMillis, boolean allowCrossProtocolRedirects) {
        this.userAgent = userAgent;
        this.listener = listener;
        this.connectTimeoutMillis = connectTimeoutMillis;
        this.readTimeoutMillis = readTimeoutMillis;
        this.allowCrossProtocolRedirects = allowCrossProtocolRedirects;
    }

    @Override
    public DataSource createDataSource() {
        HttpSource source = new HttpSource();
        if (listener != null) {
            source.addTransferListener(listener);
        }
        return source;
    }

    private class HttpSource implements DataSource {
        private final List<TransferListener> listeners = new ArrayList<>();
        private HttpURLConnection connection;
        private InputStream stream;
        private Uri uri;

        @Override
        public void addTransferListener(TransferListener transferListener) {
            listeners.add(transferListener);
        }

        @Override
        public long open(DataSpec dataSpec) throws IOException {
            uri = dataSpec.uri;
            URL url = new URL(uri.toString());
            for (int redirects = 0; ; redirects++) {
                connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(connectTimeoutMillis);
                connection.setReadTimeout(readTimeoutMillis);
                connection.setInstanceFollowRedirects(false);
                connection.setRequestProperty("User-Agent", userAgent);
                if (dataSpec.position != 0 || dataSpec.length != -1) {
                    connection.setRequestProperty("Range", "bytes=" + dataSpec.position + "-" + (dataSpec.length == -1 ? "" : String.valueOf(dataSpec.position + dataSpec.length - 1)));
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
                if (code == 200 && dataSpec.position != 0) {
                    // the server ignored the range: skip to the position
                    long skipped = 0;
                    while (skipped < dataSpec.position) {
                        long n = stream.skip(dataSpec.position - skipped);
                        if (n <= 0) {
                            throw new IOException("position beyond the end of " + url);
                        }
                        skipped += n;
                    }
                }
                long length = connection.getContentLengthLong();
                return dataSpec.length != -1 ? dataSpec.length : (code == 200 && length != -1 ? length - dataSpec.position : length);
            }
        }

        @Override
        public int read(byte[] buffer, int offset, int readLength) throws IOException {
            return readLength == 0 ? 0 : stream.read(buffer, offset, readLength);
        }

        @Override
        public Uri getUri() {
            return uri;
        }

        @Override
        public Map<String, List<String>> getResponseHeaders() {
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
