package app.video.player;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import app.video.player.source.DecoderSourceFactory;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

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
    public static MediaSource createSource(@NonNull DataSource.Factory upstreamFactory, @NonNull Uri uri) {
        DataSource.Factory factory = new DecoderSourceFactory(upstreamFactory);
        return new ExtractorMediaSource.Factory(factory).createMediaSource(uri);
    }
}
