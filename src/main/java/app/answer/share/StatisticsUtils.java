/*
 * Sends statistics events under the app's statistic group, optionally prefixed with a page's or
 * event's stat name. Every entry point, including the Instance wrapper, ends in onEvent(String),
 * which sends the name and, in debug builds, also logs it.
 */
package app.answer.share;

import app.activity.StatEvent;
import app.core.utils.Logger;
import app.core.utils.StatisticsSender;

import cn.callalin.android.core.config.CallalinConfig;
import cn.selnotia.app.android.R;
import cn.selnotia.app.android.arch.ArchApp;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class StatisticsUtils {

    /**
     * For callers that go through an instance; it hands each call to the static methods.
     */
    public static final Instance instance = new Instance();

    public static final class Instance {
        public void trackEvent(@Nullable StatEvent event, @NotNull String eventName) {
            StatisticsUtils.trackEvent(event, eventName);
        }

        public void onEvent(@NotNull String eventName) {
            StatisticsUtils.onEvent(eventName);
        }
    }

    public static void trackEvent(@Nullable StatEvent event, @NotNull String eventName) {
        if (event != null) {
            // The event's stat name is joined to the name with a hyphen: stat name home and event
            // click send home-click.
            onEvent(event.getStatName() + "-" + eventName);
        } else {
            onEvent(eventName);
        }
    }

    /**
     * Both this and onPageEvent just call trackEvent.
     */
    public static void onEvent(@Nullable StatEvent event, @NotNull String eventName) {
        trackEvent(event, eventName);
    }

    public static void onPageEvent(@Nullable StatEvent page, @NotNull String eventName) {
        trackEvent(page, eventName);
    }

    public static void onEvent(@NotNull String eventName) {
        // The group name comes from a string resource, read from the application context on each
        // call.
        StatisticsSender.onEvent(ArchApp.getContext().getString(R.string.selnotia__statistic_group_name), eventName);
        if (CallalinConfig.isDebug()) {
            Logger.debug("SelnotiaStatisticUtils", eventName);
        }
    }
}
