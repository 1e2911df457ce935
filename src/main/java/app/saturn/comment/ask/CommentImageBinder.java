/*
 * Binds a comment's attached images into a shared media view, choosing a grid for several images
 * or one sized image for a single one. bind reads the image list from the view model. With more
 * than one image it fills grid cells in order, hides the leftover cells, and calls
 * updateImageCount when the list is longer than the cells filled. With one image it sizes the view
 * through layoutSingleImage from the image's detail dimensions, then posts the thumbnail load. The
 * imageList field holds the last multi-image list, and both the grid click handlers and the count
 * text read it.
 */
package app.saturn.comment.ask;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.core.util.CollectionUtils;
import app.core.util.ToastUtils;
import saturn.comment.event.CommentTextUtils;
import app.debug.tools.ImageLoader;
import app.base.core.saturn.main.util.SaturnUtils;
import app.saturn.stats.SaturnStats;
import app.debug.tools.DimenUtils;

import cn.callalin.android.image.view.CallalinImageView;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.activity.ShowPhotoActivity;
import cn.callalin.android.saturn.core.refactor.detail.model.TopicDetailCommonCommentViewModel;
import cn.callalin.android.saturn.core.topiclist.mvp.view.TopicMediaImageVideoView;
import cn.callalin.android.saturn.sdk.model.ImageData;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 回复图片
 */
public class CommentImageBinder {
    public TopicMediaImageVideoView mediaView;
    /**
     * Largest side of the single image, in pixels; layoutSingleImage uses it as the height cap.
     */
    public int maxImageSize;
    /**
     * Width left beside the avatar: screen width minus both avatar margins, the avatar size and
     * the frame's right padding. It caps the single image's width.
     */
    public int gridMaxWidth;
    public int minImageWidth;
    /**
     * Upper bound on filled grid cells, applied on top of the grid's own child count.
     */
    public int maxImageCount;
    /**
     * Reused across binds; the grid click handlers read this field when clicked, so they open
     * whatever list the last multi-image bind copied in.
     */
    public List<ImageData> imageList;

    /**
     * All sizes are read once here, so later changes to display width are not picked up by this
     * binder.
     */
    public CommentImageBinder(TopicMediaImageVideoView mediaView) {
        Context context = mediaView.getContext();
        this.mediaView = mediaView;
        this.maxImageSize = mediaView.getContext().getResources().getDimensionPixelSize(R.dimen.saturn__single_image_max_size);
        this.gridMaxWidth = mediaView.getContext().getResources().getDisplayMetrics().widthPixels
                - context.getResources().getDimensionPixelSize(R.dimen.saturn__comment_avatar_margin_left)
                - context.getResources().getDimensionPixelSize(R.dimen.saturn__comment_avatar_margin_right)
                - context.getResources().getDimensionPixelSize(R.dimen.saturn__list_avatar_size)
                - context.getResources().getDimensionPixelSize(R.dimen.saturn__topic_view_frame_padding_right);
        //最小的图片宽度，图片的高度和宽度是变化的，ImageView的长和宽范围为[0,maxSize]
        //长宽的缩放以图片元数据为准，但是当宽度小于minImageWidth的时候，高度也按比例缩放
        this.minImageWidth = DimenUtils.getPixelSize(R.dimen.saturn__single_image_min_width);
        this.maxImageCount = 9;
        this.imageList = new ArrayList<>();
    }

