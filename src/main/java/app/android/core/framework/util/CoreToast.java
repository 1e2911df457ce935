package app.android.core.framework.util;

import app.core.util.ToastUtils;

/**
 * Shows a short message to the user, through the app's toast helper.
 */
public class CoreToast {

    public static void show(CharSequence message) {
        ToastUtils.show(message);
    }
}
