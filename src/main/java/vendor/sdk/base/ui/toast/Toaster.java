package vendor.sdk.base.ui.toast;

import app.core.util.ToastUtils;

/**
 * Shows a short message.
 */
public class Toaster {

    public static void show(String message) {
        ToastUtils.show(message);
    }
}
