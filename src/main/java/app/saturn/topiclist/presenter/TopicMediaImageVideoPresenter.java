/*
 * Lays out a topic's media in the list. A lone image goes into a single resizable image view.
 * Several images, or any image plus a video screenshot as the first cell, go into a grid, with a
 * count badge when there are more entries than cells. Tapping an image opens ShowPhotoActivity at
 * that image. The grid list and the screenshot entry are fields reused across binds, and click
 * listeners read imageDataList at click time, so they see the latest bind. Sizes for the video
 * overlay and the badge background depend on the grid item size, known only after layout, so
 * one-shot global-layout listeners set them.
 */
package app.saturn.topiclist.presenter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import app.core.util.CollectionUtils;
import app.core.util.ToastUtils;
import app.debug.tools.DimenUtils;
import app.debug.tools.ImageLoader;
import app.saturn.stats.SaturnStats;
import app.ui.mvp.presenter.BasePresenter;

import cn.callalin.android.image.view.CallalinImageView;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.activity.ShowPhotoActivity;
import cn.callalin.android.saturn.core.model.ImageVideoModel;
import cn.callalin.android.saturn.core.topiclist.mvp.view.TopicMediaImageVideoView;
import cn.callalin.android.saturn.sdk.model.ImageData;
import cn.callalin.android.saturn.sdk.model.Video;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * topic 列表页图片核心显示逻辑类
 *
 */
public class TopicMediaImageVideoPresenter extends BasePresenter<TopicMediaImageVideoView, ImageVideoModel> {

    /**
     * Pixel bounds from dimen resources used by resizeSingleImage. minImageWidth is also the floor
     * for the long side of portrait images.
     */
    public int maxImageSize;
    public int minImageWidth;

    //防止在bind中大量创建ImageData
    public List<ImageData> imageDataList;
    /**
     * A single shared instance. Each bind with a video overwrites its list and detail URLs and
     * inserts it at index 0 of imageDataList.
     */
    public ImageData videoScreenshotData;

    public TopicMediaImageVideoPresenter(TopicMediaImageVideoView view) {
        super(view);
        maxImageSize = view.getContext().getResources().getDimensionPixelSize(R.dimen.saturn__single_image_max_size);
        minImageWidth = view.getContext().getResources().getDimensionPixelSize(R.dimen.saturn__single_image_min_width);
        imageDataList = new ArrayList<>();
        videoScreenshotData = new ImageData("");
    }

