package app.news.category;

import app.core.util.ToastUtils;

/**
 * This runs on a background thread through CallalinConfig.execute and posts DelayedStatsTask to run
 * 100 ms later.
 */
public class StatsTask implements Runnable {
    public final CategoryNewsFragment fragment;
    public final boolean hidden;

    public StatsTask(CategoryNewsFragment fragment, boolean hidden) {
        this.fragment = fragment;
        this.hidden = hidden;
    }

    @Override
    public void run() {
        fragment.isDestroyed();
        Runnable runnable = new DelayedStatsTask(this);
        ToastUtils.postDelayed(runnable, 100L);
    }
}
