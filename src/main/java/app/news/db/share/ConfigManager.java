package app.news.db.share;

import android.text.TextUtils;

import app.news.db.UserConfig;

/**
 * The news module's share settings: counts, for each platform, how often the user picked it in the share menu.
 */
public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();
    public static final String KEY_SHARE_CLICK_COUNT = "toutiao__share_click_count_";

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    /** Counts one pick of the platform in the share menu; an empty platform is not counted. */
    public void handleShareClick(String platform) {
        if (TextUtils.isEmpty(platform)) {
            return;
        }
        String key = KEY_SHARE_CLICK_COUNT + platform;
        UserConfig.putInt(key, UserConfig.getInt(key) + 1);
    }
}
