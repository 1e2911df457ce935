/*
 * Wraps an inner video.player.VideoPlayer that createPlayer builds, forwards controls to it, and
 * acts as its listener. A static registry keyed by URL holds every wrapper. playInternal either
 * reuses the wrapper already registered for a URL, or releases all others and builds a new one
 * that runs restart, then resetAndPrepare, then prepare. While playing, progressTask polls every
 * second and records positions per URL. Errors are counted and end in either a re-prepare or the
 * error state. Releasing inner players goes through CallalinConfig.execute, because stopPlayer
 * refuses to run on the main looper. State changes reach the view through updateState.
 */
package app.video.playback;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Looper;
import android.view.Surface;
import android.webkit.URLUtil;

import androidx.appcompat.app.AlertDialog;

import app.core.util.CollectionUtils;
import app.core.utils.Logger;
import app.core.util.NetworkUtils;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.video.manager.PlayState;
import cn.callalin.android.video.widgets.CallalinVideoView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import video.player.CachingVideoPlayer;
import video.player.NativeVideoPlayer;
import video.player.VideoPlayerListener;

public class VideoPlayer implements VideoPlayerListener, video.player.VideoPlayer {
    /**
     * Each constructor puts itself here, so a second wrapper for the same URL replaces the first
     * entry. releaseOthers is the only place that removes entries.
     */
    public static final Map<String, VideoPlayer> players = new ConcurrentHashMap<>();
    public static Boolean mobileAllowed;
    public final String url;
    public final String tag;
    public final boolean useCache;
    /**
     * A one-shot seek target used in onPrepared and then cleared to 0; it takes priority over
     * savedPosition.
     */
    public int startPosition;
    /**
     * Counts failures reported to the prepare listener; restart resets it to 0.
     */
    public int retryCount;
    /**
     * Counts errors passed to retryOrStop; pause, start and restart reset it to 0.
     */
    public int errorCount;
    /**
     * Volatile because finish sets it from a background runnable, while the posted re-prepare in
     * prepare() reads it.
     */
    public volatile boolean completed;
    public CallalinVideoView videoView;
    public video.player.VideoPlayer player;
    /**
     * The last position sampled by progressTask or restart; onPrepared seeks to it once and then
     * clears it.
     */
    public long savedPosition;
    public Surface surface;

    /**
     * Resume positions per URL, written only by progressTask.
     */
    public static final Map<String, Long> positions = new ConcurrentHashMap<>();

    public Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            // Playback that is not running yet, such as during buffering, keeps the poll alive so
            // updates resume without a new post. pause() removes the poll itself.
            if (!isPlaying()) {
                ToastUtils.postDelayed(progressTask, 1000);
                return;
            }

            if (videoView == null || player == null) {
                ToastUtils.removeCallbacks(progressTask);
                return;
            }

            try {
                savedPosition = getCurrentPosition();
                long duration = getDuration();
                // Near the end the stored position is reset to 0. Example: duration 60000 gives a
                // threshold of 54000, so a position of 55000 stores 0 and a position of 30000
                // stores 30000.
                if (savedPosition > 9 * duration / 10) {
                    positions.put(url, 0L);
                } else {
                    positions.put(url, savedPosition);
                }

                videoView.onProgressUpdate(player, savedPosition, duration);
                videoView.onBufferingUpdate(player, player.getBufferPercent());
            } catch (IllegalStateException e) {
                //ignored
            }

