/*
 * Drives one ExoPlayer at a time, bound to one PlayerView, and reports its life cycle to an
 * optional PlayerListener. playWithRepeat tears down any earlier player, builds and prepares a new
 * one for a URL, and installs an event listener that keeps isPlaying, the screen-on flag and the
 * track counter current. It does not start playback; that needs startPlayback and the audio focus
 * it requests. AudioFocusListener works on the same flags: it resumes only when canPlay allows it,
 * pauses on transient focus changes and releases everything on permanent loss. setPlayListener
 * should be called before playWithRepeat, because onPrepare fires during that call.
 */
package video.player2;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;

import app.core.util.StringUtils;
import app.video.player.PlayerFactory;

import cn.callalin.android.core.config.CallalinConfig;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.util.Util;

public class VideoPlayManager {
    public PlayerView playerView;
    public SimpleExoPlayer player;
    public PlayerListener playListener;
    /**
     * Tracked here rather than read from the player: startPlayback sets it, and pauses, release,
     * errors and STATE_ENDED clear it.
     */
    public boolean isPlaying = false;
    /**
     * Counts onTracksChanged events since the last release and is passed to the listener with each
     * one.
     */
    public int trackChangeCount = 0;
    public AudioFocusListener audioFocusListener = new AudioFocusListener();
    /**
     * userPaused and suspended together gate automatic resume on focus regain through canPlay;
     * startPlayback clears userPaused.
     */
    public boolean userPaused = false;
    public boolean suspended = false;

    public boolean isPlaying() {
        return isPlaying;
    }

    /**
     * Pauses without notifying the listener, unlike pauseAndNotify; does nothing when no player
     * exists.
     */
    public void pausePlayer() {
        if (player != null) {
            player.setPlayWhenReady(false);
            isPlaying = false;
        }
    }

    public void pauseAndNotify() {
        if (player != null) {
            player.setPlayWhenReady(false);
            isPlaying = false;
            if (playListener != null) {
                playListener.onPause();
            }
        }
    }

    public void startPlayback() {
        // Nothing happens when the player is null or audio focus is refused; the flags change and
        // the listener is called only on success.
        if (player != null && requestAudioFocus()) {
            // A finished item would otherwise stay at its end, so playback restarts from the
            // beginning.
            if (player.getPlaybackState() == Player.STATE_ENDED) {
                player.seekTo(0L);
            }
            player.setPlayWhenReady(true);
            userPaused = false;
            isPlaying = true;
            if (playListener != null) {
                playListener.onPlay();
            }
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        trackChangeCount = 0;
        releaseAudioFocus();
        // The view is detached before the player is released, and onRelease fires only when a
        // player actually existed.
        if (playerView != null) {
            playerView.setPlayer(null);
            playerView = null;
        }

        if (player != null) {
            player.release();
            player = null;
            isPlaying = false;
            userPaused = false;
            if (playListener != null) {
                playListener.onRelease();
            }
        }
    }

    public final boolean requestAudioFocus() {
        // Uses the app-wide context from CallalinConfig, so no caller Context is needed; returns
        // false when the audio service is unavailable.
        AudioManager audioManager = (AudioManager) CallalinConfig.getContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            // Requests lasting focus for the music stream; the same listener instance is what
            // releaseAudioFocus later abandons.
            int result = audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        }
        return false;
    }

    public class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

