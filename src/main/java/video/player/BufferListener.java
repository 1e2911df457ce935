package video.player;

/**
 * Receives buffering progress on the same scale as getBufferPercent.
 */
public interface BufferListener {
    /**
     * @param buffer 缓冲进度 0 -- 100
     */
    void onBufferUpdate(int buffer);
}
