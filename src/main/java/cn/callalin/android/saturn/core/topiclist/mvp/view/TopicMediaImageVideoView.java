package cn.callalin.android.saturn.core.topiclist.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.callalin.android.image.view.CallalinImageView;
import cn.callalin.android.saturn.core.topiclist.widget.ImageGridLayout;
import cn.callalin.android.saturn.core.view.SaturnView;

/**
 * The pictures of a list topic: one large picture, or a grid of them. Over the first cell sit the
 * video's play overlay with its duration, and over the last the count of pictures.
 */
public class TopicMediaImageVideoView extends FrameLayout implements SaturnView {
    public final ImageGridLayout imageGrid;
    public final View imageCountBg;
    public final TextView imageCount;
    public final CallalinImageView singleImageView;
    public final FrameLayout videoContainer;
    public final TextView videoDuration;

    public TopicMediaImageVideoView(Context context) {
        this(context, null);
    }

    public TopicMediaImageVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageGrid = new ImageGridLayout(context);
        addView(imageGrid, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        singleImageView = new CallalinImageView(context);
        singleImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        singleImageView.setAdjustViewBounds(true);
        singleImageView.setVisibility(GONE);
        addView(singleImageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        videoContainer = new FrameLayout(context);
        videoContainer.setBackgroundColor(0x33000000);
        videoContainer.setVisibility(GONE);
        videoDuration = new TextView(context);
        videoDuration.setTextColor(0xFFFFFFFF);
        videoDuration.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        videoContainer.addView(videoDuration, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.BOTTOM));
        addView(videoContainer, new LayoutParams(0, 0, Gravity.START | Gravity.TOP));

        imageCountBg = new View(context);
        imageCountBg.setBackgroundColor(0x66000000);
        imageCountBg.setVisibility(GONE);
        addView(imageCountBg, new LayoutParams(0, 0, Gravity.END | Gravity.BOTTOM));
        imageCount = new TextView(context);
        imageCount.setTextColor(0xFFFFFFFF);
        imageCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        imageCount.setVisibility(GONE);
        addView(imageCount, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.BOTTOM));
    }

    public ImageGridLayout getImageGrid() {
        return imageGrid;
    }

    public View getImageCountBg() {
        return imageCountBg;
    }

    public TextView getImageCount() {
        return imageCount;
    }

    public CallalinImageView getSingleImageView() {
        return singleImageView;
    }

    public FrameLayout getVideoContainer() {
        return videoContainer;
    }

    public TextView getVideoDuration() {
        return videoDuration;
    }

    @Override
    public View getView() {
        return this;
    }
}
