package cn.callalin.android.video.manager;

/**
 * The state of a video player: idle, preparing, playing, paused, finished, failed, or locked (the
 * video needs unlocking before it plays).
 */
public enum PlayState {
    none, initializing, playing, pause, complete, error, locked, reset, released
}
