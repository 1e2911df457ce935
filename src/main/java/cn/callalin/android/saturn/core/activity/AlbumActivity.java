/*
 * Shows the album for callalinId as a grid of square thumbnails, loaded page by page. onCreate
 * runs readArguments, initViews and initListView in that order, because the grid needs itemSize
 * from the arguments and the views found by initViews. A FetchMoreController is set up with this
 * activity in all three roles. requestData fetches a page, and the onLoading, onLoadingSuccess and
 * onLoadFail callbacks drive the progress view, the tip and the list. setFetchMoreListener and
 * setFetchMoreEnable store the listener and flag that the scroll and touch handlers use to ask for
 * the next page near the end of the grid. Loaded pages are appended to albumList, which the
 * adapter reads directly. Tapping a thumbnail opens the photo viewer with the list loaded so far
 * and the latest cursor.
 */
package cn.callalin.android.saturn.core.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.util.CollectionUtils;
import app.core.utils.Logger;
import app.core.util.ToastUtils;
import app.core.util.StringUtils;
import app.net.model.FetchResponse;
import app.net.model.ValueHolder;
import app.saturn.api.AlbumImageApi;
import app.saturn.router.photo.PhotoBrowserFragment;
import app.debug.tools.ImageLoader;

import cn.callalin.android.core.config.CallalinActivity;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.api.data.user.AlbumListJsonData;
import cn.callalin.android.saturn.core.ui.FetchMoreAware;
import cn.callalin.android.saturn.core.ui.FetchMoreController;
import cn.callalin.android.saturn.core.ui.FetchMoreDataHandler;
import cn.callalin.android.saturn.core.ui.FetchMoreStateListener;
import cn.callalin.android.saturn.core.ui.NavigationBarLayout;

import java.util.ArrayList;
import java.util.List;

