/*
 * A static bridge that sends app statistics to several sinks: a local EventRecorder,
 * BaiduStatHelper and an Oort event logger. Page start and end calls pair up through
 * PageDurationStat, keyed by page name, and the end call sends the measured duration as a
 * "_PAGE_DURATION" event. Every entry point returns early with nothing recorded when NetworkUtils
 * reports no network. The logger is created in the static initializer and, while it is null, is
 * looked up again on each dispatch.
 */
package cn.callalin.android.core.stat.oort.bridge;

import android.content.Context;
import android.text.TextUtils;

import app.peltatia.OortClientHolder;
import app.peltatia.OortEventLogger;
import lib.common.android.core.stat.oort.config.OortClientConfig;
import lib.common.android.core.stat.oort.page.PageDurationStat;
import lib.common.android.core.stat.oort.page.PageDurationTracker;
import lib.common.android.core.stat.record.EventRecorder;
import app.stat.BaiduStatHelper;
import app.core.utils.Logger;
import app.core.util.NetworkUtils;

import cn.callalin.android.core.config.CallalinConfig;

import java.util.Map;

public class OortBridgeUtils {
    public static OortEventLogger bridge;
    public static PageDurationTracker pageDurationTracker;

    static {
        // Runs once at class load with an empty anonymous config, so the shared client is set up
        // before any event is sent.
        bridge = OortClientHolder.getOrCreate(new OortClientConfig() {
        });
        pageDurationTracker = new PageDurationTracker();
    }

    /**
     * Public but always throws, so the class can only be used through its static members.
     */
    public OortBridgeUtils() {
        throw new AssertionError("Instantiating utility class.");
    }


    public static void onPageEnd(Context ctx, String page, Map<String, Object> properties) {
        if (!NetworkUtils.isAvailable()) {
            return;
        }
        BaiduStatHelper.pageEnd(ctx, page);

        // The result carries the duration measured since the matching onPageStart for this page
        // name, plus the properties to send with it.
        PageDurationStat.Result trackResult = PageDurationStat.onPageEnd("_PAGE_DURATION", page, properties);
        dispatchEvent("_PAGE_DURATION", page,
                trackResult.getProperties(),
                trackResult.getDuration()
        );
    }

    /**
     * Must come before onPageEnd for the same page name so that PageDurationStat can measure a
     * duration. If the network is down at this point, no start is recorded for the page.
     */
    public static void onPageStart(Context ctx, String page, Map<String, Object> properties) {
        if (!NetworkUtils.isAvailable()) {
            return;
        }
        pageDurationTracker.start();
        BaiduStatHelper.pageStart(ctx, page);
        PageDurationStat.onPageStart("_PAGE_DURATION", page, properties);
    }

    public static void onEvent(String category, String event, Map<String, Object> properties, long duration) {
        if (!NetworkUtils.isAvailable()) {
            return;
        }
        if (TextUtils.isEmpty(event)) {
            Logger.error("Oort", "event 为空，直接忽略。");
            return;
        }

        EventRecorder.record(CallalinConfig.getContext(), category, event);

        // A zero or negative duration is sent as a plain event: 1500 goes to onEventDuration,
        // while 0 goes to onEvent. The same duration is still passed unchanged to dispatchEvent.
        if (duration > 0) {
            BaiduStatHelper.onEventDuration(CallalinConfig.getContext(), category, event, duration);
        } else {
            BaiduStatHelper.onEvent(CallalinConfig.getContext(), category, event);
        }
        dispatchEvent(category, event, properties, duration);
    }

    public static void dispatchEvent(String category, String event, Map<String, Object> properties, long duration) {
        if (!NetworkUtils.isAvailable()) {
            return;
        }
        // If the holder had no client at class load, it is fetched again here. While it stays
        // null, the event is dropped without any log.
        if (bridge == null) {
            bridge = OortClientHolder.getInstance();
            if (bridge == null) {
                return;
            }
        }

        bridge.log(category, event, properties, duration);
    }
}
