package video.engine.core;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;

import com.google.android.exoplayer.text.Cue;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The player behind CachingVideoPlayer: its RendererBuilder names the stream, and an android
 * MediaPlayer plays it. States are ExoPlayer's: 1 idle, 2 preparing, 3 buffering, 4 ready, 5 ended.
 */
public class PlayerEngine implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnVideoSizeChangedListener,
        MediaPlayer.OnInfoListener {
    public static final int STATE_IDLE = 1;
    public static final int STATE_PREPARING = 2;
    public static final int STATE_BUFFERING = 3;
    public static final int STATE_READY = 4;
    public static final int STATE_ENDED = 5;

    public interface RendererBuilder {
        /** Hands the stream to the player (setDataSource). */
        void buildRenderers(PlayerEngine player) throws IOException;
    }

    public interface Listener {
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onPlayerError(Exception e);

        void onVideoSizeChanged(int width, int height, float pixelWidthHeightRatio);
    }

    public interface CaptionListener {
        void onCues(List<Cue> cues);
    }

    public interface MetadataListener {
        void onMetadata(Map<String, Object> metadata);
    }

    public final RendererBuilder rendererBuilder;
    public final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();
    public CaptionListener captionListener;
    public MetadataListener metadataListener;
    public MediaPlayer mediaPlayer;
    public int playbackState = STATE_IDLE;
    public boolean playWhenReady;
    public long pendingSeekMs;
    public int bufferedPercentage;
    public Surface surface;
    public boolean backgrounded;

    public PlayerEngine(RendererBuilder rendererBuilder) {
        this.rendererBuilder = rendererBuilder;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void setCaptionListener(CaptionListener captionListener) {
        this.captionListener = captionListener;
    }

    public void setMetadataListener(MetadataListener metadataListener) {
        this.metadataListener = metadataListener;
    }

    /** Called by the renderer builders with the stream and the headers to send with it. */
    public void setDataSource(Context context, Uri uri, String userAgent) throws IOException {
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", userAgent);
        mediaPlayer.setDataSource(context, uri, headers);
    }

    public void prepare() {
        if (playbackState != STATE_IDLE) {
            return;
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        mediaPlayer.setOnInfoListener(this);
        if (surface != null && !backgrounded) {
            mediaPlayer.setSurface(surface);
        }
        try {
            rendererBuilder.buildRenderers(this);
        } catch (IOException e) {
            reportError(e);
            return;
        }
        setState(STATE_PREPARING);
        mediaPlayer.prepareAsync();
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
        if (mediaPlayer != null && !backgrounded) {
            mediaPlayer.setSurface(surface);
        }
    }

    /** A backgrounded player keeps playing its sound but draws no picture. */
    public void setBackgrounded(boolean backgrounded) {
        this.backgrounded = backgrounded;
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(backgrounded ? null : surface);
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (isPrepared()) {
            if (playWhenReady) {
                mediaPlayer.start();
            } else if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
        notifyState();
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public void seekTo(long positionMs) {
        if (isPrepared()) {
            mediaPlayer.seekTo((int) positionMs);
            if (playbackState == STATE_ENDED) {
                setState(STATE_READY);
            }
        } else {
            pendingSeekMs = positionMs;
        }
    }

    public long getCurrentPosition() {
        return isPrepared() ? mediaPlayer.getCurrentPosition() : pendingSeekMs;
    }

    /** -1 while the duration is unknown, as ExoPlayer's UNKNOWN_TIME. */
    public long getDuration() {
        return isPrepared() ? mediaPlayer.getDuration() : -1;
    }

    public int getBufferedPercentage() {
        return bufferedPercentage;
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        playbackState = STATE_IDLE;
        listeners.clear();
    }

    public final boolean isPrepared() {
        return mediaPlayer != null && playbackState >= STATE_BUFFERING;
    }

    public final void setState(int state) {
        playbackState = state;
        notifyState();
    }

    public final void notifyState() {
        for (Listener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }

    public final void reportError(Exception e) {
        playbackState = STATE_IDLE;
        for (Listener listener : listeners) {
            listener.onPlayerError(e);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        playbackState = STATE_READY;
        if (pendingSeekMs > 0) {
            mp.seekTo((int) pendingSeekMs);
            pendingSeekMs = 0;
        }
        if (playWhenReady) {
            mp.start();
        }
        notifyState();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        setState(STATE_ENDED);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        reportError(new IOException("MediaPlayer error " + what + ", " + extra));
        return true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        bufferedPercentage = percent;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        for (Listener listener : listeners) {
            listener.onVideoSizeChanged(width, height, 1f);
        }
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            setState(STATE_BUFFERING);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            setState(STATE_READY);
        }
        return false;
    }
}
