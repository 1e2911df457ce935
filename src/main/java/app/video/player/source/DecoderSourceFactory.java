package app.video.player.source;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import c.j.a.b.q0.j_2;

import cn.callalin.android.video.jni.NativeDecoder;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class DecoderSourceFactory implements j_2.a_2 {

    public final j_2.a_2 upstreamFactory;

    public DecoderSourceFactory(@NonNull j_2.a_2 upstreamFactory) {
        this.upstreamFactory = upstreamFactory;
    }

    @Override
    public j_2 a() {
        return new CachingDataSource(upstreamFactory, new NativeDecoder());
    }
}
