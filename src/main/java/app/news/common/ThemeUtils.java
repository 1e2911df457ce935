package app.news.common;

import app.news.db.UserConfig;

/**
 * The news pages' theme, as the theme switch stores it (true, the default, while no night overlay is on).
 */
public final class ThemeUtils {

    private ThemeUtils() {
    }

    public static boolean isLightTheme() {
        return UserConfig.getBooleanWithDefault(UserConfig.KEY_THEME, true);
    }
}
