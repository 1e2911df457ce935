/*
 * Supplies ExoPlayer with data sources that can read both local and network URIs. Network reads go
 * through one HTTP factory built with the caller's user agent and the optional transfer listener.
 */
package video.player2;

import android.content.Context;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.TransferListener;

/**
 * Each createDataSource() call builds a fresh DefaultDataSource around a new upstream source taken
 * from one shared upstream factory.
 */
public class VideoDataSourceFactory implements DataSource.Factory {
    public final Context appContext;
    public final DataSource.Factory upstreamFactory;
    @Nullable
    public final TransferListener transferListener;

    public VideoDataSourceFactory(Context context, String userAgent) {
        this(context, userAgent, null);
    }

    public VideoDataSourceFactory(Context context, String userAgent, @Nullable TransferListener listener) {
        // Keeps the application context so that the factory does not hold on to an Activity.
        this.appContext = context.getApplicationContext();
        this.transferListener = listener;
        // Uses 8000 ms connect and read timeouts; true allows redirects between HTTP and HTTPS.
        this.upstreamFactory = new DefaultHttpDataSourceFactory(userAgent, listener, 8000, 8000, true);
    }

    @Override
    public DefaultDataSource createDataSource() {
        DefaultDataSource dataSource = new DefaultDataSource(appContext, upstreamFactory.createDataSource());
        // The listener is also attached to the wrapper, so transfers that the wrapper serves
        // without the upstream are reported too.
        if (transferListener != null) {
            dataSource.addTransferListener(transferListener);
        }
        return dataSource;
    }
}
