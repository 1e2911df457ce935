/*
 * Shows the event list screen on top of BaseLoadingFragment with cursor paging. createDataProvider
 * wraps EventDataLoader.loadEventModels in a PageLoader, and createAdapter supplies EventAdapter
 * to turn the rows into views. onViewCreated2 turns pull-to-refresh off and sends a tracking
 * event. The error and empty states show the same message and image, each with a retry that calls
 * retryLoad. While the fragment is visible to the user, each scroll is broadcast through
 * ListenerRegistry as a TOPIC_LIST_SCROLL event. As ImageViewCallback it hides images instead of
 * loading them.
 */
package app.saturn.hot.event;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import app.ask.fragment.BaseLoadingFragment;
import app.core.util.NetworkUtils;
import app.core.util.ToastUtils;
import app.debug.tools.CoverTipsHelper;
import app.debug.tools.DimenUtils;
import app.debug.tools.EmptyTipsHelper;
import app.fetcher.page.PageLoader;
import app.saturn.search.listener.ListenerDispatcher;
import app.saturn.support.ListenerRegistry;
import app.saturn.support.TagEventTracker;
import saturn.topiclist.callback.ImageViewCallback;
import saturn.topiclist.callback.ListItemClickListener;
import app.ui.card.adapter.BaseDataAdapter;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.newly.common.listener.ListenerType;
import cn.callalin.android.saturn.core.refactor.hot.model.EventModel;
import cn.callalin.android.saturn.core.utils.SaturnTipsType;
import cn.callalin.android.ui.framework.fetcher.page.PageModel;
import cn.callalin.android.ui.framework.view.EmptyView;
import com.handmark.pulltorefresh.saturn.PullToRefreshBase;

import java.util.List;

public class EventListFragment extends BaseLoadingFragment<EventModel> implements ImageViewCallback {

    @Override
    public void reset() {
        // Resets the list view's dimensions through DimenUtils when the base class asks for a
        // reset.
        DimenUtils.resetListView(getListView());
    }

    /**
     * 翻页逻辑为CURSOR
     */
    @Override
    public PageModel.PageMode getPageMode() {
        return PageModel.PageMode.CURSOR;
    }

    @Override
    public BaseDataAdapter<EventModel> createAdapter() {
        return new EventAdapter();
    }

    @Override
    public PageLoader<EventModel> createDataProvider() {
        return new PageLoader<EventModel>() {
            @Override
            public List<EventModel> fetchPage(PageModel pageModel) {
                // EventDataLoader throws IllegalStateException on the main thread, so the paging
                // framework must call fetchPage from a background thread. The same PageModel
                // carries the cursor in and the next cursor out.
                return EventDataLoader.loadEventModels(pageModel);
            }
        };
    }

    @Override
    public void showErrorView() {
        EmptyTipsHelper.showEmptyView(refreshLayout, CallalinConfig.getContext().getString(R.string.saturn__message_no_network), R.drawable.saturn__empty_view_image, new EmptyView.RefreshListener() {
            @Override
            public void onRefresh() {
                // Without a network a toast is shown, but the retry still runs either way.
                if (!NetworkUtils.isNetworkAvailable()) {
                    ToastUtils.showToast(R.string.ui_framework__loading_error);
                }
                retryLoad();
            }
        });
    }

    @Override
    public void showEmptyView() {
        EmptyTipsHelper.showEmptyView(refreshLayout, CallalinConfig.getContext().getString(R.string.saturn__message_no_network), R.drawable.saturn__empty_view_image, new EmptyView.RefreshListener() {
            @Override
            public void onRefresh() {
                // Unlike the error view, this retry makes no network check and shows no toast.
                retryLoad();
            }
        });
    }

    @Override
    public void onViewCreated2(View view, Bundle savedInstanceState) {
        super.onViewCreated2(view, savedInstanceState);
        // With refresh disabled, the list is refreshed only through the empty and error views'
        // retry.
        refreshLayout.setMode(PullToRefreshBase.Mode.DISABLED);
        TagEventTracker.onEvent("车友圈页面：活动频道");
    }


    @Override
    public void showLoadingMore(View refreshableView) {
        // showTips may return null, in which case nothing is resized.
        View container = CoverTipsHelper.showTips(refreshableView, SaturnTipsType.LOADING_MORE);
        if (container != null) {
            View view = container.findViewById(R.id.progress_loading_view);
            if (view != null) {
                // The cast assumes the progress view's parent is a LinearLayout.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                // Integer halving of the layout size, so 48 becomes 24 and an odd 25 becomes 12.
                layoutParams.width = layoutParams.width / 2;
                layoutParams.height = layoutParams.height / 2;
                view.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public void onListScrolled(final int firstVisibleItem, int visibleItemCount, final int totalItemCount) {
        super.onListScrolled(firstVisibleItem, visibleItemCount, totalItemCount);
        // Scroll events are broadcast only while the fragment is marked visible to the user, so
        // hidden pages in a pager do not dispatch.
        if (getUserVisibleHint()) {
            ListenerRegistry.getInstance().dispatch(new ListenerDispatcher<ListItemClickListener>() {
                @Override
                public ListenerType getType() {
                    return ListenerType.TOPIC_LIST_SCROLL;
                }

                @Override
                public void onDispatch(@NonNull ListItemClickListener listener) {
                    // Passes the first visible position as the item position and this fragment as
                    // the image callback to each registered listener.
                    listener.onItemClick(getListView(), firstVisibleItem, EventListFragment.this);
                }
            });
        }
    }

    @Override
    public void loadImage(ImageView imageView) {
        // INVISIBLE rather than GONE keeps the image's space in the layout.
        imageView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setLoading(boolean loading) {
    }
}
