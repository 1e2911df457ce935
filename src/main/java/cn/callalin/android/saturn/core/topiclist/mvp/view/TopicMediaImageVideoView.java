package cn.callalin.android.saturn.core.topiclist.mvp.view;

public class TopicMediaImageVideoView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {
    public final android.view.View imageGrid;
    public final android.view.View imageCount;
    public final android.view.View imageCountBg;
    public final android.view.View singleImageView;

    public TopicMediaImageVideoView(android.content.Context context) {
        this(context, null);
    }

    public TopicMediaImageVideoView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        imageGrid = new android.view.View(context);
        addView(imageGrid);
        imageCount = new android.view.View(context);
        addView(imageCount);
        imageCountBg = new android.view.View(context);
        addView(imageCountBg);
        singleImageView = new android.view.View(context);
        addView(singleImageView);
    }

    public android.view.View getImageGrid() {
        return imageGrid;
    }

    public android.view.View getImageCount() {
        return imageCount;
    }

    public android.view.View getImageCountBg() {
        return imageCountBg;
    }

    public android.view.View getSingleImageView() {
        return singleImageView;
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
