/*
 * Binds one audio clip to an AudioExtraView and drives its playback through two shared singletons.
 * AudioPlayerManager fetches or caches the file by URL and reports back through PlayCallback
 * (onProgress, onFileReady, onError). AudioPlayer plays local files and notifies listeners
 * registered per local path (onPlay, onComplete, onError2). Tapping toggles between stopping and
 * starting by comparing the player's current path with this clip's local path, always
 * case-insensitively. Playback stops whenever the view detaches, becomes hidden or gets screen
 * state 0.
 */
package app.saturn.carvote.view;

import android.view.View;

import androidx.annotation.NonNull;

import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.debug.tools.AudioPlayer;
import app.client.lib.saturn.core.audio.AudioPlayerManager;
import app.saturn.stats.SaturnStats;
import app.debug.tools.SaturnLog;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.core.model.AudioExtraModel;
import cn.callalin.android.saturn.core.view.AudioExtraView;
import cn.callalin.android.saturn.core.view.StateAwareView;
import cn.callalin.android.saturn.sdk.model.Audio;

import java.io.File;
import java.io.IOException;

public class AudioExtraPresenter extends BaseHolder<AudioExtraView, AudioExtraModel> implements AudioPlayerManager.PlayCallback, AudioPlayer.PlayListener, StateAwareView.StateListener {

    /**
     * Last bound model, read only for click statistics; it is null until bind runs, and the click
     * handler checks for that.
     */
    public AudioExtraModel model;
    /**
     * Clip currently shown; null when the bound model has no usable URL, so a tap then reaches
     * playAudio's cannot-play toast.
     */
    public Audio audio;

    public AudioExtraPresenter(AudioExtraView view) {
        super(view);
        view.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Statistics sit inside try so a failure reading the model's data cannot block the
                // play toggle below.
                try {
                    if (model != null) {
                        if (model.isDetail()) {
                            // Detail-page event variant; both variants send tag id, topic type and
                            // topic id in that order.
                            SaturnStats.recordEvent("话题详情页-点击语音", new String[]{String.valueOf(model.getTagId()), String.valueOf(model.getData().getTopicType()), String.valueOf(model
                                    .getData().getTopicId())});
                        } else {
                            SaturnStats.recordEvent("话题列表-点击语音", new String[]{String.valueOf(model.getTagId()), String.valueOf(model.getData().getTopicType()), String.valueOf(model
                                    .getData().getTopicId())});
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (audio != null) {
                    String currentPath = AudioPlayer.getInstance().getCurrentPath();
                    // A match means this clip is the one loaded in the shared player, so the tap
                    // stops it; any other path starts a fetch-and-play for this clip.
                    if (AudioPlayerManager.toLocalPath(audio.getUrl()).equalsIgnoreCase(currentPath)) {
                        pausePlayback();
                    } else {
                        playAudio();
                    }
                } else {
                    playAudio();
                }
            }
        });
        // Routes the view's attach, visibility and screen-state callbacks to this presenter.
        view.setStateListener(this);
    }

    /**
     * playAudio reads the field rather than the argument, so the field must already hold this
     * clip, as setAudio arranges before calling.
     */
    public final void playIfCached(Audio audio) {
        if (AudioPlayerManager.getInstance().isCached(audio.getUrl())) {
            playAudio();
        }
    }

    @Override
    public void bind(AudioExtraModel model) {
        // setAudio runs before the model is stored; it does not read the model.
        setAudio(model.getAudio());
        this.model = model;
    }

    public final void playFile(String filePath) {
        try {
            // Requires audio to be non-null; the URL-derived local path is the same form used for
            // listener keys and current-path checks.
            String localPath = AudioPlayerManager.toLocalPath(audio.getUrl());
            AudioPlayer.getInstance().play(filePath, localPath);
        } catch (IOException e) {
            SaturnLog.logException(e);
            ToastUtils.show("播放失败");
        }
    }

    public final void setAudio(final Audio audio) {
        // Clears the previous clip's UI state first so a reused view never shows stale progress or
        // animation.
        resetPlayer();
        if (audio == null || StringUtils.isEmpty(audio.getUrl())) {
            // With no usable URL the old path listener is dropped, so callbacks for the previous
            // clip stop reaching this view.
            if (this.audio != null) {
                AudioPlayer.getInstance().removeListener(AudioPlayerManager.toLocalPath(this.audio.getUrl()), this);
                this.audio = null;
            }
            return;
        }
        // The previous clip is kept so switchListener can unregister its path.
        final Audio oldAudio = this.audio;
        this.audio = audio;
        playIfCached(audio);
        switchListener(oldAudio, this.audio);
        bindDuration(audio);
    }

