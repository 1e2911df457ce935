package comment.util;

import app.cache.weak.KeyboardUtils;
import app.common.LoginHelper;
import app.core.util.ToastUtils;

/**
 * Small helpers of the comment rows: toasts, counts as shown, and the login an action needs.
 */
public final class CommentUtils {

    private CommentUtils() {
    }

    public static void toast(int resId) {
        KeyboardUtils.showToast(resId);
    }

    public static void toastMessage(String message) {
        ToastUtils.show(message);
    }

    /** Counts from ten thousand on in 万 with one decimal: 12345 gives "1.2万". */
    public static String formatCount(int count) {
        if (count < 10000) {
            return String.valueOf(Math.max(count, 0));
        }
        return String.format(java.util.Locale.CHINA, "%.1f万", count / 10000f);
    }

    /** True when the action needs a login first (the login is asked for). */
    public static boolean isActionBlocked(String action) {
        return LoginHelper.requireLogin(action);
    }
}
