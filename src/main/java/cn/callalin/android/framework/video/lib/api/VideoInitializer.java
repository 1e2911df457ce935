package cn.callalin.android.framework.video.lib.api;

import app.video.api.RepositoryRegistry;

/**
 * Starts the short video module with the app: the foreground part readies the registry that
 * hands video lists to the detail pages; the module keeps no other state to set up, so the
 * background part only makes sure the foreground part ran.
 */
public class VideoInitializer {

    private static volatile boolean started;

    private VideoInitializer() {
    }

    public static void initForeground() {
        RepositoryRegistry.getInstance();
        started = true;
    }

    public static void initBackground() {
        if (!started) {
            initForeground();
        }
    }
}
