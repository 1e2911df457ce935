package video.engine.core;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer.extractor.Extractor;

import java.io.IOException;

/**
 * Builds the player for a single file in a container the extractor names (MP4, TS, MP3, ...). The
 * platform player streams it from its address and keeps no copy, so cacheDir stays empty.
 */
public class ExtractorRendererBuilder implements PlayerEngine.RendererBuilder {
    public final Context context;
    public final String userAgent;
    public final Uri uri;
    public final Extractor extractor;
    public final String cacheDir;

    public ExtractorRendererBuilder(Context context, String userAgent, Uri uri, Extractor extractor, String cacheDir) {
        this.context = context;
        this.userAgent = userAgent;
        this.uri = uri;
        this.extractor = extractor;
        this.cacheDir = cacheDir;
    }

    @Override
    public void buildRenderers(PlayerEngine player) throws IOException {
        player.setDataSource(context, uri, userAgent);
    }
}
