/*
 * Shows the videos for one tag as a three-column grid with a full-width load-more footer, fed by a
 * VideoListPresenter over a repository from VideoManager. handleArguments reads the tag and list
 * type, and createContentView then builds the list, binders and presenter. The VideoListView
 * callbacks fill items on the first load, insert later pages ahead of the footer and update the
 * footer's state. A scroll listener asks for the next page when the list nears its end, and
 * onStart rebuilds the rows from the repository that VideoDetailActivity also receives, then
 * scrolls to the repository's current index.
 */
package video.tag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.util.CollectionUtils;
import app.core.utils.DensityUtils;
import app.fragment.base.BaseLazyFragment;
import app.video.grid.GridSpacingDecoration;
import app.video.loadmore.LoadMoreAdapter;
import app.video.loadmore.LoadMoreState;

import cn.callalin.android.framework.video.lib.R;
import cn.callalin.android.framework.video.lib.api.VideoListRepository;
import cn.callalin.android.framework.video.lib.api.VideoManager;
import cn.callalin.android.framework.video.lib.common.model.entity.Tag;
import cn.callalin.android.framework.video.lib.common.model.entity.Video;
import cn.callalin.android.framework.video.lib.detail.VideoDetailActivity;
import cn.callalin.android.framework.video.lib.utils.VideoStatisticUtils;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import video.list.presenter.VideoListPresenter;
import video.list.view.VideoListView;

public class VideoTagFragment extends BaseLazyFragment implements VideoListView {
    public static final int TYPE_GRID_DEFAULT = VideoListByTagRequest.TYPE_GRID;
    public static final int TYPE_LIST_DEFAULT = VideoListByTagRequest.TYPE_LIST;
    public Tag tag;
    public RecyclerView recyclerView;
    public MultiTypeAdapter adapter;
    /**
     * These are the adapter's rows: videos in order, followed by loadMoreState as the last row
     * once any video is present.
     */
    public Items items;
    public final LoadMoreState loadMoreState = new LoadMoreState();
    public VideoListPresenter presenter;
    public GridLayoutManager layoutManager;
    public ArrayList<Video> videos = new ArrayList<>();
    public VideoListRepository repository;
    public int listType = TYPE_GRID_DEFAULT;

