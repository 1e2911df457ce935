/*
 * Records a tag-page post click as a stats event carrying the tag's id and type. When the current
 * activity is the home screen, it also reports a named event through onEvent, which forwards it to
 * DimenUtils.onEvent and logs it.
 */
package app.saturn.support;

import android.app.Activity;

import app.core.utils.Logger;
import app.debug.tools.DimenUtils;
import app.saturn.stats.SaturnStats;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.core.home.HomeActivity;
import cn.callalin.android.saturn.sdk.model.TagDetailJsonData;

public class TagEventTracker {
    public static void logTagPostClick(TagDetailJsonData tag) {
        // Any exception here, including one from a null tag, is printed and swallowed, so the
        // home-screen event below still fires.
        try {
            SaturnStats.recordEvent(
                    "标签页-点击发帖",
                    new String[]{String.valueOf(tag.getTagId()), String.valueOf(tag.getTagType())}
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
        Activity activity = CallalinConfig.getCurrentActivity();
        if (activity != null && (activity instanceof HomeActivity)) {
            onEvent("标签页－点击发帖");
        }
    }

    public static void onEvent(String eventName) {
        DimenUtils.onEvent(eventName);
        Logger.log("SaturnEvent", "onEvent: " + eventName);
    }
}
