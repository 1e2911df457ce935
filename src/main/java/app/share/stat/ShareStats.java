/*
 * Reports share funnel events (click, cancel, success and fail) to the OortBridgeUtils event
 * bridge. Each public tracker forwards to track with its own fixed action string.
 */
package app.share.stat;

import cn.callalin.android.core.stat.oort.bridge.OortBridgeUtils;

import java.util.HashMap;
import java.util.Map;

public class ShareStats {

    public static void trackClick(String placeKey, String shareChannel, String extraInfo) {
        track(placeKey, shareChannel, extraInfo, "click");
    }

    public static void trackCancel(String placeKey, String shareChannel, String extraInfo) {
        track(placeKey, shareChannel, extraInfo, "cancel");
    }

    public static void trackSuccess(String placeKey, String shareChannel, String extraInfo) {
        track(placeKey, shareChannel, extraInfo, "success");
    }

    public static void trackFail(String placeKey, String shareChannel, String extraInfo) {
        track(placeKey, shareChannel, extraInfo, "fail");
    }

    public static void track(
            String placeKey,
            String shareChannel,
            String extraInfo,
            String action) {
        // Packs the fields into str1 to str4 in the order place key, channel, action, extra info;
        // null becomes an empty string, so all four keys are always present.
        Map<String, String> map = new HashMap<>();
        map.put("str1", placeKey != null ? placeKey : "");
        map.put("str2", shareChannel != null ? shareChannel : "");
        map.put("str3", action != null ? action : "");
        map.put("str4", extraInfo != null ? extraInfo : "");
        Map<String, Object> ext = new HashMap<>();
        // The four fields sit under the common key of the event's extra map.
        ext.put("common", map);
        OortBridgeUtils.onEvent("core", "社会化分享", ext, 0);
    }
}
