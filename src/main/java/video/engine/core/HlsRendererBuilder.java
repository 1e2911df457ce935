package video.engine.core;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer.audio.AudioCapabilities;

import java.io.IOException;

/**
 * Builds the player for an HLS playlist (m3u8); the platform player reads the playlist and its
 * segments itself.
 */
public class HlsRendererBuilder implements PlayerEngine.RendererBuilder {
    public final Context context;
    public final String userAgent;
    public final String url;
    public final AudioCapabilities audioCapabilities;

    public HlsRendererBuilder(Context context, String userAgent, String url, AudioCapabilities audioCapabilities) {
        this.context = context;
        this.userAgent = userAgent;
        this.url = url;
        this.audioCapabilities = audioCapabilities;
    }

    @Override
    public void buildRenderers(PlayerEngine player) throws IOException {
        player.setDataSource(context, Uri.parse(url), userAgent);
    }
}
