/*
 * Shows a full-screen, swipeable pager of photos, which come either from a list in the launch
 * intent (local mode) or page by page from a PhotoFetcher class named in the intent (provided
 * mode). initViews wires pull-to-dismiss and picks the mode. The adapter reports dataSize pages
 * and renders slots past the end of dataList as blank placeholder pages until loadMore appends
 * data. Each data page loads through ImageLoadTask and CacheCheckTask, which fall back to
 * loadBigImage. dataList, dataSize, cursor and currentIndex are shared by the page listener,
 * updateIndicator, loadMore's posted result and saveImage.
 */
package cn.callalin.android.saturn.core.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.permission.callback.PermissionsResultListener;
import app.core.util.CollectionUtils;
import app.core.util.PermissionUtils;
import app.core.util.ToastUtils;
import lib.base.app.saturn.common.detail.TopicTypeCollector;
import app.saturn.support.TagEventTracker;
import app.saturn.navigation.SaturnRouter;
import app.debug.tools.DimenUtils;
import app.debug.tools.ImageLoader;
import app.debug.tools.ImageLoadingListener;
import app.debug.tools.SaturnLog;
import app.manager.SaturnManager;
import app.saturn.stats.SaturnStats;

import cn.callalin.android.core.annotation.AfterViews;
import cn.callalin.android.core.annotation.ContentView;
import cn.callalin.android.core.annotation.Extra;
import cn.callalin.android.core.annotation.ViewById;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.permission.model.PermissionsResult;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.api.data.detail.TopicDetailJsonData;
import cn.callalin.android.saturn.core.api.data.user.AlbumListJsonData;
import cn.callalin.android.saturn.core.refactor.detail.model.TopicDetailParams;
import cn.callalin.android.saturn.core.ui.PullDownDismissFrameLayout;
import cn.callalin.android.saturn.core.utils.FailReason;
import cn.callalin.android.saturn.sdk.model.ImageData;
import cn.callalin.android.saturn.sdk.model.ImageListJsonData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

@ContentView(resName = "saturn__activity_show_image")
public class ShowPhotoActivity extends SaturnActivity {

    /**
     * Starting page; both setup paths reset it to 0 when it is outside the valid page range.
     */
    @Extra("__image_index__")
    private int position;
    @Extra("__photo_data_list__")
    private ArrayList<PhotoData> dataList;
    /**
     * Page count the adapter reports. In provided mode it can exceed dataList.size() and is
     * replaced by each fetch result's total; in local mode it is overwritten with dataList.size().
     */
    @Extra("__photo_data_size__")
    private int dataSize;
    /**
     * A non-null PhotoFetcher class selects provided mode in initViews.
     */
    @Extra("__photo_data_provider__")
    private Class dataProvider;
    /**
     * Passed to every fetch and replaced by the result's next cursor.
     */
    @Extra("__photo_data_next_cursor__")
    private String cursor;
    @ViewById
    private TextView tvIndex;
    @ViewById(resName = "pulldowndismisslayout")
    private PullDownDismissFrameLayout pullDownDismissLayout;
    @ViewById(resName = "viewpager")
    private ViewPager viewPager;

    private TextView tipView;
    private View progressView;
    private View downloadButton;
    /**
     * Written only inside updateIndicator's posted runnable; saveImage reads it to pick the photo
     * to save.
     */
    private int currentIndex;
    /**
     * Keeps at most one fetch in flight. It is set before the fetch starts and cleared after the
     * result is applied or the fetch throws.
     */
    private boolean loadingMore;
    private PhotoPagerAdapter pagerAdapter;
    /**
     * In provided mode, the placeholder that instantiateItem and collectPrecedingPhotos compare
     * against by identity. It stays null in local mode, so there a null list entry renders as a
     * blank page.
     */
    private PhotoData currentData;

