/*
 * Extends AdCallback with a close callback that receives a CloseType.
 */
package ad.facade;

import cn.callalin.android.sdk.advert.ad.common.CloseType;

public interface AdCloseCallback extends AdCallback {
    /**
     * 广告关闭回调
     * @param closeType 关闭类型
     */
    void onAdClosed(CloseType closeType);
}
