package app.moon.utils;

import android.content.Context;

import app.core.util.ToastUtils;

/**
 * Short messages the moon module shows to the user.
 */
public class AppMessages {

    /** Shows the message as a short toast, from any thread. */
    public static void showToast(Context context, String message) {
        ToastUtils.showToast(message);
    }
}
