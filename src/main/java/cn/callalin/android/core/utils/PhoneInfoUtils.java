package cn.callalin.android.core.utils;

import app.core.util.ScreenUtils;

/**
 * Facts about the phone the app runs on.
 */
public class PhoneInfoUtils {

    /**
     * The size of the screen, in pixels.
     */
    public static class DisplayInfo {
        private final int screenWidth;
        private final int screenHeight;

        public DisplayInfo(int screenWidth, int screenHeight) {
            this.screenWidth = screenWidth;
            this.screenHeight = screenHeight;
        }

        public int getScreenWidth() {
            return screenWidth;
        }

        public int getScreenHeight() {
            return screenHeight;
        }
    }

    public static DisplayInfo getDisplayInfo() {
        return new DisplayInfo(ScreenUtils.getScreenWidth((android.content.Context) null), ScreenUtils.getScreenHeight());
    }
}
