package app.article.subscribe;

import cn.callalin.android.qichetoutiao.lib.detail.OpenWithToutiaoManager;

/**
 * Tips:订阅状态
 */
public class SubscribeStateHelper {
    /**
     * 订阅模式
     *
     * @return OpenWithToutiaoManager.f() 为真计1，OpenWithToutiaoManager.h() 为真计2，两者都为真时为3，都不满足为0
     */
    public static int getSubscribeMode() {
        boolean region = OpenWithToutiaoManager.f();
        boolean uid = OpenWithToutiaoManager.h();
        // Works as a two-bit mask: f() sets the value 1 and h() sets the value 2.
        int code = region ? (uid ? 3 : 1) : (uid ? 2 : 0);

        return code;
    }
}
