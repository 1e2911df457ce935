package cn.callalin.android.saturn.core.manager;

/**
 * The community's web pages. The program starts it once at start-up; nothing in it asks it for
 * more yet.
 */
public class WebViewManager {
    public static boolean initialized;

    public static void init() {
        initialized = true;
    }
}
