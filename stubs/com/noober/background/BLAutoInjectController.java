// Stand-in for BackgroundLibrary (com.noober.background, not served by the registries): whether
// BackgroundLibrary hooks itself into each activity's inflater without being asked.
package com.noober.background;

public class BLAutoInjectController {
    private static boolean enableAutoInject = true;

    public static boolean isEnableAutoInject() {
        return enableAutoInject;
    }

    public static void setEnableAutoInject(boolean enable) {
        enableAutoInject = enable;
    }
}