public class AlbumActivity extends CallalinActivity
        implements FetchMoreStateListener<AlbumListJsonData>,
        FetchMoreAware,
        FetchMoreDataHandler<AlbumListJsonData> {

    public GridView gridView;
    public TextView tipView;
    public View progressView;

    /**
     * Grows only by appending pages in onLoadingSuccess; the adapter indexes it by position.
     */
    public List<AlbumListJsonData> albumList = new ArrayList<AlbumListJsonData>();
    public BaseAdapter adapter;
    public FetchMoreController<AlbumListJsonData> fetchMoreController;
    public FetchMoreAware.FetchMoreListener fetchMoreListener;
    public boolean fetchMoreEnable;

    /**
     * The latest values from the scroll listener, which the touch listener reads to decide whether
     * to request more.
     */
    public int visibleItemCount;
    public int totalItemCount;
    public int scrollState;

    /**
     * Side length in pixels of each thumbnail, computed in readArguments.
     */
    public int itemSize;
    public ColorDrawable loadingBg;

    public String callalinId;
    /**
     * The cursor of the most recent page returned by requestData, passed on when a thumbnail is
     * tapped.
     */
    public String cursor;
    public int albumCount;

    public final void initListView() {
        // 上拉加载控制器
        fetchMoreController = new FetchMoreController<AlbumListJsonData>();
        // This activity acts as the state listener, the fetch-more view and the data handler at
        // once.
        fetchMoreController.setUp(this, this, this);

        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Stored so that the touch listener can tell whether the grid is flinging.
                AlbumActivity.this.scrollState = scrollState;
            }

            @Override
            public void onScroll(AbsListView view,
                                 int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                AlbumActivity.this.visibleItemCount = visibleItemCount; // 屏幕可显示的item数量
                AlbumActivity.this.totalItemCount = totalItemCount; // 列表item总数量
                // Example: first 12 + visible 9 + 2 = 23, which is at least a total of 23, so more
                // is requested; with a total of 30 it is not. Nothing is requested while
                // fetchMoreEnable is false.
                if (firstVisibleItem + visibleItemCount + 2 >= totalItemCount && fetchMoreEnable) {
                    // 距列表末尾不足2个item时请求加载更多
                    fetchMoreListener.requestFetchMore();
                }
            }
        });
        // 触摸时若已接近列表末尾，也请求加载更多
        gridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Uses the visible and total counts cached by the last onScroll call together with
                // the current first position.
                if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_FLING
                        && fetchMoreEnable
                        && (gridView.getFirstVisiblePosition() + visibleItemCount + 2) >= totalItemCount) {
                    // 排除快速滚动的情况

                    fetchMoreListener.requestFetchMore();
                }
                // Returning false leaves the touch to the grid, so scrolling still works.
                return false;
            }
        });

        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return albumList.size();
            }

            @Override
            public Object getItem(int i) {
                return null;
            }

            @Override
            public long getItemId(int i) {
                return 0;
            }

            @Override
            public View getView(final int position,
                                View convertView,
                                ViewGroup parent) {
                ImageView imageView;
                // A recycled cell is reused as it is. New cells get a fixed itemSize square, 1 px
                // padding and loadingBg as both placeholder image and background.
                if (convertView != null) {
                    imageView = (ImageView) convertView;
                } else {
                    imageView = new ImageView(AlbumActivity.this);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setLayoutParams(new GridView.LayoutParams(itemSize, itemSize));
                    imageView.setPadding(1, 1, 1, 1);

                    imageView.setImageDrawable(loadingBg);
                    imageView.setBackgroundDrawable(loadingBg);
                }
                AlbumListJsonData imageJsonData = albumList.get(position);
                // The tag holds the URL last bound to this cell.
                String oldUrl = (String) imageView.getTag();
                // If the cell already holds this URL, it is returned without reloading the image.
                if (StringUtils.isNotEmpty(oldUrl) && oldUrl.equals(imageJsonData.getListImage().getUrl())) {
                    return imageView;
                } else {
                    // thumb image
                    imageView.setImageBitmap(null);
                    // The tag is set before loading starts, so a later bind of the same URL takes
                    // the early return above.
                    imageView.setTag(imageJsonData.getListImage().getUrl());
                    ImageLoader.displayImageSwapped(imageJsonData.getListImage().getUrl(), imageView);
                }

                // A new listener is set on each full bind and captures this position.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The id and count go in the bundle under album-specific keys. The tapped
                        // position, the whole list loaded so far, albumCount and the current
                        // cursor are passed to ShowPhotoActivity.
                        Bundle bundle = new Bundle();
                        bundle.putString("__album_callalin_id__", callalinId);
                        bundle.putInt("__album_count__", albumCount);
                        ShowPhotoActivity.launchWithProvider(position, PhotoBrowserFragment.class, bundle, new ShowPhotoActivity.AlbumDataConverter().convert(albumList), albumCount, cursor);
                    }
                });
                imageView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // In debug builds a long press shows the position; the method returns
                        // false either way.
                        if (CallalinConfig.isDebug()) {
                            ToastUtils.showToast("p:" + position);
                            return false;
                        }
                        return false;
                    }
                });
                return imageView;
            }
        };
        gridView.setAdapter(adapter);

        // Requests the first page. The tip stays hidden and the progress view stays shown until a
        // loading callback changes them.
        fetchMoreController.loadData();
        hideTip();
        showProgress();
    }

    public final void hideTip() {
        // The visibility change is posted through ToastUtils.runOnUiThread, as are the other tip
        // and progress changes.
        ToastUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tipView.setVisibility(View.GONE);
            }
        });
    }

    public final void initViews() {
        gridView = (GridView) findViewById(R.id.gridView);
        tipView = (TextView) findViewById(R.id.tip);
        progressView = findViewById(R.id.progress);

        NavigationBarLayout navigationBarLayout = (NavigationBarLayout) findViewById(R.id.navigation_bar);
        navigationBarLayout.setTitle("相册");
        navigationBarLayout.setImage(navigationBarLayout.getLeftPanel(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        hideProgress();
        hideTip();

        loadingBg = new ColorDrawable(getResources().getColor(R.color.saturn__album_loading_bg));
    }

    /**
     * A non-null bundle is saved state written by onSaveInstanceState under the same keys;
     * otherwise the launch intent is read, and the count defaults to 0.
     */
    public final void readArguments(Bundle bundle) {
        if (bundle != null) {
            this.callalinId = bundle.getString("__callalin_id__");
            this.albumCount = bundle.getInt("__album_count__");
        } else {
            this.callalinId = getIntent().getStringExtra("__callalin_id__");
            this.albumCount = getIntent().getIntExtra("__album_count__", 0);
        }
        // Without an album id the screen shows a toast and finishes.
        if (StringUtils.isEmpty(callalinId)) {
            ToastUtils.showToast("缺少参数，无法查看相册");
            this.finish();
        }

        // Example: width 1080 px, margin 16 px and spacing 4 px give 1080 - 32 = 1048, then 1048 -
        // 8 = 1040, then 1040 / 3 - 0.5 = 346.17, truncated to 346.
        this.itemSize = (int) (getResources().getDisplayMetrics().widthPixels
                - getResources().getDimension(R.dimen.saturn__album_margin) * 2);
        // 屏幕宽 - 左右边距
        this.itemSize = (int) (this.itemSize -
                getResources().getDimension(R.dimen.saturn__album_horizontal_spacing) * 2);
        // 减去水平间距
        this.itemSize = (int) (this.itemSize / 3.0f - 0.5f);
        // 除3
    }

    @Override
    public String getStatName() {
        return "相册";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.saturn__activity_album);
        // Must run before initListView, which uses itemSize and callalinId.
        readArguments(savedInstanceState);
        initViews();
        initListView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These are the keys readArguments reads back from a restored bundle.
        outState.putString("__callalin_id__", this.callalinId);
        outState.putInt("__album_count__", this.albumCount);
    }

    @Override
    public void setFetchMoreEnable(boolean enable) {
        // This flag gates both the scroll trigger and the touch trigger.
        this.fetchMoreEnable = enable;
        Logger.debug("setFetchMoreEnable", String.valueOf(enable));
    }

    @Override
    public void setFetchMoreListener(FetchMoreListener listener) {
        this.fetchMoreListener = listener;
    }

    @Override
    public void onLoading(ValueHolder holder) {
        showProgress();
    }

    @Override
    public FetchResponse<AlbumListJsonData> requestData(ValueHolder holder) throws Exception {
        // Fetches one page for callalinId using the paging state in holder. Any exception
        // propagates to the caller. cursor is overwritten by each response before the response is
        // returned.
        AlbumImageApi api = new AlbumImageApi();
        FetchResponse<AlbumListJsonData> response = api.listAlbumImages(this.callalinId, holder).parseFetchMoreResponse(AlbumListJsonData.class);
        this.cursor = response.getCursor();
        return response;
    }


    @Override
    public void onBeforeLoading() {
        showProgress();
    }

    @Override
    public void onLoadingSuccess(FetchResponse<AlbumListJsonData> response) {
        hideTip();
        hideProgress();

        // An empty or missing page leaves the list and the adapter untouched.
        if (CollectionUtils.isNotEmpty(response.getList())) {
            albumList.addAll(response.getList());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadFail(Exception exception) {
        hideProgress();
        showLoadFailTip();
    }

    @Override
    public void onDataAbandon(FetchResponse<AlbumListJsonData> response) {
        // Shown only in debug builds.
        if (CallalinConfig.isDebug()) {
            ToastUtils.showToast("OnDataAbandon");
        }
    }


    @Override
    public void onNoMoreData() {

    }

    public void showLoadFailTip() {
        ToastUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When thumbnails are already shown, a toast is enough. When the grid is empty,
                // the tip becomes a tap-to-retry button.
                if (albumList.size() > 0) {
                    ToastUtils.showToast("载入失败");
                } else {
                    tipView.setVisibility(View.VISIBLE);
                    tipView.setText("载入失败，点击重试");
                    tipView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Loads the first page again, as the start does.
                            fetchMoreController.loadData();
                            hideTip();
                        }
                    });
                }
            }
        });
    }

    public final void hideProgress() {
        ToastUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // INVISIBLE keeps the view's layout space, unlike the GONE used for the tip.
                progressView.setVisibility(View.INVISIBLE);
            }
        });
    }

    public void showProgress() {
        ToastUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressView.setVisibility(View.VISIBLE);
            }
        });
    }

}
