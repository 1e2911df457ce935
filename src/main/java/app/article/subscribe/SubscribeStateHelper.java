package app.article.subscribe;

import cn.callalin.android.qichetoutiao.lib.detail.OpenWithToutiaoManager;

/**
 * Tips:订阅状态
 */
public class SubscribeStateHelper {
    /**
     * 订阅模式
     *
     * @return OpenWithToutiaoManager.isEnabled() 为真计1，OpenWithToutiaoManager.isToutiaoBound() 为真计2，两者都为真时为3，都不满足为0
     */
    public static int getSubscribeMode() {
        boolean region = OpenWithToutiaoManager.isEnabled();
        boolean uid = OpenWithToutiaoManager.isToutiaoBound();
        // Works as a two-bit mask: isEnabled() sets the value 1 and isToutiaoBound() sets the value 2.
        int code = region ? (uid ? 3 : 1) : (uid ? 2 : 0);

        return code;
    }
}
