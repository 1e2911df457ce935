/*
 * Applies the list read by a FetchListTask to its fragment. If the fragment is destroyed, it only
 * ends refreshing and sets apiFinished. An empty result falls back to startLoadTask. Otherwise the
 * list is shown, a positive cached position is scrolled to through ScrollToSelectionTask, and
 * DeferredLoadTask is handed to CallalinConfig.execute. Every path except the destroyed one sets
 * ready back to true.
 */
package app.news.category;

import app.core.util.CollectionUtils;
import app.core.util.ToastUtils;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.qichetoutiao.lib.widget.CommonPullToAdRefreshListView;

import java.util.List;

public class ApplyResultTask implements Runnable {

    public final FetchListTask fetchTask;
    public final List results;
    public final int position;

    public ApplyResultTask(FetchListTask fetchTask, List results, int position) {
        this.fetchTask = fetchTask;
        this.results = results;
        this.position = position;
    }

    @Override
    public void run() {
        if (fetchTask.fragment.isDestroyed()) {
            fetchTask.fragment.finishRefreshing();
            fetchTask.fragment.apiFinished = true;
            return;
        }
        if (CollectionUtils.isEmpty(results)) {
            fetchTask.fragment.startLoadTask();
        } else {
            // Only a refresh clears the existing rows before showFinish; a load of more leaves
            // them in place.
            if (fetchTask.refresh) {
                if (CollectionUtils.isNotEmpty(fetchTask.fragment.dataList)) {
                    fetchTask.fragment.dataList.clear();
                    fetchTask.fragment.adapter.notifyDataSetChanged();
                }
            }
            fetchTask.fragment.showFinish(CommonPullToAdRefreshListView.FinishType.SUCCESS, results);
            fetchTask.fragment.finishRefreshing();
            if (position > 0) {
                // 滚动到缓存中记录的位置
                ToastUtils.post(new ScrollToSelectionTask(this));
            }
            CallalinConfig.execute(new DeferredLoadTask(this));
        }
        fetchTask.fragment.ready = true;
    }
}
