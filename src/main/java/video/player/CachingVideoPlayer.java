/*
 * Wraps a PlayerEngine behind the VideoPlayer contract. It picks an extractor or HLS renderer
 * builder from the format parsed out of the url, and points extractor builders at a per-url cache
 * directory. prepare builds the engine, registers this object for engine callbacks, seeks to the
 * position saved in PlaybackManager.positions and starts playing; engine callbacks then feed size,
 * completion and error events to the VideoPlayerListener. release drops the engine and, when
 * caching is off, deletes the cache directory; for network urls this waits ten seconds and happens
 * only if PlaybackManager no longer has a player for the url. getCachedSize rebuilds the same
 * directory path, so the cache can be sized without an instance.
 */
package video.player;

import android.app.Application;
import android.net.Uri;
import android.view.Surface;
import android.webkit.URLUtil;

import app.core.util.StringUtils;
import app.core.util.ToastUtils;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.video.VideoEntity;
import cn.callalin.android.video.playersdk.util.VideoInfo;

import com.google.android.exoplayer.audio.AudioCapabilities;
import com.google.android.exoplayer.audio.AudioCapabilitiesReceiver;
import com.google.android.exoplayer.extractor.mp3.Mp3Extractor;
import com.google.android.exoplayer.extractor.mp4.FragmentedMp4Extractor;
import com.google.android.exoplayer.extractor.mp4.Mp4Extractor;
import com.google.android.exoplayer.extractor.ts.AdtsExtractor;
import com.google.android.exoplayer.extractor.ts.TsExtractor;
import com.google.android.exoplayer.extractor.webm.WebmExtractor;
import com.google.android.exoplayer.text.Cue;
import com.google.android.exoplayer.util.Util;

import video.control.PlaybackManager;
import video.engine.core.ExtractorRendererBuilder;
import video.engine.core.HlsRendererBuilder;
import video.engine.core.PlayerEngine;
import video.engine.core.VideoCacheUtils;
import video.util.VideoUrlUtils;

import java.io.File;
import java.util.List;
import java.util.Map;

