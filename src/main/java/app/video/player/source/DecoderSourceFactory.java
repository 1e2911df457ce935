package app.video.player.source;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import cn.callalin.android.video.jni.NativeDecoder;

import com.google.android.exoplayer2.upstream.DataSource;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class DecoderSourceFactory implements DataSource.Factory {

    public final DataSource.Factory upstreamFactory;

    public DecoderSourceFactory(@NonNull DataSource.Factory upstreamFactory) {
        this.upstreamFactory = upstreamFactory;
    }

    @Override
    public DataSource createDataSource() {
        return new CachingDataSource(upstreamFactory, new NativeDecoder());
    }
}
