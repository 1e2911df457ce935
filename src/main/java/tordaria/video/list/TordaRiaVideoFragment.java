/*
 * Shows one ID's short videos in a two-column staggered grid, loaded page by page with a cursor
 * kept in pageModel. loadPage resets the cursor for the first load and for refreshes, then
 * advances it from each server page. onDataReceived puts the results into the VideoAdapter.
 * Tapping a video hands the shown list, the cursor and the hasMore flag to the detail screen
 * through a MyRepository. onResume copies that state back once, so paging continues from where the
 * detail screen left off.
 */
package tordaria.video.list;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.core.util.CollectionUtils;
import app.core.utils.DensityUtils;
import app.news.list2.BaseListFragment;
import tordaria.video.list.adapter.VideoAdapter;

import cn.callalin.android.framework.video.lib.api.VideoManager;
import cn.callalin.android.framework.video.lib.common.model.entity.GenericPagingRsp;
import cn.callalin.android.framework.video.lib.common.model.entity.Video;
import cn.callalin.android.framework.video.lib.detail.VideoDetailActivity;
import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.tordaria.shortvideo.repository.MyRepository;
import cn.callalin.android.ui.framework.fetcher.page.PageModel;

import java.util.ArrayList;
import java.util.List;

public class TordaRiaVideoFragment extends BaseListFragment<List<Video>> {

    public final OnVideoClickListener videoClickListener = new OnVideoClickListener() {
        @Override
        public void onVideoClick(Video video) {
            dispatchVideoClick(TordaRiaVideoFragment.this, video);
        }
    };

    /**
     * Starts at cursor "0" with 20 items per page; getCursorId parses the cursor string for each
     * request.
     */
    public PageModel pageModel = new PageModel("0", 20, PageModel.PageMode.CURSOR);

    public String tordaRiaId;
    public MyRepository repository;

    public static TordaRiaVideoFragment newInstance(String tordaRiaId) {
        TordaRiaVideoFragment fragment = new TordaRiaVideoFragment();
        Bundle bundle = new Bundle();
        // initViews reads the ID back under the same key, so both keys must match.
        bundle.putString("weMediaid", tordaRiaId);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static void dispatchVideoClick(TordaRiaVideoFragment fragment, Video video) {
        fragment.openVideoDetail(video);
    }


    @Override
    public void initData() {
        // reload(true) sets firstLoad and starts the first load (type 1), not a pull-down refresh.
        setAdapter(adapter = new VideoAdapter(videoClickListener));
        reload(true);
    }

    @Override
    public void initViews() {
        tordaRiaId = getArguments().getString("weMediaid");
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        // Two columns; VideoViewHolder computes each cell's width as half the screen to match.
        return new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
    }

    public final long getCursorId() {
        long cursor = 0;
        try {
            // A null or non-numeric cursor gives 0, the same as the starting cursor; "120" gives
            // 120.
            if (pageModel.getCursor() != null) {
                cursor = Long.parseLong(pageModel.getCursor());
            }
        } catch (Throwable throwable) {
            // ignore
        }
        return cursor;
    }

    public final void openVideoDetail(Video video) {
        VideoAdapter videoAdapter = (VideoAdapter)this.adapter;
        List<Video> videos = videoAdapter.getItems();
        int current = 0;
        for (int i = 0; i < videos.size(); i++) {
            // Matches by reference; if the video is not found, the detail screen opens at position
            // 0.
            if (videos.get(i) == video) {
                current = i;
                break;
            }
        }
        // Kept in a field so that onResume can read back the items, cursor and hasMore flag the
        // detail screen ends with.
        repository = new MyRepository(
                videoAdapter.getItems(),
                current,
                tordaRiaId,
                getCursorId(),
                pageModel.hasMore()
        );

        VideoDetailActivity.launch(getContext(), repository, current);
    }

    @Override
    public String getStatName() {
        return "自媒体小视频列表";
    }

    @Override
    public void onViewReady(View view) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        View listView = findView(R.id.base_x_recycler_view);
        int padding = DensityUtils.dpToPx(6);
        listView.setPadding(padding, 0, padding, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs only after openVideoDetail has created a repository. Clearing the repository
        // afterwards keeps a later resume from overwriting the list again.
        if (repository != null && adapter != null) {
            ((VideoAdapter)this.adapter).setItems(repository.getData());
            pageModel.setCursor("" + repository.getCursor());
            pageModel.setHasMore(repository.hasMore());
        }
        repository = null;
    }

    @Override
    public List<Video> loadPage(int loadType) throws Exception {
        if (loadType == 1 || loadType == 2) {
            // The first load and refreshes always start over from cursor "0", so a refresh reloads
            // the first page rather than continuing.
            pageModel.setHasMore(true);
            pageModel.setCursor("0");
        } else if (loadType == 3) {
            // Returning null without a request makes onDataReceived mark the end for load-more.
            if (!pageModel.hasMore()) {
                return null;
            }
        }
        GenericPagingRsp page = VideoManager.getInstance().getTordaRiaVideoList(
                tordaRiaId,
                getCursorId(),
                pageModel.getPageSize()
        );

        // A null response ends paging; otherwise the server's cursor and hasMore flag drive the
        // next type-3 request.
        if (page == null) {
            pageModel.setHasMore(false);
            return null;
        }
        pageModel.setCursor(page.getCursor() + "");
        pageModel.setHasMore(page.isHasMore());
        return page.getItemList();
    }

    @Override
    public void onDataReceived(List<Video> data, int loadType) {
        super.onDataReceived(data, loadType);
        VideoAdapter videoAdapter = (VideoAdapter) this.adapter;
        if (loadType == 1) {
            finishLoadMore();

            // An empty first page marks the end and leaves the adapter's current items in place.
            if (CollectionUtils.isEmpty(data) || !pageModel.hasMore()) {
                markNoMore();
            }
            if (CollectionUtils.isNotEmpty(data)) {
                videoAdapter.setItems(data);
            }
        } else if (loadType == 2) {
            finishRefresh();

            if (CollectionUtils.isNotEmpty(data)) {
                List<Video> items = videoAdapter.getItems();
                if (items == null) {
                    items = new ArrayList<>();
                }
                // The adapter's own list is cleared and refilled, then passed back through
                // setItems.
                items.clear();
                items.addAll(data);
                videoAdapter.setItems(items);
            }
        } else if (loadType == 3) {
            // The end is marked when the page is empty or the server reports no more; any returned
            // items are still appended.
            if (CollectionUtils.isEmpty(data) || !pageModel.hasMore()) {
                markNoMore();
            } else {
                finishLoadMore();
            }

            if (CollectionUtils.isNotEmpty(data)) {
                List<Video> items = videoAdapter.getItems();
                if (items == null) {
                    items = new ArrayList<>();
                }
                items.addAll(data);
                videoAdapter.setItems(items);
            }
        }
    }
}
