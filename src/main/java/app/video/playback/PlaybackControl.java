/*
 * Lifecycle contract for releasing a playback component and querying its activity.
 */
package app.video.playback;

public interface PlaybackControl {
    void release();
    boolean isActive();
}