    public void bind(final TopicDetailCommonCommentViewModel viewModel) {
        final List<ImageData> images = viewModel.getCommentListJsonData().getImageList();
        // A comment without images hides the whole media view and touches nothing else.
        if (CollectionUtils.isEmpty(images)) {
            mediaView.setVisibility(View.GONE);
            return;
        }
        mediaView.setVisibility(View.VISIBLE);
        // For example, 9 grid children and 12 images give 9 filled cells and then the count
        // overlay.
        int childCount = Math.min(this.maxImageCount, mediaView.getImageGrid().getChildCount());
        // The count overlay is hidden on every bind because the view is reused; only the grid path
        // turns it back on.
        mediaView.getImageCount().setVisibility(View.GONE);
        mediaView.getImageCountBg().setVisibility(View.GONE);
        if (images.size() > 1) {
            mediaView.getImageGrid().setVisibility(View.VISIBLE);
            mediaView.getSingleImageView().setVisibility(View.GONE);
            ViewGroup imageGrid = mediaView.getImageGrid();
            imageList.clear();
            imageList.addAll(images);
            int imageListLen = imageList.size();

            int len = Math.min(imageListLen, childCount);
            for (int i = 0; i < len; i++) {
                ImageData imageData = imageList.get(i);
                // Each cell's handler captures its own position so the viewer opens at the tapped
                // image.
                final int index = i;
                // Left null when the image has no list variant, and passed to the loader as is.
                String imageUrl = null;
                if (imageData.getList() != null) {
                    imageUrl = imageData.getList().getUrl();
                }
                // The cast requires every grid child to be a CallalinImageView.
                CallalinImageView imageView = (CallalinImageView) imageGrid.getChildAt(i);
                ImageLoader.displayImageRes(imageView, imageUrl, R.color.saturn__focused_bg);

                imageView.setVisibility(View.VISIBLE);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ShowPhotoActivity.launch(index, imageList);
                        SaturnStats.logEvent(CommentTextUtils.getEventName(viewModel, "回复列表-图片-点击"),
                                new String[]{
                                        String.valueOf(viewModel.getCommentListJsonData().getTopicId()),
                                        String.valueOf(viewModel.getCommentListJsonData().getCommentId())
                                });
                    }
                });

            }
            // Hides grid cells past the image count so a reused view shows no images from an
            // earlier comment.
            for (int i = imageListLen; i < imageGrid.getChildCount(); i++) {
                imageGrid.getChildAt(i).setVisibility(View.GONE);
            }

            // With 12 images in 9 cells the overlay shows the full size 12, since false is passed.
            if (imageList.size() > childCount) {
                updateImageCount(false);
            }
        } else {
            mediaView.getImageGrid().setVisibility(View.GONE);
            mediaView.getSingleImageView().setVisibility(View.VISIBLE);
            // FIT_XY is safe for the aspect ratio because layoutSingleImage sets a width and
            // height that keep it.
            mediaView.getSingleImageView().setScaleType(ImageView.ScaleType.FIT_XY);
            final ImageData singleImage = images.get(0);
            // Both parts are needed: list supplies the URL and detail the dimensions; without
            // either the single view is hidden.
            if (singleImage.getList() == null || singleImage.getDetail() == null) {
                mediaView.getSingleImageView().setVisibility(View.GONE);
                return;
            }
            mediaView.getSingleImageView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the local images list, because imageList is only filled on the grid
                    // path.
                    ShowPhotoActivity.launch(0, images);
                    SaturnStats.logEvent(CommentTextUtils.getEventName(viewModel, "回复列表-图片-点击"),
                            new String[]{
                                    String.valueOf(viewModel.getCommentListJsonData().getTopicId()),
                                    String.valueOf(viewModel.getCommentListJsonData().getCommentId())
                            });
                }
            });
            // Size is set before the load is posted, so the view already has its final dimensions.
            layoutSingleImage(singleImage.getDetail().getWidth(), singleImage.getDetail().getHeight());
            // The load runs later through ToastUtils.post and skips itself if the hosting activity
            // is finishing by then.
            ToastUtils.post(new Runnable() {
                @Override
                public void run() {
                    // Only an Activity context is checked; any other context loads
                    // unconditionally.
                    if (mediaView.getContext() instanceof Activity) {
                        Activity activity = (Activity) mediaView.getContext();
                        if (SaturnUtils.isFinishing(activity)) {
                            return;
                        }
                    }

                    // 这里加载缩略图
                    ImageLoader.displayImage(mediaView.getSingleImageView(),
                            singleImage.getList().getUrl(),
                            R.color.saturn__focused_bg);
                }
            });
        }
    }

    /**
     * Shows the count text and its background, counting one fewer image when isZoomImage is true.
     * The background is sized to one grid cell only once the grid reports a positive item size, so
     * the layout listener stays attached until that happens and then removes itself.
     */
    public final void updateImageCount(boolean isZoomImage) {
        mediaView.getImageCount().setVisibility(View.VISIBLE);
        mediaView.getImageCountBg().setVisibility(View.VISIBLE);
        // A fixed locale keeps the number formatting the same on every device.
        mediaView.getImageCount().setText(String.format(Locale.CHINA, "%d张", isZoomImage ? imageList.size() - 1 : imageList.size()));
        mediaView.getImageGrid().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mediaView.getImageGrid().getItemSize() > 0) {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mediaView.getImageCountBg().getLayoutParams();
                    params.width = mediaView.getImageGrid().getItemSize();
                    params.bottomMargin = mediaView.getImageGrid().getPaddingBottom();
                    mediaView.getImageCountBg().setLayoutParams(params);
                    mediaView.getImageGrid().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

            }
        });
    }

    /**
     * 排版单张图片
     */
    public final void layoutSingleImage(int imageWidth, int imageHeight) {
        int newImageWidth, newImageHeight;
        // A zero side hides the view and also avoids the divisions by zero below.
        if (imageWidth == 0 || imageHeight == 0) {
            mediaView.getSingleImageView().setVisibility(View.GONE);
            return;
        }

        // Compares the image's aspect ratio to the box gridMaxWidth:maxImageSize. With a 600x400
        // box (1.5), a 1200x400 image (3.0) is width-bound: 600 wide, 200 high. A 300x900 image is
        // height-bound: 400 high, 133 wide.
        if (imageWidth * 1.0 / imageHeight > gridMaxWidth * 1.0 / maxImageSize) {
            newImageWidth = Math.min(imageWidth, gridMaxWidth);
            newImageHeight = (int) (newImageWidth * imageHeight * 1.0 / imageWidth);
        } else {
            newImageHeight = Math.min(imageHeight, maxImageSize);
            newImageWidth = (int) (newImageHeight * imageWidth * 1.0 / imageHeight);
        }
        // Narrow results are widened to minImageWidth and the height scaled with integer math.
        // With a minimum of 200, 133x400 becomes 200x601; that exceeds 400, so it is scaled back
        // to 133x400, letting the height cap win.
        if (newImageWidth < minImageWidth) {
            newImageHeight = newImageHeight * minImageWidth / newImageWidth;
            newImageWidth = minImageWidth;
            if (newImageHeight > maxImageSize) {
                newImageWidth = newImageWidth * maxImageSize / newImageHeight;
                newImageHeight = maxImageSize;
            }
        }
        FrameLayout.LayoutParams imgvLayoutParams = (FrameLayout.LayoutParams) mediaView.getSingleImageView().getLayoutParams();
        // A view without layout params gets new wrap-content params before the size is applied.
        if (imgvLayoutParams == null) {
            imgvLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        }
        imgvLayoutParams.width = newImageWidth;
        imgvLayoutParams.height = newImageHeight;
        mediaView.getSingleImageView().setLayoutParams(imgvLayoutParams);
    }

}
