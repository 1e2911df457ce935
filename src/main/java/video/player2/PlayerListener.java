package video.player2;

/**
 * Told the changes of a video player's state. Every method does nothing unless overridden, so a
 * listener picks the changes it cares about.
 */
public interface PlayerListener {

    default void onPrepare() {
    }

    default void onPlay() {
    }

    default void onStarted() {
    }

    default void onRenderStart() {
    }

    default void onPause() {
    }

    default void onStopped() {
    }

    default void onRelease() {
    }

    default void onIdle() {
    }

    default void onBuffering() {
    }

    default void onReady() {
    }

    default void onFirstReady() {
    }

    default void onCompletion() {
    }

    default void onError() {
    }

    default void onPositionDiscontinuity() {
    }

    /**
     * The player's play-when-ready flag and playback state, on each change; hands the state to
     * onPlaybackStateChanged unless overridden.
     */
    default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        onPlaybackStateChanged(playbackState);
    }

    default void onPlaybackStateChanged(int playbackState) {
    }

    /**
     * How many times the tracks changed since the video was set.
     */
    default void onTracksChanged(int trackChangeCount) {
    }
}