    /**
     * Reports the tag id, topic type and topic id. It does nothing for a null model or null data,
     * and catches exceptions so none escape the click handler.
     */
    public final void reportImageClick(ImageVideoModel imageVideoModel) {
        try {
            if (imageVideoModel != null && imageVideoModel.getData() != null) {
                SaturnStats.recordEvent("话题列表-点击图片", new String[]{
                        String.valueOf(imageVideoModel.getTagId()),
                        null,
                        String.valueOf(imageVideoModel.getData().getTopicType()),
                        String.valueOf(imageVideoModel.getData().getTopicId())
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void bind(final ImageVideoModel model) {
        // Returns before touching any visibility, so the previous bind's layout stays as it was.
        if (model == null || CollectionUtils.isEmpty(model.getDataList())) {
            return;
        }

        // The cells used are capped by both the model's limit and the grid's children. For
        // example, a limit of 9 with 6 children gives 6.
        int maxViewCount = Math.min(model.getMaxViewCount(), view.getImageGrid().getChildCount());

        view.getVideoContainer().setVisibility(View.GONE);
        view.getImageCount().setVisibility(View.GONE);
        view.getImageCountBg().setVisibility(View.GONE);

        final boolean hasVideo = model.getVideo() != null && model.getVideo().getScreenshot() != null;
        // The single-image path is taken only for exactly one image without a video. One image
        // plus a video goes to the grid, so the screenshot and the image fill two cells.
        if (model.getDataList().size() <= 1 && !(model.getDataList().size() == 1 && hasVideo)) {
            view.getImageGrid().setVisibility(View.GONE);
            view.getSingleImageView().setVisibility(View.VISIBLE);

            final ImageData data = model.getDataList().get(0);
            // If the list or detail entry is missing, the single view stays visible with no new
            // listener or image in this bind.
            if (data.getList() != null && data.getDetail() != null) {
                view.getSingleImageView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 单图点击图片跳转始终从第1张开始
                        ShowPhotoActivity.launchWithImages(0, model.getDataList());
                        reportImageClick(model);
                    }
                });

                // Resizing is done at once. Loading is posted to the UI thread and skipped when
                // DimenUtils.isActivityFinished reports the hosting Activity.
                resizeSingleImage(data.getDetail().getWidth(), data.getDetail().getHeight());
                ToastUtils.postOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (view.getContext() instanceof Activity) {
                            if(DimenUtils.isActivityFinished((Activity) view.getContext())) {
                                return;
                            }
                        }
                        ImageLoader.displayImageWithPlaceholder(view.getSingleImageView(), data.getList().getUrl(), R.color.saturn__focused_bg);
                    }
                });
            }
        } else {
            view.getImageGrid().setVisibility(View.VISIBLE);
            view.getSingleImageView().setVisibility(View.GONE);

            final ViewGroup imageGrid = view.getImageGrid();
            // The list is refilled rather than replaced, in line with the field's purpose.
            // Listeners from any bind read this same list when clicked.
            imageDataList.clear();
            imageDataList.addAll(model.getDataList());
            if (hasVideo) {
                videoScreenshotData.getList().setUrl(model.getVideo().getScreenshot().getUrl());
                videoScreenshotData.getDetail().setUrl(model.getVideo().getScreenshot().getUrl());
                // The screenshot takes index 0, so with a video, image i appears in cell i+1.
                imageDataList.add(0, videoScreenshotData);
                setupVideo(model.getVideo());
            }

            int sizeCount = imageDataList.size();
            // For example, 4 images plus a video make 5 entries. With maxViewCount 9, 5 cells are
            // filled and the loop below hides the rest.
            final int finalMaxViewCount = Math.min(sizeCount, maxViewCount);
            for (int i = 0; i < finalMaxViewCount; i++) {
                final int index = i;
                ImageData data = imageDataList.get(i);
                String url = data.getList() != null ? data.getList().getUrl() : null;
                // Every filled grid child is cast to CallalinImageView.
                CallalinImageView imageView = (CallalinImageView) imageGrid.getChildAt(i);
                ImageLoader.displayImageWithSize(imageView, url, R.color.saturn__focused_bg);

                imageView.setVisibility(View.VISIBLE);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 有视频时图片从第2格开始，点击第1张视频时不跳转。
                        List<ImageData> subImageDataList = imageDataList;
                        int currentIndex = index;
                        // With a video, the gallery gets the images without the screenshot, and
                        // the index shifts by one. Tapping cell 3 opens image 2, and tapping cell
                        // 0 (the video) opens nothing. subList is taken at click time from the
                        // current list.
                        if (hasVideo) {
                            subImageDataList = imageDataList.subList(1, imageDataList.size());
                            currentIndex = index - 1;
                        }
                        if (hasVideo && index == 0) {
                            // do not show photo.
                        } else {
                            ShowPhotoActivity.launchWithImages(currentIndex, subImageDataList);
                            reportImageClick(model);
                        }
                    }
                });
            }
            // Grid children beyond the filled cells are hidden.
            for (int i = finalMaxViewCount; i < imageGrid.getChildCount(); i++) {
                imageGrid.getChildAt(i).setVisibility(View.GONE);
            }

            // The badge appears only when entries exceed the cells, and its number excludes the
            // screenshot. For example, 10 images plus a video in 9 cells shows "10张".
            if (imageDataList.size() > maxViewCount) {
                updateImageCount(hasVideo);
            }
        }
    }

    // 按最大、最小尺寸等比调整单图大小
    public final void resizeSingleImage(int width, int height) {
        int singleImageWidth;
        int singleImageHeight;
        // The long side is clamped to [minImageWidth, maxImageSize] and the short side is scaled
        // by the same ratio. With max 600 and min 200: 1000x500 becomes 600x300, 100x50 becomes
        // 200x100, and 300x900 becomes 200x600.
        if (width >= height) {
            singleImageWidth = width > maxImageSize ? maxImageSize : (width >= minImageWidth ? width : minImageWidth);
            singleImageHeight = (int) (singleImageWidth * height * 1f / width);
        } else {
            singleImageHeight = height > maxImageSize ? maxImageSize : (height >= minImageWidth ? height : minImageWidth);
            singleImageWidth = (int) (singleImageHeight * width * 1f / height);
        }
        ViewGroup.LayoutParams originParams = view.getSingleImageView().getLayoutParams();
        // When the view has no layout params, new WRAP_CONTENT params are created, and their size
        // is then overwritten.
        FrameLayout.LayoutParams layoutParam = (FrameLayout.LayoutParams) originParams;
        if (layoutParam == null) {
            layoutParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        layoutParam.width = singleImageWidth;
        layoutParam.height = singleImageHeight;
        view.getSingleImageView().setLayoutParams(layoutParam);
    }

    public final void setupVideo(Video video) {
        view.getVideoContainer().setVisibility(View.VISIBLE);
        view.getVideoDuration().setText(DimenUtils.formatDuration(video.getDuration()));
        view.getImageGrid().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The item size is 0 until the grid has been laid out, so the listener keeps
                // waiting. Once the size is positive, it sizes the video container to one square
                // cell and removes itself so it runs only once.
                if (view.getImageGrid().getItemSize() > 0) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getVideoContainer().getLayoutParams();
                    layoutParams.width = view.getImageGrid().getItemSize();
                    layoutParams.height = view.getImageGrid().getItemSize();
                    layoutParams.bottomMargin = view.getImageGrid().getPaddingBottom();
                    view.getVideoContainer().setLayoutParams(layoutParams);
                    view.getImageGrid().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    public final void updateImageCount(final boolean hasVideo) {
        view.getImageCount().setVisibility(View.VISIBLE);
        view.getImageCountBg().setVisibility(View.VISIBLE);
        // The count drops the screenshot entry when there is a video.
        view.getImageCount().setText(String.format(Locale.CHINA, "%d张", hasVideo ? imageDataList.size() - 1 : imageDataList.size()));
        view.getImageGrid().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // This uses the same one-shot pattern as setupVideo. Only the width and the bottom
                // margin are set, so the badge background keeps the height from its layout.
                if (view.getImageGrid().getItemSize() > 0) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getImageCountBg().getLayoutParams();
                    layoutParams.width = view.getImageGrid().getItemSize();
                    layoutParams.bottomMargin = view.getImageGrid().getPaddingBottom();
                    view.getImageCountBg().setLayoutParams(layoutParams);
                    view.getImageGrid().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

}
