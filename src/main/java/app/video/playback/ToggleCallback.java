/*
 * Callback reporting whether a playing toggle was switched on.
 */
package app.video.playback;

public interface ToggleCallback {
    void onPlayingChecked(boolean toggleOn);
}
