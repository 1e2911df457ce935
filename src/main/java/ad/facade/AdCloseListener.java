package ad.facade;

/**
 * 广告关闭回调
 *
 */
public interface AdCloseListener {
    /**
     * 广告关闭的回调
     */
    void onAdDismiss();

    /**
     * 用户离开APP
     */
    void onLeaveApp();
}
