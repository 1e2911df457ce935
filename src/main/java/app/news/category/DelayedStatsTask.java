/*
 * Runs 100 ms after StatsTask posts it and tells InlineVideoManager the fragment category's
 * visibility: false when hidden, true when shown unless the fragment is already destroyed.
 */
package app.news.category;

import app.video.player2.InlineVideoManager;

public class DelayedStatsTask implements Runnable {
    public final StatsTask statsTask;

    public DelayedStatsTask(StatsTask statsTask) {
        this.statsTask = statsTask;
    }

    @Override
    public void run() {
        statsTask.fragment.isDestroyed();
        if (statsTask.hidden) {
            InlineVideoManager.getInstance().notifyProgress(statsTask.fragment.categoryId, false);
        } else {
            if (statsTask.fragment.isDestroyed()) {
                return;
            }
            InlineVideoManager.getInstance().notifyProgress(statsTask.fragment.categoryId, true);
        }
    }
}
