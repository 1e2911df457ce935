package app.base.lib.news.db.shortcut;

import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Build;
import android.text.TextUtils;

import java.util.List;

/**
 * Home screen shortcuts of the app.
 */
public class AnswerBinder {

    /**
     * Whether a shortcut pinned to the home screen carries the given name (its short label). Before
     * Android 7.1 the launcher's shortcuts can't be read, so a shortcut is taken to be there.
     */
    public static boolean hasShortcut(Context context, String name) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1 || TextUtils.isEmpty(name)) {
            return true;
        }
        ShortcutManager manager = context.getSystemService(ShortcutManager.class);
        if (manager == null) {
            return true;
        }
        List<ShortcutInfo> shortcuts = manager.getPinnedShortcuts();
        for (ShortcutInfo shortcut : shortcuts) {
            if (shortcut.getShortLabel() != null && name.contentEquals(shortcut.getShortLabel())) {
                return true;
            }
        }
        return false;
    }
}