    /**
     * Throws on a null provider before anything else and does nothing when no activity is current.
     * The list, size, cursor and index are sent only for a non-empty list; otherwise the pager
     * starts at page 0 and the fetcher supplies the first page.
     */
    public static void launchWithProvider(int position,
                                          Class<? extends PhotoFetcher> dataProvider,
                                          Bundle extra,
                                          List<PhotoData> dataList,
                                          int dataSize,
                                          String cursor) {
        if (dataProvider == null) {
            throw new NullPointerException();
        }
        final Activity activity = CallalinConfig.getCurrentActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, ShowPhotoActivity.class);
        intent.putExtra("__photo_data_provider__", dataProvider);
        if (CollectionUtils.isNotEmpty(dataList)) {
            // Copying into an ArrayList gives a Serializable extra whatever List type the caller
            // passed.
            intent.putExtra("__photo_data_list__", new ArrayList<>(dataList));
            intent.putExtra("__photo_data_size__", dataSize);
            intent.putExtra("__photo_data_next_cursor__", cursor);
            intent.putExtra("__image_index__", position);
        }
        // The extra bundle is merged last, so its keys can overwrite the photo extras. The fetcher
        // sees them through getIntent() in initFromIntent.
        if (extra != null) {
            intent.putExtras(extra);
        }
        activity.startActivity(intent);
    }

    @Override
    @SuppressWarnings({"deprecation"})
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, hence these calls precede
        // super.onCreate.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @AfterViews
    public void initViews() {
        // 初始化下拉关闭
        pullDownDismissLayout.setDragListener(dragListener);
        pullDownDismissLayout.setPullUpCloseEnable(SaturnManager.getInstance().getConfig().pullUpCloseEnable);
        // bindViews must run before either setup path, because they post runnables that use
        // tipView and progressView.
        bindViews();
        if (dataProvider != null) {
            setupProvidedPager();
        } else {
            setupLocalPager();
        }
    }

    private void bindViews() {
        tipView = (TextView) findViewById(R.id.text_view_tip);
        progressView = findViewById(R.id.global_progress);
        // The progress view starts hidden and is shown only while loadMore fetches.
        hideProgress();
        downloadButton = findViewById(R.id.image_download);
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestWritePermission();
                TagEventTracker.onEvent("大图－保存图片");
            }
        });
    }

    /**
     * Builds the fetcher-backed pager. For example, 3 preloaded photos with dataSize 5 give 5
     * pages, and the last two stay blank until fetched. Any exception here, including reflection
     * failure or the size check, is logged and rethrown wrapped in a RuntimeException.
     */
    private void setupProvidedPager() {
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        if (dataProvider == null) {
            throw new NullPointerException("缺少数据提供者");
        }
        try {
            // newInstance needs an accessible no-argument constructor on the provider class.
            final PhotoFetcher fetcher = (PhotoFetcher) dataProvider.newInstance();
            fetcher.initFromIntent(getIntent());
            // A single placeholder with one empty Image as both its small and big image; pages
            // past the loaded data use it.
            final PhotoData placeHolder = new PhotoData();
            Image placeHolderImage = new Image();
            placeHolder.setSmallImage(placeHolderImage);
            placeHolder.setBigImage(placeHolderImage);
            currentData = placeHolder;
            int currentSize = dataList.size();
            // Rejects a total smaller than the data already supplied, for example 5 photos with
            // dataSize 3.
            if (dataSize - currentSize < 0) {
                throw new IllegalArgumentException("请提供已有数据的同时，提供正确的总大小");
            }
            if (position < 0 || position >= dataSize) {
                position = 0;
            }
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    updateIndicator(position);
                    // Every page selection may trigger the next fetch, gated by loadMore's
                    // threshold and flag.
                    loadMore(fetcher, position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            pagerAdapter = new PhotoPagerAdapter();
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(position);
            updateIndicator(position);
            // The initial check uses position 0, not the start page. With 10 preloaded photos, 0 >
            // 7 fails, so nothing is fetched until the user nears the end; with an empty list, 0 >
            // -3 fetches immediately.
            loadMore(fetcher, 0);
        } catch (Exception e) {
            SaturnLog.logException(e);
            throw new RuntimeException("无法初始化数据提供者", e);
        }
    }

    /**
     * Local mode: the pager covers exactly the passed list and never fetches, and page changes
     * only refresh the indicator.
     */
    private void setupLocalPager() {
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        dataSize = dataList.size();
        if (position < 0 || position >= dataList.size()) {
            position = 0;
        }
        pagerAdapter = new PhotoPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(position);
        updateIndicator(position);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        updateIndicator(this.position);
    }

    /**
     * Saving starts only once write access is granted, and it runs through CallalinConfig.execute
     * rather than inside the callback.
     */
    private void requestWritePermission() {
        PermissionUtils.requestPermission(this, new PermissionsResultListener() {
            @Override
            public void permissionsResult(PermissionsResult s) {
                if (s.getGrantedAll()) {
                    CallalinConfig.execute(new Runnable() {
                        @Override
                        public void run() {
                            saveImage();
                        }
                    });
                } else {
                    // Denial only shows a toast; saving needs a later button press.
                    ToastUtils.showToast("保存图片需要读写权限");
                }
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE);

    }

    /**
     * Runs through CallalinConfig.execute once permission is granted. It returns quietly when the
     * list is empty, when currentIndex is past its end, or when the entry is null.
     */
    private void saveImage() {
        if (CollectionUtils.isEmpty(dataList) || currentIndex >= dataList.size()) {
            return;
        }
        PhotoData photoData = dataList.get(currentIndex);
        if (photoData == null) {
            return;
        }

        // The success toast depends only on whether findCachedPath returns a path for the big
        // image URL; otherwise the failure toast shows.
        if (DimenUtils.findCachedPath(photoData.getBigImage().getUrl()) != null) {
            try {
                // The stats collector adds two nulls and then the topic type. Any exception from
                // recording is printed and does not stop the toast.
                SaturnStats.recordAfterCalls(
                        "大图-保存图片",
                        new Callable[]{new TopicTypeCollector(photoData.getTopicId()) {
                            @Override
                            public void collectParams(List<String> params, TopicDetailJsonData detail) {
                                params.add(null);
                                params.add(null);
                                params.add(String.valueOf(detail.getTopicType()));
                            }
                        }});
            } catch (Exception e) {
                e.printStackTrace();
            }
            ToastUtils.showToast(R.string.saturn__save_image_success_path);
        } else {
            ToastUtils.showToast(R.string.saturn__save_image_failed);
        }
    }

    /**
     * 载入后续图片
     */
    private void loadMore(final PhotoFetcher fetcher, int position) {
        // A call made while a fetch is in flight is dropped rather than queued.
        if (loadingMore) {
            return;
        }
        int onThisPage = collectPrecedingPhotos().size();
        // Fetches once the position reaches the last three loaded photos. With 10 loaded,
        // onThisPage is 10 and positions 8 and up (7 > 7 fails) trigger, including any placeholder
        // page at 10 or beyond.
        if (position > onThisPage - 3) {
            showProgress();
            // The flag is set on the calling side before the work is queued, so a second selection
            // right after cannot start another fetch.
            loadingMore = true;
            CallalinConfig.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // cursor is read when the task runs, and the fetcher gets a fresh copy of
                        // the loaded photos, so its own changes to that list do not touch
                        // dataList.
                        PageResult result = fetcher.fetch(cursor, position, collectPrecedingPhotos());
                        // The result is applied in a posted runnable. loadingMore is cleared there
                        // in finally, so a new fetch cannot start before this page is appended.
                        ToastUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    List<PhotoData> photos = result.getPhotos();
                                    // dataSize and dataList change before notifyDataSetChanged, so
                                    // the adapter sees the new count and data together. A null
                                    // photo list throws at addAll; that is logged, and the flag is
                                    // still cleared.
                                    dataSize = result.getTotal();
                                    cursor = result.getNextCursor();
                                    dataList.addAll(photos);
                                    updateIndicator(currentIndex);
                                    pagerAdapter.notifyDataSetChanged();
                                } catch (Exception e) {
                                    SaturnLog.logException(e);
                                } finally {
                                    loadingMore = false;
                                }
                            }
                        });
                    } catch (Exception e) {
                        SaturnLog.logException(e);
                        // On a failed fetch the flag is cleared here, since no result runnable was
                        // posted.
                        loadingMore = false;
                        ToastUtils.showToast("获取更多照片失败");
                    } finally {
                        // Runs after both success and failure; hideProgress posts its own
                        // runnable.
                        hideProgress();
                    }
                }
            });
        }
    }

    /**
     * Posts its work, so it can be called from any thread. The counter is one-based: index 2 with
     * dataSize 20 shows 3/20.
     */
    private void updateIndicator(final int index) {
        ToastUtils.post(new Runnable() {
            @Override
            public void run() {
                currentIndex = index;
                tvIndex.setText((index + 1) + "/" + dataSize);
                // Slots past the loaded data (placeholder pages) have no tip.
                if (index >= dataList.size()) {
                    tipView.setVisibility(View.INVISIBLE);
                    return;
                }
                if (CollectionUtils.isEmpty(dataList) || index >= dataList.size()) {
                    tipView.setVisibility(View.GONE);
                    return;
                }
                final PhotoData data = dataList.get(index);
                tipView.setVisibility(View.VISIBLE);
                // A comment id takes precedence: with commentId 7 and topicId 3, the tip opens
                // topic 3's detail with comment 7 set.
                if (data.getCommentId() > 0) {
                    tipView.setText("查看回复");
                    tipView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TopicDetailParams params = new TopicDetailParams(data.getTopicId(), 0);
                            params.setCommentId(data.getCommentId());
                            SaturnRouter.openTopicDetail(params);
                            TagEventTracker.onEvent("大图－查看话题");
                        }
                    });
                } else if (data.getTopicId() > 0) {
                    tipView.setText("查看话题");
                    tipView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SaturnRouter.openTopicDetail(new TopicDetailParams(data.getTopicId(), 0));
                            TagEventTracker.onEvent("大图－查看话题");
                        }
                    });
                    // This stat is recorded each time a page with only a topic id is shown, not
                    // when the tip is tapped.
                    try {
                        SaturnStats.recordAfterCalls(
                                "大图-查看话题",
                                new Callable[]{new TopicTypeCollector(data.getTopicId()) {
                                    @Override
                                    public void collectParams(List<String> params, TopicDetailJsonData detail) {
                                        params.add(null);
                                        params.add(null);
                                        params.add(String.valueOf(detail.getTopicType()));
                                    }
                                }});
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Photos with neither id, such as those from ImageDataConverter, hide the tip
                    // entirely.
                    tipView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Posted so that loadMore's background work can call it.
     */
    private void showProgress() {
        ToastUtils.post(new Runnable() {
            @Override
            public void run() {
                progressView.setVisibility(View.VISIBLE);
            }
        });
    }

    private void hideProgress() {
        ToastUtils.post(new Runnable() {
            @Override
            public void run() {
                progressView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Reports dataSize pages even when fewer photos are loaded, so users can swipe into
     * placeholder pages.
     */
    private class PhotoPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return dataSize;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself, so identity is the match.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The identity check against currentData sends every slot past dataList to the blank
            // page.
            final PhotoData photoData = position < dataList.size() ? dataList.get(position) : currentData;
            if (photoData == currentData) {
                return buildBlankPage(container);
            } else {
                return buildDataPage(container, photoData);
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * A blank page only closes the activity on tap; it loads nothing.
     */
    private Object buildBlankPage(ViewGroup container) {
        View view = View.inflate(viewPager.getContext(), R.layout.saturn__item_show_image, null);
        PhotoView photoView = (PhotoView) view.findViewById(R.id.photo_view);
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                finish();
            }
        });
        photoView.setBackgroundColor(getResources().getColor(R.color.saturn__focused_bg));
        container.addView(view);
        return view;
    }

    @NonNull
    private Object buildDataPage(ViewGroup container, PhotoData photoData) {
        // 普通模式
        View view = View.inflate(container.getContext(), R.layout.saturn__item_show_image, null);
        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        final PhotoView photoView = (PhotoView) view.findViewById(R.id.photo_view);
        // Pull-to-dismiss is off while the scale is above 1.0 and comes back on at 1.0 or below.
        photoView.setOnScaleChangeListener(new PhotoViewAttacher.OnScaleChangeListener() {
            @Override
            public void onScaleChange(float scaleFactor, float focusX, float focusY) {
                if (photoView.getScale() > 1.0f) {
                    pullDownDismissLayout.setPullCloseEnable(false);
                } else {
                    pullDownDismissLayout.setPullCloseEnable(true);
                }
            }
        });
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                finish();
            }
        });
        container.addView(view);
        // A photo without a small image URL gets an empty page with no loading at all.
        if (photoData.getSmallImage() != null && photoData.getSmallImage().getUrl() != null) {
            // ImageLoadTask looks up the cache and posts a CacheCheckTask, which shows the small
            // image or calls loadBigImage.
            CallalinConfig.execute(new ImageLoadTask(this, photoData, photoView, progressBar));
        }
        return view;
    }

    /**
     * The progress bar is shown on start and hidden on completion. A failure only shows a toast,
     * leaving the bar as it was.
     */
    void loadBigImage(PhotoData photoData, final ProgressBar progressBar, PhotoView photoView) {
        String url = photoData.getBigImage().getUrl();
        ImageLoader.displayImageWithListener(photoView, url, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                ToastUtils.showToast("大图加载失败");
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public String getStatName() {
        return "图片浏览器";
    }

    private PullDownDismissFrameLayout.DragListener dragListener = new PullDownDismissFrameLayout.DragListener() {

        @Override
        public void onDragStart() {
        }

        @Override
        public void onDrag(int offset) {
        }

        @Override
        public void onDragCancel() {
        }

        // Completing a pull acts like the back button.
        @Override
        public void onDragFinish() {
            onBackPressed();
        }

    };

    /**
     * Supplies pages in provided mode. Implementations are created reflectively and configured
     * from the launch intent. fetch is invoked through CallalinConfig.execute, and a thrown
     * exception shows a failure toast.
     */
    public interface PhotoFetcher {

        void initFromIntent(Intent intent);

        /**
         * cursor is the value from the launch intent or from the previous result, and position is
         * the page that triggered the fetch (0 for the initial check). headPhotoList is a copy of
         * the photos loaded so far.
         */
        PageResult fetch(String cursor, int position, List<PhotoData> headPhotoList) throws Exception;

    }

    /**
     * Copies dataList up to, but not including, the first entry identical to currentData. In
     * provided mode the placeholder is never added to dataList, so the copy holds every loaded
     * photo.
     */
    private List<PhotoData> collectPrecedingPhotos() {
        List<PhotoData> list = new ArrayList<>();
        for (PhotoData photoData : dataList) {
            if (photoData == currentData) {
                break;
            } else {
                list.add(photoData);
            }
        }
        return list;
    }

    /**
     * loadMore appends photos to dataList, makes total the new page count and makes nextCursor the
     * cursor for the next fetch.
     */
    public static class PageResult {

        private List<PhotoData> photos;
        private String nextCursor;
        private int total;

        public PageResult() {

        }

        public void setNextCursor(String nextCursor) {
            this.nextCursor = nextCursor;
        }

        public String getNextCursor() {
            return nextCursor;
        }

        public List<PhotoData> getPhotos() {
            return photos;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public void setPhotos(List<PhotoData> photos) {
            this.photos = photos;
        }
    }

    /**
     * Serializable so a list of them can travel as an Intent extra, which also requires Image to
     * be Serializable. A positive commentId or topicId decides which tip link updateIndicator
     * shows.
     */
    public static class PhotoData implements Serializable {

        private Image smallImage;

        private Image bigImage;

        private long commentId;
        private long topicId;


        public Image getBigImage() {
            return bigImage;
        }

        public long getCommentId() {
            return commentId;
        }

        public Image getSmallImage() {
            return smallImage;
        }

        public long getTopicId() {
            return topicId;
        }

        public void setBigImage(Image bigImage) {
            this.bigImage = bigImage;
        }

        public void setCommentId(long commentId) {
            this.commentId = commentId;
        }

        public void setSmallImage(Image smallImage) {
            this.smallImage = smallImage;
        }

        public void setTopicId(long topicId) {
            this.topicId = topicId;
        }
    }

    public static class Image implements Serializable {


        private int height;
        private String url;
        private int width;


        public int getHeight() {
            return height;
        }

        public String getUrl() {
            return url;
        }

        public int getWidth() {
            return width;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setWidth(int width) {
            this.width = width;
        }
    }

    /**
     * Empty base type shared by the converters; each subclass declares its own convert method.
     */
    public static abstract class PhotoConverter<T> {
    }

    /** The same as launchWithImages. */
    public static void launch(int position, List<ImageData> images) {
        launchWithImages(position, images);
    }

    /**
     * Starts local mode: no provider is sent, so the pager shows exactly the converted list. It
     * does nothing with no current activity or with a null or empty list.
     */
    public static void launchWithImages(int position, List<ImageData> images) {
        final Activity activity = CallalinConfig.getCurrentActivity();
        if (activity == null) {
            return;
        }

        if (images == null || images.size() == 0) {
            return;
        }

        Intent intent = new Intent(activity, ShowPhotoActivity.class);
        intent.putExtra("__image_index__", position);
        intent.putExtra("__photo_data_list__", (Serializable) new ImageDataConverter().convert(images));
        intent.putExtra("__photo_data_size__", images.size());
        activity.startActivity(intent);
    }

    /**
     * 图片转换器
     */
    public static class ImageDataConverter extends PhotoConverter<ImageData> {

        /**
         * An empty or null input gives an empty list. Ids are not copied, so these photos never
         * show a tip.
         */
        public ArrayList<PhotoData> convert(List<ImageData> result) {
            ArrayList<PhotoData> list = new ArrayList<>();
            if (CollectionUtils.isEmpty(result)) {
                return list;
            }
            for (ImageData data : result) {
                final ShowPhotoActivity.Image bigImage = new ShowPhotoActivity.Image();
                // The big image prefers the detail data and falls back to the list data; an item
                // with neither throws a NullPointerException.
                ImageListJsonData detail = data.getDetail() == null ? data.getList() : data.getDetail();
                bigImage.setWidth(detail.getWidth());
                bigImage.setHeight(detail.getHeight());
                bigImage.setUrl(detail.getUrl());

                final ShowPhotoActivity.Image smallImage = new ShowPhotoActivity.Image();
                // The small image prefers the list data and falls back to the detail data, the
                // mirror of the big image choice.
                ImageListJsonData origin = data.getList() == null ? data.getDetail() : data.getList();
                smallImage.setWidth(origin.getWidth());
                smallImage.setHeight(origin.getHeight());
                smallImage.setUrl(origin.getUrl());

                ShowPhotoActivity.PhotoData imageData = new ShowPhotoActivity.PhotoData();
                imageData.setBigImage(bigImage);
                imageData.setSmallImage(smallImage);
                list.add(imageData);
            }
            return list;
        }
    }

    public static class AlbumDataConverter extends PhotoConverter<AlbumListJsonData> {

        /**
         * The list image becomes the small image and the detail image the big one. Comment and
         * topic ids are copied so that updateIndicator can link each photo.
         */
        public ArrayList<PhotoData> convert(List<AlbumListJsonData> photos) {
            ArrayList<PhotoData> imageDataList = new ArrayList<>();
            if (CollectionUtils.isEmpty(photos)) {
                return imageDataList;
            }
            for (AlbumListJsonData photo : photos) {
                PhotoData data = new PhotoData();
                final ShowPhotoActivity.Image listImage = new ShowPhotoActivity.Image();
                listImage.setHeight(photo.getListImage().getHeight());
                listImage.setWidth(photo.getListImage().getWidth());
                listImage.setUrl(photo.getListImage().getUrl());

                final ShowPhotoActivity.Image detailImage = new ShowPhotoActivity.Image();
                detailImage.setWidth(photo.getDetailImage().getWidth());
                detailImage.setHeight(photo.getDetailImage().getHeight());
                detailImage.setUrl(photo.getDetailImage().getUrl());

                data.setBigImage(detailImage);
                data.setSmallImage(listImage);
                data.setCommentId(photo.getCommentId());
                data.setTopicId(photo.getTopicId());
                imageDataList.add(data);
            }
            return imageDataList;
        }
    }
}
