package cn.callalin.android.jifen.lib.taskcenter.mvp.view;

import app.fetcher.presenter.RecyclerListAdapter;
import app.ui.framework.mvp.ItemView;

import cn.callalin.android.jifen.lib.data.JifenHistory;
import cn.callalin.android.jifen.lib.data.TaskGroup;
import cn.callalin.android.saturn.core.refactor.detail.view.XRecyclerView;

/**
 * The task centre's page: a tab of task groups and a tab of the points history, a paged list.
 */
public interface TaskContainerView extends ItemView {

    void setSelectedTab(int index);

    RecyclerListAdapter<?, TaskGroup> getTaskAdapter();

    XRecyclerView getHistoryListView();

    RecyclerListAdapter<?, JifenHistory> getHistoryAdapter();
}
