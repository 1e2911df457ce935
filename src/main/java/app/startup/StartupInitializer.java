package app.startup;

import android.app.Application;

import app.activity.RemoteConfig;
import app.stat.BaiduStatHelper;

/**
 * The platform's own start steps: the statistics session begins with the app, and the remote
 * configuration is loaded once the app is up.
 */
public final class StartupInitializer {

    private StartupInitializer() {
    }

    public static void init(Application app) {
        BaiduStatHelper.init(app);
    }

    /**
     * Run off the main thread once the app is up: creating the remote configuration fetches it.
     */
    public static void initDeferred(Application app) {
        RemoteConfig.getInstance();
    }
}
