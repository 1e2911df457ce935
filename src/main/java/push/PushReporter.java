package push;

import app.core.utils.StatisticsSender;

/**
 * Counts the outcomes of binding the push id and of reporting push statuses.
 */
public final class PushReporter {

    private PushReporter() {
    }

    public static void onBindSuccess() {
        StatisticsSender.onEvent("core", "push id bind success");
    }

    public static void onBindFailed() {
        StatisticsSender.onEvent("core", "push id bind failed");
    }

    public static void onReportSuccess() {
        StatisticsSender.onEvent("core", "push status report success");
    }

    public static void onReportFailed() {
        StatisticsSender.onEvent("core", "push status report failed");
    }
}
