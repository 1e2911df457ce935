package app.client.main.saturn.common.user;

import android.content.Intent;

import cn.callalin.android.core.config.CallalinConfig;

/**
 * Tells the user center that the signed-in user's data changed (level, oil), so it loads the
 * profile again; the user center's receiver listens for the profile-changed action. Remembers
 * whether it did since the user center's last first-page load.
 */
public class UserCenterHelper {
    public static final String ACTION_USER_PROFILE_CHANGED = "cn.muacang.android.user.ACTION_USER_PROFILE_CHANGED";

    public boolean refreshed;

    public void refresh() {
        refreshed = true;
        CallalinConfig.getContext().sendBroadcast(new Intent(ACTION_USER_PROFILE_CHANGED));
    }

    public void reset() {
        refreshed = false;
    }
}