        @Override
        public void onAudioFocusChange(int focusChange) {
            // Regaining focus resumes playback only if neither the user nor a suspension paused
            // it.
            if (focusChange == AudioManager.AUDIOFOCUS_GAIN && canPlay()) {
                startPlayback();
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK
                    || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT
                    || focusChange == AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK) {
                // These focus changes pause only a player that is playing, so the listener gets no
                // extra onPause.
                if (isPlaying) {
                    pauseAndNotify();
                }
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                // Permanent loss frees the player entirely; playing again then needs a new
                // playWithRepeat call.
                release();
            }
        }
    }

    public boolean canPlay() {
        return !userPaused && !suspended;
    }

    /**
     * Both getters return 0 when no player exists.
     */
    public long getCurrentPosition() {
        return player != null ? player.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return player != null ? player.getDuration() : 0;
    }

    public void play(Context context, PlayerView playerView, String playUrl, boolean isFullScreen) {
        // -1 falls into the repeat-all branch of playWithRepeat.
        playWithRepeat(context, playerView, playUrl, isFullScreen, -1);
    }

    /**
     * repeatCount rules: above 1 wraps the source in LoopingMediaSource with that count, exactly 1 turns repeat
     * off, and 0 or below repeats all.
     */
    public void playWithRepeat(final Context context, final PlayerView playerView, String playUrl, boolean isFullScreen, int repeatCount) {
        if (StringUtils.isEmpty(playUrl)) {
            return;
        }
        // Asking to play into the view that is already bound keeps the current player instead of
        // rebuilding it.
        if (isSamePlayerView(playerView)) {
            return;
        }
        // 释放资源
        release();

        // 把播放视图绑定到新的player container上
        this.playerView = playerView;
        // 创建新的ExoPlayer对象
        player = ExoPlayerFactory.newSimpleInstance(context, new DefaultTrackSelector());

        // 把播放器绑定到playerView上
        playerView.setUseController(false);
        // resize mode 2: fixed height, 1: fixed width
        playerView.setResizeMode(isFullScreen ? 2 : 1);
        playerView.setPlayer(player);

        // 准备播放源
        VideoDataSourceFactory dataSourceFactory = new VideoDataSourceFactory(context, Util.getUserAgent(context, "VideoPlayManager"));
        MediaSource mediaSource = PlayerFactory.createSource(dataSourceFactory, Uri.parse(playUrl));
        // Example: repeatCount 3 plays the source three times through LoopingMediaSource while the
        // player keeps its default repeat mode; -1 leaves the source unwrapped and loops it
        // forever with REPEAT_MODE_ALL.
        if (repeatCount > 1) {
            mediaSource = new LoopingMediaSource(mediaSource, repeatCount);
        } else if (repeatCount == 1) {
            player.setRepeatMode(Player.REPEAT_MODE_OFF);
        } else {
            player.setRepeatMode(Player.REPEAT_MODE_ALL);
        }
        // prepare() only loads the source; playWhenReady is still false, so playback waits for
        // startPlayback.
        player.prepare(mediaSource);
        if (playListener != null) {
            playListener.onPrepare();
        }
        player.addListener(new Player.EventListener() {

            // This flag lives in a listener created on each playWithRepeat call, so onFirstReady
            // fires once per prepared source.
            private boolean readyNotified = false;

            @Override
            public void onPlayerStateChanged(boolean isPlayWhenReady, int playbackState) {
                if (playListener != null) {
                    playListener.onPlayerStateChanged(isPlayWhenReady, playbackState);
                }
                switch (playbackState) {
                    case Player.STATE_BUFFERING:
                        if (playListener != null) {
                            playListener.onBuffering();
                        }
                        break;
                    case Player.STATE_ENDED:
                        isPlaying = false;
                        if (playListener != null) {
                            playListener.onCompletion();
                        }
                        break;
                    case Player.STATE_READY: {
                        if (playListener != null) {
                            playListener.onReady();
                        }
                        if (!readyNotified) {
                            readyNotified = true;
                            if (playListener != null) {
                                playListener.onFirstReady();
                            }
                        }
                        break;
                    }
                    case Player.STATE_IDLE:
                        break;
                    default:
                        break;
                }
                // The screen stays on only while buffering or ready with playWhenReady set;
                // pausing, finishing or going idle lets it sleep.
                if (playbackState != Player.STATE_IDLE
                        && playbackState != Player.STATE_ENDED
                        && isPlayWhenReady) {
                    // Uses the captured playerView argument rather than the field, which release
                    // may already have cleared.
                    playerView.setKeepScreenOn(true);
                } else {
                    playerView.setKeepScreenOn(false);
                }
            }

            @Override
            public void onPlayerError(ExoPlaybackException e) {
                // release() fires onRelease before onError, so listeners see both callbacks, in
                // that order.
                isPlaying = false;
                release();
                if (playListener != null) {
                    playListener.onError();
                }
            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                trackChangeCount++;
                if (playListener != null) {
                    playListener.onTracksChanged(trackChangeCount);
                }
            }
        });
    }

    public void setPlayListener(PlayerListener listener) {
        this.playListener = listener;
    }

    public void setUserPaused(boolean userPaused) {
        this.userPaused = userPaused;
    }

    /**
     * Returns true only for the very view that is already bound.
     */
    public boolean isSamePlayerView(PlayerView playerView) {
        return this.playerView == playerView && playerView.getTag() == this.playerView.getTag();
    }

    public void releaseAudioFocus() {
        // Abandons the focus that was requested with audioFocusListener.
        AudioManager audioManager = (AudioManager) CallalinConfig.getContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.abandonAudioFocus(audioFocusListener);
        }
    }
}
