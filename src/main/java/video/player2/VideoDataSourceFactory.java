package video.player2;

import android.content.Context;

import androidx.annotation.Nullable;

import c.j.a.b.q0.j_2;
import c.j.a.b.q0.m_2;
import c.j.a.b.q0.p;
import c.j.a.b.q0.w;

/**
 * Each a() call builds a fresh m_2 around a new upstream source taken from one shared upstream
 * factory.
 */
public class VideoDataSourceFactory implements j_2.a_2 {
    public final Context appContext;
    public final j_2.a_2 upstreamFactory;
    @Nullable
    public final w transferListener;

    public VideoDataSourceFactory(Context context, String userAgent) {
        this(context, userAgent, null);
    }

    public VideoDataSourceFactory(Context context, String userAgent, @Nullable w listener) {
        // Only the application context is kept, so the factory never holds on to the Activity
        // passed in.
        this.appContext = context.getApplicationContext();
        this.transferListener = listener;
        this.upstreamFactory = new p(userAgent, listener, 8000, 8000, true);
    }

    @Override
    public m_2 a() {
        m_2 dataSource = new m_2(appContext, upstreamFactory.a());
        // The transfer listener is optional and is attached only when one was given.
        if (transferListener != null) {
            dataSource.a(transferListener);
        }
        return dataSource;
    }
}
