package app.saturn.model.listener;

import cn.callalin.android.saturn.sdk.model.RedDot;

/**
 * 该接口用于监听红点信息的变化。
 */
public interface RedDotListener {

    /**
     * 小红点的信息发生变化时，该方法会被调用。
     *
     * @param redDot 小红点信息
     */
    void onRedDotChanged(RedDot redDot);

}
