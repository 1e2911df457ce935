/*
 * Common contract for the playback engines. prepare reports setup through PrepareListener, while
 * later readiness, errors and completion go to the VideoPlayerListener given to setListener; the
 * getters and controls act on the current media.
 */
package video.player;

import android.view.Surface;

public interface VideoPlayer {
    void setSurface(Surface surface);

    void prepare(PrepareListener listener);

    void setListener(VideoPlayerListener listener);

    void setReady(boolean ready);

    boolean isReady();

    /**
     * 获取已经缓冲到的百分比
     * @return 缓冲比，最小值为0，最大值为100
     */
    int getBufferPercent();

    /**
     * 释放播放器
     */
    void release();

    int getVideoHeight();

    int getVideoWidth();

    long getCurrentPosition();

    long getDuration();

    boolean isPlaying();

    void pause();

    void seekTo(int milliseconds);

    void start();

    interface PrepareListener {
        void onError();

        void onPrepared(VideoPlayer player);
    }
}
