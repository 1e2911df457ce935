package wallet.interaction;

import android.os.Bundle;

import cn.callalin.android.wallet.fragment.interaction.Event;

/**
 * 钱包模块事件监听回调
 */
public interface WalletEventListener {

    /**
     * 通知发生了事件，包含事件名和传递过来的说明数据
     */
    void onEvent(Event event, Bundle extra);
}