    public final void bindDuration(final Audio audio) {
        // The duration is cast to int; anything that truncates to 0 or below shows as 1, e.g. 0
        // becomes 1.
        int duration = (int) audio.getDuration();
        if (duration <= 0) {
            duration = 1;
        }
        view.setDuration(duration);
        view.getView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Debug builds only: deletes the cached file and consumes the long press;
                // otherwise returning false leaves it unconsumed.
                if (CallalinConfig.isDebug()) {
                    AudioPlayerManager.getInstance().delete(audio.getUrl());
                    ToastUtils.show("已经删除");
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Resets only the view; the shared player keeps running.
     */
    public void resetPlayer() {
        view.showReadyToPlay();
        view.stopAnimation();
        onReset();
    }

    /**
     * Subclass hook run after every reset and stop.
     */
    public void onReset() {
    }

    public void playAudio() {
        if (audio == null) {
            ToastUtils.show("无法播放");
            return;
        }
        // The result arrives asynchronously through onFileReady or onError.
        AudioPlayerManager.getInstance().play(audio.getUrl(), audio.getLength(), this);
    }

    public final void switchListener(Audio oldAudio, Audio audio) {
        if (oldAudio != null) {
            String oldPath = AudioPlayerManager.toLocalPath(oldAudio.getUrl());
            AudioPlayer.getInstance().removeListener(oldPath, this);
        }
        String path = AudioPlayerManager.toLocalPath(audio.getUrl());
        // If the shared player is already playing this path, such as when the same clip is bound
        // again, the animation resumes at once instead of waiting for onPlay.
        if (path.equalsIgnoreCase(AudioPlayer.getInstance().getCurrentPath())) {
            if (AudioPlayer.getInstance().isPlaying()) {
                resumeAnimation();
            }
        }
        AudioPlayer.getInstance().addListener(path, this);
    }

    @Override
    public void onDetachedFromWindow() {
        if (audio != null) {
            // Drops the download callback so a late onFileReady cannot start playback for a
            // detached view.
            AudioPlayerManager.getInstance().removeCallback(audio.getUrl(), this);
        }
        stopPlayback();
    }

    public final void resumeAnimation() {
        // Stopping first restarts the animation from its start.
        view.stopAnimation();
        view.startAnimation();
    }

    public void pausePlayback() {
        // No separate paused state exists; a tap on the loaded clip stops it.
        stopPlayback();
    }

    public final void stopPlayback() {
        AudioPlayer.getInstance().stop();
        view.stopAnimation();
        onReset();
    }

    public void onStarted() {
    }

    @Override
    public void onProgress(int i, int i1) {
        // Progress numbers are ignored; the view only switches to its progress display.
        view.showProgress();
    }

    @Override
    public void onFileReady(String url, File file) {
        if (file == null) {
            ToastUtils.show("无法播放");
            return;
        }
        // Clears the progress display before the file starts.
        resetPlayer();
        playFile(file.getAbsolutePath());
    }

    @Override
    public void onPlay() {
        if (audio != null) {
            String localPath = AudioPlayerManager.toLocalPath(audio.getUrl());
            String currentPath = AudioPlayer.getInstance().getCurrentPath();
            // Animation starts only when the player is on this clip's path.
            if (localPath.equalsIgnoreCase(currentPath)) {
                view.startAnimation();
                onStarted();
            }
        }
    }

    @Override
    public void onComplete() {
        resetPlayer();
    }

    @Override
    public void onScreenStateChanged(int screenState) {
        // Screen state 0 stops playback; other values are ignored.
        if (screenState == 0) {
            stopPlayback();
        }
    }

    @Override
    public void onAttachedToWindow() {

    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        if (visibility != View.VISIBLE) {
            // Only this view's own hiding stops playback.
            if (changedView == this.view.getView()) {
                stopPlayback();
            }
        }
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        if (visibility != View.VISIBLE) {
            stopPlayback();
        }
    }

    @Override
    public void onError(Exception error) {
        onError2(error);
    }

    @Override
    public void onError2(Exception error) {
        resetPlayer();
        // IOException shows a network-error toast; any other error shows the playback-failure
        // toast.
        if (error instanceof IOException) {
            ToastUtils.show("网络异常，请稍后再试");
        } else {
            ToastUtils.show("播放失败");
        }
    }
}
