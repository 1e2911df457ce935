/*
 * Events a VideoPlayer reports after prepare: readiness, errors with two codes, and completion.
 */
package video.player;

public interface VideoPlayerListener {
    void onPrepared(VideoPlayer videoPlayer);

    boolean onError(VideoPlayer videoPlayer, int what, int extra);

    void onCompletion(VideoPlayer videoPlayer);
}
