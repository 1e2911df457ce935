package app.answer.share;

import app.activity.StatEvent;
import app.core.util.Logger;
import app.core.util.StatisticsSender;

import cn.callalin.android.core.config.CallalinConfig;
import cn.selnotia.app.android.R;
import cn.selnotia.app.android.arch.ArchApp;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class StatisticsUtils {

    public static final StatisticsUtils instance = new StatisticsUtils();

    /**
     * With an event, the name gets its stat name and a hyphen in front, e.g. "A" plus "B" gives
     * "A-B". A null event sends the name as is.
     */
    public final void trackEvent(@Nullable StatEvent event, @NotNull String eventName) {
        if (event != null) {
            onEvent(event.getStatName() + "-" + eventName);
        } else {
            onEvent(eventName);
        }
    }

    /**
     * Every event goes to one group named by a string resource. It is also logged only in debug
     * builds.
     */
    public final void onEvent(@NotNull String eventName) {
        StatisticsSender.onEvent(ArchApp.getContext().getString(R.string.selnotia__statistic_group_name), eventName);
        if (CallalinConfig.isDebug()) {
            Logger.debug("SelnotiaStatisticUtils", eventName);
        }
    }
}