public class CachingVideoPlayer
        implements VideoPlayer, PlayerEngine.Listener, AudioCapabilitiesReceiver.Listener {
    public final String url;
    public final boolean cacheEnabled;
    /**
     * Built as the cache root plus the absolute value of url.hashCode(), so a hash of -12345 gives
     * a folder named 12345; getCachedSize derives the same path and must stay in step with it.
     */
    public final String cacheDir;
    public final VideoInfo.VideoType videoType;
    public final Uri uri;

    /**
     * Last audio capabilities received; null until onAudioCapabilitiesChanged runs, and passed
     * into the TS extractor and the HLS builder.
     */
    public AudioCapabilities source;
    public PlayerEngine player;
    public int videoWidth;
    public int videoHeight;
    public VideoPlayerListener listener;
    /**
     * Time of the last completion notice, used by onPlayerStateChanged to drop repeats; it starts
     * at construction time, so a completion within 100 ms of creation is also dropped.
     */
    public long lastEventTime;

    public CachingVideoPlayer(String url, boolean cacheEnabled) {
        // An empty url is rejected up front because the format, the Uri and the cache path are all
        // derived from it.
        if (StringUtils.isEmpty(url)) {
            throw new NullPointerException("播放地址不能为空");
        }
        this.url = url;
        videoType = VideoEntity.parse(VideoUrlUtils.getFormat(url));
        uri = Uri.parse(url);
        videoWidth = 0;
        videoHeight = 0;
        lastEventTime = System.currentTimeMillis();

        this.cacheEnabled = cacheEnabled;
        this.cacheDir = VideoCacheUtils.getCacheDir(CallalinConfig.getContext()) + File.separator + Math.abs(url.hashCode());
    }

    @Override
    public void setReady(boolean ready) {

    }

    /**
     * Every engine state other than 1 counts as ready, including the states after completion.
     */
    @Override
    public boolean isReady() {
        // 1 为空闲状态
        return player != null && player.getPlaybackState() != 1;
    }

    @Override
    public void setSurface(Surface surface) {
        if (player != null) {
            player.setSurface(surface);
        }
    }

    @Override
    public void prepare(PrepareListener prepareListener) {
        // Any exception here, including the IllegalStateException that createPlayer throws for an
        // unsupported type, is reported through prepareListener.onError.
        try {
            player = new PlayerEngine(createPlayer());
            player.addListener(this);
            player.setCaptionListener(new PlayerEngine.CaptionListener() {
                @Override
                public void onCues(List<Cue> texts) {
                }
            });
            player.setMetadataListener(new PlayerEngine.MetadataListener() {
                @Override
                public void onMetadata(Map<String, Object> metadata) {

                }
            });
            // 获取视频播放进度，没有记录时从0开始播放视频
            Long positionValue = PlaybackManager.positions.get(url);
            positionValue = positionValue == null ? 0 : positionValue;
            // The seek comes before prepare so the engine begins at the saved position; a url with
            // no saved entry starts at 0.
            player.seekTo(positionValue);
            player.prepare();
            player.setPlayWhenReady(true);
            if (prepareListener != null) {
                // onPrepared fires right after the engine is told to prepare, before any video
                // size is known; VideoPlayerListener.onPrepared comes later, from
                // onVideoSizeChanged.
                prepareListener.onPrepared(this);
            }
        } catch (Exception e) {
            if (prepareListener != null) {
                prepareListener.onError();
            }
        }
    }

    @Override
    public void setListener(VideoPlayerListener listener) {
        this.listener = listener;
    }

    @Override
    public int getBufferPercent() {
        return player != null ? player.getBufferedPercentage() : 0;
    }

    @Override
    public void release() {
        // The engine is released and nulled first, so every getter falls back to its zero or false
        // default.
        if (player != null) {
            player.release();
            player = null;
        }
        if (!cacheEnabled) {
            if (URLUtil.isNetworkUrl(url)) {
                // 网络视频，定时10秒后如果没被新的播放器对象占用就清除缓存
                ToastUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The url is checked both here and inside the executed task, because a new
                        // player for the same url may register between the two.
                        if (PlaybackManager.hasPlayer(url)) {
                            return;
                        }
                        CallalinConfig.execute(new Runnable() {
                            @Override
                            public void run() {
                                if (PlaybackManager.hasPlayer(url)) {
                                    return;
                                }
                                deleteCache();
                            }
                        });
                    }
                }, 10 * 1000);
            } else {
                // 非网络资源，无需缓存
                deleteCache();
            }
        }
    }

    @Override
    public int getVideoHeight() {
        return player != null ? videoHeight : 0;
    }

    @Override
    public int getVideoWidth() {
        return player != null ? videoWidth : 0;
    }

    @Override
    public long getCurrentPosition() {
        return player != null ? player.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        return player != null ? player.getDuration() : 0;
    }

    @Override
    public boolean isPlaying() {
        return player != null && player.getPlayWhenReady();
    }

    @Override
    public void pause() {
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    @Override
    public void seekTo(int milliseconds) {
        if (player != null) {
            player.seekTo(milliseconds);
        }
    }

    @Override
    public void start() {
        if (player != null) {
            player.setPlayWhenReady(true);
        }
    }

    // 将播放器内部状态转换为播放状态，6 表示播放完成
    public final int toPlaybackState(int playerState) {
        // Without an engine the state reads as 1. Engine state 4 splits on playWhenReady: true
        // gives 5 and false gives 4. State 5 maps to 6, states 1 to 3 pass through, and any other
        // value falls back to 1.
        if (player == null) {
            return 1;
        }
        if (playerState == 1 || playerState == 2 || playerState == 3) {
            return playerState;
        }
        if (playerState == 4) {
            return player.getPlayWhenReady() ? 5 : 4;
        }
        if (playerState == 5) {
            return 6;
        }
        return 1;
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Only the mapped completion state 6 is acted on; other transitions are ignored.
        if (toPlaybackState(playbackState) == 6) {
            long now = System.currentTimeMillis();
            // 防抖，100ms内不会重复通知
            if (now - lastEventTime < 100) {
                return;
            }
            lastEventTime = now;
            if (listener != null) {
                listener.onCompletion(this);
            }
        }
    }

    @Override
    public void onPlayerError(Exception exception) {
        if (listener != null) {
            // The engine exception carries no codes, so -1 is passed for both what and extra.
            listener.onError(this, -1, -1);
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height, float pixelWidthHeightRatio) {
        // Each size report restarts playback and sends onPrepared again, so listeners may see
        // onPrepared more than once per prepare.
        videoHeight = height;
        videoWidth = width;
        start();
        if (listener != null) {
            listener.onPrepared(this);
        }
    }

    @Override
    public void onAudioCapabilitiesChanged(AudioCapabilities source) {
        boolean isSourceChanged = !source.equals(this.source);
        // A new source or a missing engine rebuilds everything: release, then prepare with no
        // listener, which resumes from the saved PlaybackManager position rather than the current
        // one. When caching is off, this release also schedules or performs cache deletion.
        // Otherwise the engine is only told it is not backgrounded.
        if (player == null || isSourceChanged) {
            this.source = source;
            release();
            prepare(null);
        } else {
            player.setBackgrounded(false);
        }
    }

    public final PlayerEngine.RendererBuilder createPlayer() {
        Application application = CallalinConfig.getContext();
        // Both values are read once per build. HLS gets no cache directory while every extractor
        // case does, and WEBM and MKV share WebmExtractor.
        String userAgent = Util.getUserAgent(CallalinConfig.getContext(), "CallaLinExoPlayer");
        switch (videoType) {
            case TS:
                return new ExtractorRendererBuilder(application, userAgent, uri, new TsExtractor(0, source), cacheDir);
            case HLS:
                return new HlsRendererBuilder(application, userAgent, uri.toString(), source);
            case AAC:
                return new ExtractorRendererBuilder(application, userAgent, uri, new AdtsExtractor(), cacheDir);
            case MP3:
                return new ExtractorRendererBuilder(application, userAgent, uri, new Mp3Extractor(), cacheDir);
            case MP4:
                return new ExtractorRendererBuilder(application, userAgent, uri, new Mp4Extractor(), cacheDir);
            case WEBM:
            case MKV:
                return new ExtractorRendererBuilder(application, userAgent, uri, new WebmExtractor(), cacheDir);
            case FMP4:
                return new ExtractorRendererBuilder(application, userAgent, uri, new FragmentedMp4Extractor(), cacheDir);
            default:
                // Reached for any other type; prepare turns this into an error callback.
                throw new IllegalStateException("Unsupported type: " + videoType);
        }
    }

    public final void deleteCache() {
        // A missing path needs nothing. A plain file at the path is deleted directly. Otherwise
        // only top-level plain files are removed before the directory itself, and File.delete on a
        // directory succeeds only when it is empty.
        File customCacheDir = new File(cacheDir);
        if (!customCacheDir.exists()) {
            return;
        }
        if (!customCacheDir.isDirectory()) {
            customCacheDir.delete();
            return;
        }
        File[] files = customCacheDir.listFiles();
        if (files == null) {
            customCacheDir.delete();
            return;
        }
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                files[i].delete();
            }
        }
        customCacheDir.delete();
    }

    // 获取缓存数据大小
    public static long getCachedSize(String url) {
        long result = 0;
        // Non-network urls never use the cache and report 0, as do a missing directory and an
        // unreadable listing; only top-level files are summed.
        if (!URLUtil.isNetworkUrl(url)) {
            return result;
        }
        String cacheDir =
                VideoCacheUtils.getCacheDir(CallalinConfig.getContext()) + File.separator + Math.abs(url.hashCode());
        File customCacheDir = new File(cacheDir);
        if (!customCacheDir.exists() || !customCacheDir.isDirectory()) {
            return result;
        }
        File[] files = customCacheDir.listFiles();
        if (files == null) {
            return result;
        }
        for (File f : files) {
            if (f.isFile()) {
                result += f.length();
            }
        }
        return result;
    }
}
