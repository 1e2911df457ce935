package app.video.player;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import app.video.player.source.DecoderSourceFactory;

import c.j.a.b.m0.r;
import c.j.a.b.m0.v;
import c.j.a.b.q0.j_2;

public class PlayerFactory {

    public static void initContext(@NonNull Context context) {
        context.getApplicationContext();
    }

    public static final int SOURCE_TYPE_NATIVE = 1;

    /**
     * Always returns SOURCE_TYPE_NATIVE.
     */
    public static int getSourceType() {
        return SOURCE_TYPE_NATIVE;
    }

    /**
     * Every data source opened by the returned media source goes through CachingDataSource with a
     * NativeDecoder.
     */
    public static v createSource(@NonNull j_2.a_2 upstreamFactory, @NonNull Uri uri) {
        j_2.a_2 factory = new DecoderSourceFactory(upstreamFactory);
        return new r.b_2(factory).a(uri);
    }
}