            // The reschedule is reached even after an IllegalStateException, so a single failed
            // sample does not stop polling.
            ToastUtils.postDelayed(this, 1000);
        }
    };

    public VideoPlayer(String url, int startPosition, CallalinVideoView videoView, String tag, boolean useCache) {
        this.url = url;
        this.startPosition = startPosition;
        this.videoView = videoView;
        this.tag = tag;
        // Caching is turned off for non-network URLs such as local paths, whatever the caller
        // passed.
        this.useCache = useCache && URLUtil.isNetworkUrl(url);
        this.retryCount = 0;
        this.errorCount = 0;
        this.completed = false;

        players.put(url, this);
    }

    /**
     * Only detaches the listener, so late callbacks from an old inner player no longer reach this
     * wrapper. The actual release happens in stopPlayer.
     */
    public static void releasePlayer(video.player.VideoPlayer player) {
        detachListener(player);
    }

    public static void detachListener(video.player.VideoPlayer player) {
        if (player != null) {
            player.setListener(null);
        }
    }

    public static void allowMobileData() {
        mobileAllowed = false;
    }

    public static boolean isMobileAllowed() {
        return mobileAllowed == null || mobileAllowed;
    }

    /**
     * Entries can be removed between reading the key set and calling get, hence the null check;
     * the same pattern appears in resumeAll and isAnyPlaying.
     */
    public static void pauseAll() {
        Set<String> keySet = players.keySet();
        if (keySet.size() > 0) {
            for (String key : keySet) {
                VideoPlayer player = players.get(key);
                if (player != null) {
                    player.pause();
                }
            }
        }
    }

    public static void releaseAll() {
        // A null newUrl equals no key, so every registered player is removed and finished.
        releaseOthers(null);
    }

    public static void resumeAll() {
        Set<String> keySet = players.keySet();
        if (keySet.size() > 0) {
            for (String key : keySet) {
                VideoPlayer player = players.get(key);
                if (player != null) {
                    player.start();
                }
            }
        }
    }

    public static boolean isAnyPlaying() {
        Set<String> keySet = players.keySet();
        if (keySet.size() > 0) {
            for (String key : keySet) {
                VideoPlayer player = players.get(key);
                if (player != null && player.isPlaying()) {
                    return true;
                }
            }
        }

        return false;
    }

    public static void resetMobileAllowed() {
        mobileAllowed = null;
    }

    @Override
    public boolean onError(video.player.VideoPlayer videoPlayer, int what, int extra) {
        if (videoView != null) {
            videoView.onError(videoPlayer, what, extra);
        }
        retryOrStop();
        return true;
    }

    public final void retryOrStop() {
        errorCount++;
        boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable();
        // Example: with no network and an https URL, the very first error stops everything and
        // shows the toast. A local file keeps retrying until the fourth error, when errorCount
        // reaches 4.
        if (errorCount > 3 || (!isNetworkAvailable && URLUtil.isNetworkUrl(url))) {
            // releaseAll removes this wrapper from the registry too, so a later play call builds a
            // new one.
            releaseAll();
            showError();
            if (!isNetworkAvailable) {
                ToastUtils.showToast("网络没有连接哦亲~");
            }
        } else {// 前3次错误都再试一下
            resetAndPrepare();
        }
    }

    @Override
    public void onPrepared(final video.player.VideoPlayer videoPlayer) {
        // Ignores prepared callbacks from an inner player that resetAndPrepare has already
        // replaced.
        if (videoPlayer != player) {
            return;
        } else {
            int videoWidth = videoPlayer.getVideoWidth();
            int videoHeight = videoPlayer.getVideoHeight();
            Logger.info("TAG", "videoWidth = " + videoWidth + " , videoHeight = " + videoHeight);
            // A zero width or height counts as a failure and goes through the same error counting
            // as onError.
            if (videoWidth > 0 && videoHeight > 0) {
                if (videoView != null) {
                    videoView.onPrepared(videoPlayer);
                }

                if (startPosition > 0) {
                    videoPlayer.seekTo(startPosition);
                    startPosition = 0;
                } else if (savedPosition > 0) {
                    videoPlayer.seekTo((int) savedPosition);
                    savedPosition = 0;
                }

                // Removing before posting keeps a single progress loop, even when prepare runs
                // several times.
                ToastUtils.removeCallbacks(progressTask);
                ToastUtils.postDelayed(progressTask, 1000);

                updateState(PlayState.playing);

                if (videoView != null) {
                    try {
                        videoView.onPrepared(videoPlayer);
                        videoView.adjustVideoSize(videoWidth, videoHeight);
                    } catch (Exception e) {
                        // A failure in the view is treated as a playback error, so it also uses up
                        // an error retry.
                        retryOrStop();
                        if (CallalinConfig.isDebug()) {
                            ToastUtils.showToast("播放失败，请重试~");
                        }
                    }
                }
            } else {
                retryOrStop();
            }
        }

    }

    @Override
    public void onCompletion(video.player.VideoPlayer videoPlayer) {
        if (videoView != null) {
            videoView.onCompletion(videoPlayer);
        }
        // On completion the video rewinds to 0 and pauses, and polling stops, without any state
        // change being pushed here.
        videoPlayer.seekTo(0);
        videoPlayer.pause();
        ToastUtils.removeCallbacks(progressTask);
    }

    public void setVideoView(CallalinVideoView videoView) {
        // videoView is dereferenced, so null is not accepted here.
        this.videoView = videoView;
        videoView.attachPlayer(this);
    }

    @Override
    public void prepare(PrepareListener listener) {

    }

    public final void prepare() {
        // An empty URL goes straight to the error state without creating an inner player.
        if (StringUtils.isEmpty(url)) {
            updateState(PlayState.error);
            return;
        }

        updateState(PlayState.initializing);//用于界面上显示loading

        // Each call builds a fresh inner player. The previous one, if any, has to be released by
        // the caller, as resetAndPrepare does.
        player = createPlayer();
        player.setListener(this);
        player.prepare(new PrepareListener() {
            @Override
            public void onPrepared(video.player.VideoPlayer videoPlayer) {
                attachView();
            }

            @Override
            public void onError() {
                retryCount++;
                // Example: the first failure makes retryCount 1 and the second makes it 2, both of
                // which retry. The third makes it 3 and shows the error.
                if (retryCount < 3) {
                    CallalinConfig.execute(new Runnable() {
                        @Override
                        public void run() {
                            // stopPlayer throws on the main looper, so the old player is released
                            // inside the executed runnable and only the re-prepare is posted.
                            stopPlayer(player);
                            ToastUtils.post(new Runnable() {
                                @Override
                                public void run() {
                                    // If finish() ran while the retry was pending, the wrapper
                                    // stays stopped instead of coming back to life.
                                    if (!completed) {
                                        prepare();
                                    }
                                }
                            });
                        }
                    });
                } else {
                    showError();
                }
            }
        });
    }

    @Override
    public void pause() {
        try {
            if (player == null) {
                return;
            }
            // A deliberate pause starts error counting again from zero.
            errorCount = 0;
            player.pause();
            ToastUtils.removeCallbacks(progressTask);
            updateState(PlayState.pause);
        } catch (Exception e) {//未知的异常
            showError();
        }

    }

    @Override
    public void seekTo(int i) {
        try {
            if (player == null) {
                return;
            }
            player.seekTo(i);
        } catch (Exception e) {
            showError();
        }

    }

    @Override
    public void start() {
        try {
            if (player == null) {
                return;
            }
            // Returning early for a player that is already running avoids restarting the poll and
            // pushing a duplicate playing state.
            if (player.isPlaying()) {
                return;
            }
            errorCount = 0;
            player.start();
            ToastUtils.removeCallbacks(progressTask);
            ToastUtils.postDelayed(progressTask, 1000);

            updateState(PlayState.playing);

        } catch (Exception e) {
            showError();
        }

    }

    @Override
    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    @Override
    public int getBufferPercent() {
        return player != null ? player.getBufferPercent() : 0;
    }

    @Override
    public long getCurrentPosition() {
        // Getters here and below return 0 when there is no inner player. An exception switches the
        // view to the error state and also yields 0.
        try {
            return player != null ? player.getCurrentPosition() : 0;
        } catch (Exception e) {
            showError();
        }
        return 0;
    }

    @Override
    public long getDuration() {
        try {
            return player != null ? player.getDuration() : 0;
        } catch (Exception e) {
            showError();
        }
        return 0;
    }

    public boolean isSurfaceInvalid() {
        return surface == null || !surface.isValid();
    }

    @Override
    public void release() {
        if (player != null) {
            player.release();
        }
    }

    public void restart() {
        errorCount = 0;
        retryCount = 0;
        // Saves the position before the inner player is replaced so onPrepared can seek back to
        // it. A new wrapper with no inner player saves 0.
        savedPosition = getCurrentPosition();
        resetAndPrepare();
    }

    public final void resetAndPrepare() {
        ToastUtils.removeCallbacks(progressTask);
        // Releases every other URL so only this wrapper stays registered while it re-prepares.
        releaseOthers(url);
        if (player != null) {
            // The old player is captured in a local because prepare() reassigns the field before
            // the background runnable runs.
            video.player.VideoPlayer current = player;
            CallalinConfig.execute(new Runnable() {
                @Override
                public void run() {
                    releasePlayer(current);
                    stopPlayer(current);
                }
            });
        }
        prepare();
    }

    public final void finish() {
        // Setting completed first cancels any re-prepare already posted by the retry path.
        completed = true;
        stopPlayer(player);
    }

    @Override
    public int getVideoWidth() {
        try {
            return player != null ? player.getVideoWidth() : 0;
        } catch (Exception e) {
            showError();
        }
        return 0;
    }

    @Override
    public int getVideoHeight() {
        try {
            return player != null ? player.getVideoHeight() : 0;
        } catch (Exception e) {
            showError();
        }
        return 0;
    }

    @Override
    public boolean isReady() {
        return player != null && player.isReady();
    }

    @Override
    public void setListener(VideoPlayerListener videoPlayerListener) {
        if (player != null) {
            player.setListener(videoPlayerListener);
        }
    }

    @Override
    public void setReady(boolean isReady) {
        if (player != null) {
            player.setReady(isReady);
        }
    }

    @Override
    public void setSurface(final Surface surface) {
        // The surface is remembered only when an inner player exists to receive it; otherwise the
        // call does nothing.
        if (player != null) {
            try {
                this.surface = surface;
                player.setSurface(surface);
            } catch (Exception e) {
                showError();
            }
        }
    }


    // 释放播放器，必须在后台线程调用
    public final void stopPlayer(video.player.VideoPlayer player) {
        // The poll is removed before the thread check, so it stops even when the check then
        // throws.
        ToastUtils.removeCallbacks(progressTask);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new RuntimeException("请不要在主线程执行释放操作");
        }
        if (videoView != null) {
            // The view is notified with this wrapper's tag and URL before the inner player is
            // released.
            videoView.onReleaseNotified(player, tag, url);
        }
        if (player != null) {
            try {
                player.release();
            } catch (Exception e) {
                //ignored
            }

        }
    }

    public final void showError() {
        updateState(PlayState.error);
        ToastUtils.removeCallbacks(progressTask);
    }

    public final void updateState(final PlayState state) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (videoView != null) {
                    videoView.changeState(state);
                }
            }
        };

        // Runs the view change immediately when ToastUtils reports the main thread, otherwise
        // posts it through ToastUtils.
        if (ToastUtils.isMainThread()) {
            runnable.run();
        } else {
            ToastUtils.post(runnable);
        }
    }

    public final void attachView() {
        if (videoView != null) {
            videoView.attachPlayer(this);
        }
    }

    public final video.player.VideoPlayer createPlayer() {
        // API 16 and later get the caching player; older versions get the native player, which
        // ignores useCache.
        return Build.VERSION.SDK_INT >= 16 ? new CachingVideoPlayer(url, useCache) : new NativeVideoPlayer(url);
    }

    public static synchronized boolean hasPlayer(String url) {
        VideoPlayer player = players.get(url);
        return player != null;
    }

    public static synchronized void pauseByUrl(String url) {
        VideoPlayer player = players.get(url);
        if (player != null) {
            player.pause();
        }
    }

    public static synchronized VideoPlayer getPlayer(String url) {
        return players.get(url);
    }

    /**
     * A null or empty tag never matches. If several players share a tag, the first one met in the
     * map's iteration order is returned.
     */
    public static VideoPlayer findByTag(String tag) {
        Set<String> keySet = players.keySet();
        if (keySet.size() > 0) {
            for (String key : keySet) {
                VideoPlayer player = players.get(key);
                if (player != null && StringUtils.isNotEmpty(tag) && tag.equals(player.tag)) {
                    return player;
                }
            }
        }

        return null;
    }

    /**
     * Works in two phases. On the calling thread each other player is removed, marked not ready,
     * has its poll stopped, its view set to none and its listener detached. Those that hold an
     * inner player are then finished on CallalinConfig.execute, since finishing releases it.
     */
    public static void releaseOthers(String newUrl) {
        Set<String> set = players.keySet();
        if (CollectionUtils.isEmpty(set)) {
            return;
        }

        final List<VideoPlayer> toFinish = new ArrayList<>();
        for (String url : set) {
            if (!url.equals(newUrl)) {
                // Removing while iterating the key set is allowed for a ConcurrentHashMap and does
                // not throw.
                VideoPlayer inValidPlayer = players.remove(url);
                if (inValidPlayer != null) {//播放其它视频
                    inValidPlayer.setReady(false);
                    ToastUtils.removeCallbacks(inValidPlayer.progressTask);

                    CallalinVideoView videoView = inValidPlayer.videoView;
                    if (videoView != null) {
                        videoView.changeState(PlayState.none);
                        Logger.info("TAG", "changeState none in invalidOtherPlayers");
                    }
                    video.player.VideoPlayer innerPlayer = inValidPlayer.player;
                    if (innerPlayer != null) {
                        detachListener(innerPlayer);
                        toFinish.add(inValidPlayer);
                    }
                }
            }
        }
        if (CollectionUtils.isEmpty(toFinish)) {
            return;
        }

        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                for (VideoPlayer player : toFinish) {
                    player.finish();
                }
                toFinish.clear();
            }
        });
    }

    /***
     * 带提示弹窗的播放 如果网络类型为移动网络 则提示用户“您正准备用移动网络播放视频，是否继续?”；
     * 用户选择继续后，记录下用户允许在移动网络下播放，同时播放该视频资源。
     *
     * @param context 播放视频的控件
     * @param url     视频地址
     */
    public static synchronized void playWithNetworkCheck(final CallalinVideoView context, final String url, final String tag, final boolean useCache) {
        if (StringUtils.isEmpty(url)) {
            ToastUtils.showToast("视频不存在~");
            return;
        }

        VideoPlayer player = players.get(url);
        // Skips the dialog when a player for this URL is registered, the connection is not mobile,
        // the URL is not a network URL, or isMobileAllowed() returns false.
        if (player != null && url.equals(player.url) || !isMobileAllowed() || !NetworkUtils.isMobileNetwork() || !URLUtil.isNetworkUrl(url)) {
            playInternal(context, url, tag, useCache);
        } else {
            new AlertDialog.Builder(CallalinConfig.getCurrentActivity())
                    .setTitle("")
                    .setMessage("您正准备用移动网络播放视频，是否继续?")
                    .setPositiveButton("继续", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            allowMobileData();
                            play(context, url, tag, useCache);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Cancelling clears the stored choice back to null and puts the view
                            // back to its idle state.
                            resetMobileAllowed();
                            context.changeState(PlayState.none);
                        }
                    })
                    .setCancelable(true)
                    .create()
                    .show();
        }
    }

    public static void play(CallalinVideoView videoView, String url, String tag, boolean cache) {
        playInternal(videoView, url, tag, cache);
    }

    public static void playInternal(CallalinVideoView videoView, String url, String tag, boolean cache) {
        VideoPlayer player = players.get(url);
        if (player == null || !url.equals(player.url)) {//不是使用同一个相同url进行播放
            // The lookup by tag has to happen before releaseOthers removes that player. Example:
            // if the player tagged for a slot is at 12000 ms, the new URL in that slot starts at
            // 12000 ms.
            VideoPlayer currentPlayer = findByTag(tag);
            int startPosition = currentPlayer != null ? (int) currentPlayer.getCurrentPosition() : 0;

            releaseOthers(url);
            // restart resets both counters; with no inner player yet, savedPosition becomes 0, so
            // startPosition alone drives the first seek.
            new VideoPlayer(url, startPosition, videoView, tag, cache).restart();
        } else if (!player.isPlaying()) {//相同视频，且未播放
            if (player.player != null) {
                player.start();
            } else {
                player.updateState(PlayState.initializing);//相同视频，但在prepare过程中，点击播放按钮，手动show一次loading
            }
        } else {//相同视频，且正在播放
            player.updateState(PlayState.playing);//相同视频，且正在播放，点击同一个按钮，show出播放状态
        }
    }
}