    /**
     * The keys "tag" and "type" must match the ones read in handleArguments.
     */
    public static VideoTagFragment newInstance(Tag tag, int listType) {
        VideoTagFragment fragment = new VideoTagFragment();
        Bundle args = new Bundle();
        args.putParcelable("tag", tag);
        args.putInt("type", listType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void loadData() {
        presenter.refresh();
    }

    @Override
    public void onRefresh2() {
        // Shows the loading state, then starts a fresh first page through the presenter.
        showLoading();
        loadData();
    }

    public int getLastVisiblePosition() {
        // Returns 0 before the layout manager exists; it can also return RecyclerView.NO_POSITION
        // (-1) when no row is visible.
        return this.layoutManager != null ? this.layoutManager.findLastVisibleItemPosition() : 0;
    }

    @Override
    public void appendVideoList(List<Video> dataList) {
        if (CollectionUtils.isEmpty(dataList)) {
            return;
        }

        videos.addAll(dataList);
        int oldLength = items.size();
        // New videos go just before the footer so that it stays last. Example: 18 videos plus the
        // footer give oldLength 19 with the footer at 18, so 18 new videos are inserted from
        // position 18 and the footer moves to 36.
        int loadMorePosition = items.indexOf(loadMoreState);
        if (loadMorePosition >= 0) {
            items.addAll(loadMorePosition, dataList);
            adapter.notifyItemRangeInserted(oldLength - 1, dataList.size());
        } else {
            items.addAll(dataList);
            adapter.notifyItemRangeInserted(oldLength, dataList.size());
        }
    }

    @Override
    public void setLoading(boolean hasMoreVideo) {
        loadMoreState.setHasMore(hasMoreVideo);
        int position = items.indexOf(loadMoreState);
        if (position >= 0) {
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onGetVideoList(List<Video> dataList) {
        // The footer is added only together with a non-empty page, so an empty first result leaves
        // items empty and shows the empty state.
        if (CollectionUtils.isNotEmpty(dataList)) {
            videos.addAll(dataList);
            items.addAll(dataList);
            items.add(loadMoreState);
            adapter.notifyDataSetChanged();
        }
        if (items.isEmpty()) {
            showEmptyState();
        } else {
            showContentState();
        }
    }

    @Override
    public void onGetVideoError(int errorCode, String message) {
        showErrorState();
    }

    @Override
    public void onGetVideoNetError(String message) {
        showNetworkError();
    }

    @Override
    public void onGetMoreVideoError(int errorCode, String message) {
        // Code 3 is set here for a failed page with an error code and code 4 below for a network
        // failure, and the footer row is redrawn in place.
        loadMoreState.setErrorCode(3);
        int position = items.indexOf(loadMoreState);
        if (position >= 0) {
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onGetMoreVideoNetError(String message) {
        loadMoreState.setErrorCode(4);
        int position = items.indexOf(loadMoreState);
        if (position >= 0) {
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public String getStatName() {
        return "标签聚合页";
    }

    @Override
    public boolean useStateLayout() {
        return true;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.video__video_tag_fragment, container, false);
        recyclerView = rootView.findViewById(R.id.rv_video_list);
        // Three columns; the span lookup below gives the footer all three so that it fills a whole
        // row.
        layoutManager = new GridLayoutManager(recyclerView.getContext(), 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridSpacingDecoration(3, DensityUtils.dpToPx(1.0F), false));
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position < CollectionUtils.size(items) && items.get(position) instanceof LoadMoreState) {
                    return 3;
                }
                return 1;
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Loads when the footer state allows it and the last visible row is within 6 of
                // the end. Example: 19 rows with row 13 last visible gives 13 + 6 >= 19, so the
                // next page is requested.
                if (loadMoreState.shouldLoad() && getLastVisiblePosition() + 6 >= adapter.getItemCount()) {
                    // Code 1 is set and the footer redrawn before the request starts.
                    loadMoreState.setErrorCode(1);
                    int position = items.indexOf(loadMoreState);
                    if (position >= 0) {
                        adapter.notifyItemChanged(position);
                    }
                    presenter.loadMore();
                }
            }
        });
        items = new Items(20);
        adapter = new MultiTypeAdapter(items);
        recyclerView.setAdapter(adapter);
        adapter.register(LoadMoreState.class, new LoadMoreAdapter());
        // Video rows use TagVideoBinder in grid mode only when listType is the grid type.
        TagVideoBinder binder = new TagVideoBinder(listType == TYPE_GRID_DEFAULT);
        binder.setOnVideoClickListener(new TagVideoBinder.OnVideoClickListener() {
            @Override
            public void onVideoClick(int position, Video videoEntity) {
                VideoStatisticUtils.onEvent(VideoTagFragment.this, "点击视频封面", videoEntity);
                // The detail screen gets the same repository and the tapped position.
                VideoDetailActivity.launch(getActivity(), repository, position);
            }
        });
        adapter.register(Video.class, binder);
        // Needs tag from handleArguments, and a null tag would throw here; pages hold 18 videos,
        // which is six grid rows of three.
        repository = VideoManager.getInstance().getVideoByTagRepository(tag.getId(), listType);
        repository.setPageSize(18);
        presenter = new VideoListPresenter(repository);
        presenter.attachView(this);
        return rootView;
    }

    @Override
    public void handleArguments(Bundle bundle) {
        tag = bundle.getParcelable("tag");
        listType = bundle.getInt("type", listType);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart can run before the views exist, so nothing is rebuilt until all four are set.
        if (items == null || adapter == null || repository == null || layoutManager == null) {
            return;
        }
        // Rows are rebuilt from the repository's data on every start, not from the videos list.
        items.clear();
        items.addAll(repository.getData());
        if (!items.isEmpty()) {
            items.add(loadMoreState);
        }
        adapter.notifyDataSetChanged();
        int currentIndex = repository.getCurrentIndex();
        int firstCompleteVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        int lastCompleteVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
        // Scrolls only when currentIndex lies outside the fully visible range. Example: with rows
        // 0 to 8 fully visible, currentIndex 20 jumps to row 20, while currentIndex 5 causes no
        // scroll.
        if (firstCompleteVisibleItemPosition > currentIndex || lastCompleteVisibleItemPosition < currentIndex) {
            recyclerView.scrollToPosition(currentIndex);
        }
    }
}
