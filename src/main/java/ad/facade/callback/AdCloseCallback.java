package ad.facade.callback;

import cn.callalin.android.sdk.advert.ad.AdItemHandler;
import cn.callalin.android.sdk.advert.ad.common.CloseType;

/**
 * A dismiss listener (DefaultInstance.addDismissListener): told when an ad item is closed, or when
 * a view with no ad data (by its id) is. The listeners of the SDK take the events under
 * different names; each name hands on to the next, so a listener overrides the pair it uses and
 * hears both events.
 */
public interface AdCloseCallback {

    default void onDismiss(AdItemHandler adItemHandler, CloseType type) {
        onAdDismiss(adItemHandler, type);
    }

    default void onDismiss(long id, CloseType type) {
        onNoAdDataDismiss(id, type);
    }

    default void onAdDismiss(AdItemHandler adItemHandler, CloseType type) {
        onClose(adItemHandler, type);
    }

    default void onNoAdDataDismiss(long id, CloseType type) {
        onClose(id, type);
    }

    default void onClose(AdItemHandler adItemHandler, CloseType type) {
        onItemClosed(adItemHandler, type);
    }

    default void onClose(long id, CloseType type) {
        onModelClosed(id, type);
    }

    default void onItemClosed(AdItemHandler adItemHandler, CloseType type) {
    }

    default void onModelClosed(long id, CloseType type) {
    }
}
