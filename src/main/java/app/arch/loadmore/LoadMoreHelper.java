/*
 * Adds bottom-of-list paging to a RecyclerView. A scroll listener waits for scrolling to stop,
 * asks a CanLoadMore check, finds the last visible position for the layout manager in use, and
 * calls the LoadMoreListener once that position is within threshold items of the end. The
 * PagedViewModel variant builds the check from the view model's LiveData, so a load is allowed
 * only while refreshState is ContentState and loadMoreState is neither EmptyState nor
 * LoadingState.
 */
package app.arch.loadmore;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.arch.data.ViewState;
import app.arch.viewmodel.PagedViewModel;

/**
 * 用于快速为{@link RecyclerView}绑定触底加载更多功能的帮助类。
 */
public class LoadMoreHelper {
    /**
     * Starts from 0, so an empty array, or one holding only negative values such as
     * RecyclerView.NO_POSITION, yields 0.
     */
    public static int max(int[] values) {
        int max = 0;
        for (int value : values) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    public static int maxOf(int[] values) {
        return max(values);
    }

    /**
     * 使用{@link PagedViewModel}为UI的{@link RecyclerView}提供触底加载更多功能。
     *
     * @param rv            列表控件
     * @param viewModel     分页ViewModel，用于判断加载更多的条件是否满足
     * @param loadMoreEvent 加载更多事件监听器
     */
    public static void attachLoadMore(
            @NonNull RecyclerView rv,
            @NonNull PagedViewModel<?> viewModel,
            @NonNull LoadMoreListener loadMoreEvent) {
        attachLoadMoreWithThreshold(rv, viewModel, loadMoreEvent, 5);
    }

    /**
     * 使用{@link PagedViewModel}为UI的{@link RecyclerView}提供触底加载更多功能。
     *
     * @param rv            列表控件
     * @param viewModel     分页ViewModel，用于判断加载更多的条件是否满足
     * @param loadMoreEvent 加载更多事件监听器
     * @param threshold     触发加载更多的item个数，假设设置为3，当剩余可见item个数小于等于3时触发加载更多。
     */
    public static void attachLoadMoreWithThreshold(
            @NonNull RecyclerView rv,
            @NonNull PagedViewModel<?> viewModel,
            @NonNull LoadMoreListener loadMoreEvent,
            int threshold) {
        // The values are read at check time. A loadMore call that has already set LoadingState
        // blocks further triggers until its result is posted, and a refresh that ends empty or
        // failed also blocks paging, because refreshState is then not ContentState.
        attachLoadMoreCheck(rv, () -> !(viewModel.getLoadMoreState().getValue() instanceof ViewState.EmptyState)
                        && !(viewModel.getLoadMoreState().getValue() instanceof ViewState.LoadingState)
                        && (viewModel.getRefreshState().getValue() instanceof ViewState.ContentState),
                loadMoreEvent, threshold);
    }

    /**
     * 为UI的{@link RecyclerView}提供触底加载更多功能。
     *
     * @param rv            列表控件
     * @param canLoadMore   是否可以加载更多，若可以，则这里返回{@code true}
     * @param loadMoreEvent 加载更多事件监听器
     * @param threshold     触发加载更多的item个数，假设设置为3，当剩余可见item个数小于等于3时触发加载更多。
     */
    public static void attachLoadMoreCheck(
            @NonNull RecyclerView rv,
            @NonNull CanLoadMore canLoadMore,
            @NonNull LoadMoreListener loadMoreEvent,
            int threshold) {
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // The check runs only when scrolling has settled, so a fling triggers one check
                // rather than one per scroll frame.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }

                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // Paging never starts from an empty list; the first page comes from a refresh.
                if (layoutManager == null || layoutManager.getItemCount() == 0) {
                    return;
                }

                if (!canLoadMore.canLoadMore()) {
                    return;
                }

                int lastVisibleItem;
                if (layoutManager instanceof GridLayoutManager) {
                    GridLayoutManager layoutManager1 = (GridLayoutManager) layoutManager;
                    lastVisibleItem = layoutManager1.findLastVisibleItemPosition();
                } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager layoutManager1 = (StaggeredGridLayoutManager) layoutManager;
                    int[] lastPositions = new int[layoutManager1.getSpanCount()];
                    // A staggered grid reports one last position per span, and the largest of
                    // these is taken as the list's last visible item.
                    layoutManager1.findLastVisibleItemPositions(lastPositions);
                    lastVisibleItem = maxOf(lastPositions);
                } else if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager layoutManager1 = (LinearLayoutManager) layoutManager;
                    lastVisibleItem = layoutManager1.findLastVisibleItemPosition();
                } else {
                    // Other layout managers get no load-more at all.
                    return;
                }
                // With 20 items and a threshold of 5, this fires once the last visible position is
                // at least 14, that is, when 5 or fewer items remain below it.
                if (lastVisibleItem >= layoutManager.getItemCount() - (1 + threshold)) {
                    loadMoreEvent.onLoadMore();
                }
            }
        });
    }

    /**
     * 用于检测是否可以加载更多。
     */
    public interface CanLoadMore {

        /**
         * 若返回{@code true}，则表示可以加载更多，否则不执行加载更多动作。
         *
         * @return 是否允许加载更多
         */
        boolean canLoadMore();
    }
}
