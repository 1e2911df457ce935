// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which no registry
// serves here: SimpleExoPlayer, played by android.media.MediaPlayer. The media's bytes come through the
// source's own data sources (a MediaDataSource over them), so the app's reading chain stays in use; the
// player's states, loops and errors reach the listeners as ExoPlayer reports them.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaDataSource;
import android.media.MediaPlayer;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SimpleExoPlayer implements Player {
    private final List<Player.EventListener> listeners = new ArrayList<>();
    private MediaPlayer mediaPlayer;
    private boolean prepared;
    private boolean playWhenReady;
    private int state = STATE_IDLE;
    private int repeatMode = REPEAT_MODE_OFF;
    private int playsLeft;
    private SurfaceHolder surfaceHolder;
    private Surface surface;
    private MediaPlayer.OnVideoSizeChangedListener videoSizeListener;

    SimpleExoPlayer(Context context) {
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    public void prepare(MediaSource source) {
        releasePlayer();
        playsLeft = source.playCount;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            for (Player.EventListener listener : new ArrayList<>(listeners)) {
                listener.onTracksChanged(new TrackGroupArray(), new TrackSelectionArray());
            }
            if (playWhenReady) {
                mp.start();
            }
            setState(STATE_READY);
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            playsLeft--;
            if (repeatMode != REPEAT_MODE_OFF || playsLeft > 0) {
                mp.seekTo(0);
                mp.start();
            } else {
                setState(STATE_ENDED);
            }
        });
        mediaPlayer.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                setState(STATE_BUFFERING);
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                setState(STATE_READY);
            }
            return false;
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            fail(new ExoPlaybackException("media player error " + what + "/" + extra));
            return true;
        });
        mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
            if (videoSizeListener != null) {
                videoSizeListener.onVideoSizeChanged(mp, width, height);
            }
        });
        if (surfaceHolder != null) {
            mediaPlayer.setDisplay(surfaceHolder);
        } else if (surface != null) {
            mediaPlayer.setSurface(surface);
        }
        try {
            mediaPlayer.setDataSource(new SourceReader(source));
            setState(STATE_BUFFERING);
            mediaPlayer.prepareAsync();
        } catch (RuntimeException e) {
            fail(new ExoPlaybackException(String.valueOf(e)));
        }
    }

    private void fail(ExoPlaybackException error) {
        releasePlayer();
        for (Player.EventListener listener : new ArrayList<>(listeners)) {
            listener.onPlayerError(error);
        }
        setState(STATE_IDLE);
    }

    private void setState(int newState) {
        state = newState;
        for (Player.EventListener listener : new ArrayList<>(listeners)) {
            listener.onPlayerStateChanged(playWhenReady, newState);
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (mediaPlayer != null && prepared) {
            if (playWhenReady && state != STATE_ENDED) {
                mediaPlayer.start();
            } else if (!playWhenReady && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
        for (Player.EventListener listener : new ArrayList<>(listeners)) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }

    public void seekTo(long positionMs) {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.seekTo((int) positionMs);
            if (state == STATE_ENDED) {
                setState(STATE_READY);
                if (playWhenReady) {
                    mediaPlayer.start();
                }
            }
        }
    }

    public void release() {
        releasePlayer();
        listeners.clear();
        state = STATE_IDLE;
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }

    @Override
    public int getPlaybackState() {
        return state;
    }

    @Override
    public long getCurrentPosition() {
        return mediaPlayer != null && prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        return mediaPlayer != null && prepared ? mediaPlayer.getDuration() : 0;
    }

    @Override
    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    /** the surface the video shows on, or null */
    public void setVideoSurfaceHolder(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    /** the video shows on the texture view's surface, once that is available */
    public void setVideoTextureView(TextureView textureView) {
        if (textureView == null) {
            setSurface(null);
            return;
        }
        if (textureView.isAvailable()) {
            setSurface(new Surface(textureView.getSurfaceTexture()));
        }
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                setSurface(new Surface(texture));
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                setSurface(null);
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
    }

    private void setSurface(Surface newSurface) {
        surface = newSurface;
        if (mediaPlayer != null && surfaceHolder == null) {
            mediaPlayer.setSurface(newSurface);
        }
    }

    public void setVideoSizeListener(MediaPlayer.OnVideoSizeChangedListener listener) {
        videoSizeListener = listener;
    }

    /** Reads the media at any position through a data source of the media source's factory. */
    private static final class SourceReader extends MediaDataSource {
        private final MediaSource source;
        private DataSource dataSource;
        private long position = -1;
        private long size = -1;

        SourceReader(MediaSource source) {
            this.source = source;
        }

        @Override
        public synchronized int readAt(long at, byte[] buffer, int offset, int length) throws IOException {
            if (dataSource == null || at != position) {
                close();
                dataSource = source.dataSourceFactory.createDataSource();
                long opened = dataSource.open(new DataSpec(source.uri, at, -1, null));
                if (at == 0) {
                    size = opened;
                }
                position = at;
            }
            int read = dataSource.read(buffer, offset, length);
            if (read > 0) {
                position += read;
            }
            return read;
        }

        @Override
        public synchronized long getSize() throws IOException {
            if (size == -1 && dataSource == null) {
                readAt(0, new byte[0], 0, 0);
            }
            return size;
        }

        @Override
        public synchronized void close() throws IOException {
            if (dataSource != null) {
                dataSource.close();
                dataSource = null;
            }
        }
    }
}
