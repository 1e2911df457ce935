package app.share.h5;

/**
 * 分享状态监听
 */
public interface ShareStatusListener {

    /**
     * @param channel 渠道名称
     * @param status  状态码  0 取消 1 成功 -1 失败
     */
    void onShareStatus(String channel, int status);

}
