/*
 * Releases an ad's resources through a single release() call.
 */
package app.advert.view;

/**
 * 广告资源释放接口
 */
public interface AdReleasable {
    void release();
}
