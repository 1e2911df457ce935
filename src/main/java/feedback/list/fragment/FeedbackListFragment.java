/*
 * Shows the user's feedback entries as a paged list, loading each page through FeedbackListRequest
 * in the data provider and drawing rows with FeedbackListAdapter. For as long as the fragment
 * lives it is registered with PostListenerHub, and every change notification reloads the whole
 * list. Pull-to-refresh is turned off, so the user cannot pull to reload.
 */
package feedback.list.fragment;

import android.os.Bundle;
import android.view.View;

import app.core.utils.Logger;
import feedback.api.FeedbackListRequest;
import feedback.list.adapter.FeedbackListAdapter;
import app.feedback.post.listener.PostChangeListener;
import app.feedback.post.listener.PostListenerHub;
import app.ui.card.adapter.BaseDataAdapter;
import app.fetcher.page.PageLoader;
import app.ui.card.fragment.BaseAsyncListFragment;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.feedback.lib.R;
import cn.callalin.android.feedback.lib.apis.beans.FeedbackBean;
import cn.callalin.android.ui.framework.fetcher.page.PageModel;
import com.handmark.pulltorefresh.saturn.PullToRefreshBase;

import java.util.List;

public class FeedbackListFragment extends BaseAsyncListFragment<FeedbackBean> implements PostChangeListener {
    @Override
    public int getLayoutResId() {
        return R.layout.feedback_list_fragment;
    }

    @Override
    public void onViewCreated2(View view, Bundle savedInstanceState) {
        super.onViewCreated2(view, savedInstanceState);
        // Set after super.onViewCreated2 so it overrides whatever mode the base setup left in
        // place.
        refreshLayout.setMode(PullToRefreshBase.Mode.DISABLED);
        // Paired with removeListener in onDestroy so the fragment does not stay registered after
        // it is destroyed.
        PostListenerHub.getInstance().addListener(this);
    }

    @Override
    public BaseDataAdapter<FeedbackBean> createAdapter() {
        return new FeedbackListAdapter();
    }

    @Override
    public PageLoader<FeedbackBean> createDataProvider() {
        return new PageLoader<FeedbackBean>() {
            @Override
            public List<FeedbackBean> fetchPage(PageModel pageModel) {
                FeedbackListRequest request = new FeedbackListRequest();
                request.setPage(pageModel.getPage());
                try {
                    return request.loadList();
                } catch (InternalException | ApiException | HttpException e) {
                    Logger.error("Exception", e);
                }
                return null;
            }
        };
    }

    @Override
    public void onChanged() {
        // Called through PostListenerHub after a post change; reloads every page rather than
        // patching one row.
        refreshAll();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PostListenerHub.getInstance().removeListener(this);
    }

    @Override
    public PageModel.PageMode getPageMode() {
        return PageModel.PageMode.PAGE;
    }

    @Override
    public String getStatName() {
        return "我的反馈";
    }
}
