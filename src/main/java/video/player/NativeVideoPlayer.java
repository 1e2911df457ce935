/*
 * Plays a url or an /android_asset/ path with Android MediaPlayer behind the VideoPlayer contract.
 * prepare bumps a generation counter and schedules the real setup after a short delay; the
 * scheduled task gives up if another prepare or a release has bumped the counter since, so only
 * the latest request builds a player. The setup enables subtitle support by reflection, sets the
 * data source and prepares asynchronously. MediaPlayer callbacks then mark the player ready, start
 * it, seek to the position saved in PlaybackManager.positions and notify the VideoPlayerListener.
 * The prepared flag and the generation counter are read and written under lock.
 */
package video.player;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.view.Surface;

import app.core.util.StringUtils;
import app.core.util.ToastUtils;

import cn.callalin.android.core.config.CallalinConfig;

import video.control.PlaybackManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class NativeVideoPlayer
        implements VideoPlayer, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnBufferingUpdateListener {
    public final String url;
    public MediaPlayer mediaPlayer;
    public VideoPlayerListener listener;
    public int videoWidth;
    public int videoHeight;
    /**
     * True only between MediaPlayer's onPrepared and the next prepare, error or release; it guards
     * every call that needs a prepared MediaPlayer.
     */
    public boolean prepared;
    public int bufferPercent;
    public final Object lock = new Object();
    /**
     * Token for the latest prepare, and prepare and release each add one. For example, prepare
     * sets it to 1 and a release moves it to 2; the pending task holding 1 then returns without
     * building anything.
     */
    private int prepareGeneration;

    @Override
    public void setReady(boolean ready) {
        synchronized (lock) {
            this.prepared = ready;
        }
    }

    @Override
    public boolean isReady() {
        synchronized (lock) {
            return prepared && mediaPlayer != null;
        }
    }

    public NativeVideoPlayer(String url) {
        if (StringUtils.isEmpty(url)) {
            throw new NullPointerException("视频播放地址不能为空");
        }
        setReady(false);
        this.url = url;
        this.videoWidth = 0;
        this.videoHeight = 0;
        this.bufferPercent = 0;
    }

    @Override
    public void setSurface(final Surface surface) {
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void prepare(final PrepareListener listener) {
        setReady(false);
        bufferPercent = 0;
        final int generation;
        synchronized (lock) {
            generation = ++prepareGeneration;
        }

        // mediaPlayer is set only by the scheduled task, and release does not clear it, so once
        // any task has run the 300 ms delay is used.
        boolean firstTime = mediaPlayer == null;
        // 首次打开延迟200ms，非首次延迟300ms
        long time = firstTime ? 200L : 300L;

        ToastUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    if (generation != prepareGeneration) {
                        return;
                    }
                }
                try {
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer = setupPlayer(CallalinConfig.getContext(), mediaPlayer);
                    mediaPlayer.setOnBufferingUpdateListener(NativeVideoPlayer.this);
                    mediaPlayer.setOnCompletionListener(NativeVideoPlayer.this);
                    mediaPlayer.setOnPreparedListener(NativeVideoPlayer.this);
                    mediaPlayer.setOnErrorListener(NativeVideoPlayer.this);
                    // Asset paths are opened through the AssetManager: "/android_asset/clip.mp4"
                    // becomes the asset name "clip.mp4". The descriptor is closed in finally once
                    // its range has been handed to setDataSource.
                    if (url.startsWith("/android_asset/")) {
                        String prefix = "/android_asset/";
                        String asset = url.substring(prefix.length());
                        AssetFileDescriptor fileDescriptor = CallalinConfig.getContext().getAssets().openFd(asset);
                        try {
                            mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
                        } finally {
                            fileDescriptor.close();
                        }
                    } else {
                        mediaPlayer.setDataSource(url);
                    }
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    if (listener != null) {
                        // The PrepareListener hears onPrepared before prepareAsync starts, so this
                        // does not mean the media is playable; that is signalled later by
                        // onPrepared(MediaPlayer). Any exception, such as a failed asset open,
                        // goes to onError instead.
                        listener.onPrepared(NativeVideoPlayer.this);
                    }
                    mediaPlayer.prepareAsync();
                } catch (Exception e) {
                    if (listener != null) {
                        listener.onError();
                    }
                }
            }
        }, time);
    }

    @Override
    public void setListener(VideoPlayerListener listener) {
        this.listener = listener;
    }

    @Override
    public int getBufferPercent() {
        return bufferPercent;
    }

    @Override
    public void release() {
        setReady(false);
        synchronized (lock) {
            prepareGeneration++;
        }
        // The MediaPlayer reference is kept after release. isReady has already turned false, so
        // the guarded calls will not touch it. Exceptions from release are swallowed.
        if (mediaPlayer != null) {
            bufferPercent = 0;
            try {
                mediaPlayer.release();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Sizes come from the last onPrepared and are not reset by release.
     */
    @Override
    public int getVideoHeight() {
        return videoHeight;
    }

    @Override
    public int getVideoWidth() {
        return videoWidth;
    }

    @Override
    public long getCurrentPosition() {
        // Position, duration and playing state read 0 or false unless isReady holds.
        if (isReady()) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public long getDuration() {
        if (isReady()) {
            return mediaPlayer.getDuration();
        }
        return 0;
    }

    @Override
    public boolean isPlaying() {
        if (isReady()) {
            return mediaPlayer.isPlaying();
        }
        return false;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // Stored as MediaPlayer delivers it, 0 to 100, and reset to 0 on prepare, on onPrepared
        // and on release.
        bufferPercent = percent;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (listener != null) {
            listener.onCompletion(this);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        setReady(false);
        if (listener != null) {
            listener.onError(this, what, extra);
        }
        // Returning false tells MediaPlayer the error was not handled, so it then calls
        // onCompletion as well.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        setReady(true);
        bufferPercent = 0;
        videoHeight = mp.getVideoHeight();
        videoWidth = mp.getVideoWidth();
        // Playback starts before the seek to the saved position, which defaults to 0 when the url
        // has none; the saved Long is narrowed to int for MediaPlayer.seekTo.
        mp.start();
        Long positionValue = PlaybackManager.positions.get(url);
        positionValue = positionValue == null ? 0 : positionValue;
        mp.seekTo(positionValue.intValue());
        if (listener != null) {
            listener.onPrepared(this);
        }
    }

    @Override
    public void pause() {
        if (isReady()) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void seekTo(int milliseconds) {
        if (isReady()) {
            mediaPlayer.seekTo(milliseconds);
        }
    }

    @Override
    public void start() {
        if (isReady()) {
            mediaPlayer.start();
        }
    }

    public static MediaPlayer setupPlayer(Context context, MediaPlayer mp) {
        enableSubtitles(context, mp);
        return mp;
    }

    public static MediaPlayer enableSubtitles(Context context, MediaPlayer player) {
        // Below KitKat the player is returned untouched.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return player;
        }
        try {
            Class timeProviderClazz = Class.forName("android.media.MediaTimeProvider");
            Class controllerClazz = Class.forName("android.media.SubtitleController");
            Class anchorClazz = Class.forName("android.media.SubtitleController$Anchor");
            Class listenerClazz = Class.forName("android.media.SubtitleController$Listener");

            // Builds a SubtitleController with a null time provider and listener, gives its
            // private mHandler a new Handler created on the calling thread, and attaches it with a
            // null anchor through setSubtitleAnchor. Any reflection failure is ignored and the
            // player is returned as it was.
            Constructor<?> subtitleController = controllerClazz
                    .getConstructor(Context.class, timeProviderClazz, listenerClazz);

            Object controller = subtitleController
                    .newInstance(context, null, null);

            Field field = controllerClazz.getDeclaredField("mHandler");
            field.setAccessible(true);
            try {
                field.set(controller, new Handler());
            } catch (IllegalAccessException e) {
                return player;
            } finally {
                field.setAccessible(false);
            }

            Method method = player.getClass().getMethod("setSubtitleAnchor", controllerClazz, anchorClazz);
            method.invoke(player, controller, null);
        } catch (Exception e) {
        }
        return player;
    }

}
