package lib.shared.core.ui.common.event;

import android.content.Context;

import app.core.statistics.StatisticsManager;

/**
 * The statistics events of the car report screen.
 */
public class ReportStatistics {

    public static void recordSubmit(Context context) {
        StatisticsManager.onEvent(context, "optimus", "买车－车源详情－举报－提交");
    }
}
