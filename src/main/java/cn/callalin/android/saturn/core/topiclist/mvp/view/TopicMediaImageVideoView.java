package cn.callalin.android.saturn.core.topiclist.mvp.view;

public class TopicMediaImageVideoView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {
    public int imageCount;
    public final android.view.View imageGrid;
    public final android.view.View imageCountBg;
    public final android.widget.ImageView singleImageView;

    public TopicMediaImageVideoView(android.content.Context context) {
        this(context, null);
    }

    public TopicMediaImageVideoView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        imageGrid = new android.view.View(context);
        addView(imageGrid);
        imageCountBg = new android.view.View(context);
        addView(imageCountBg);
        singleImageView = new android.widget.ImageView(context);
        addView(singleImageView);
    }

    public android.view.View getImageGrid() {
        return imageGrid;
    }

    public android.view.View getImageCountBg() {
        return imageCountBg;
    }

    public android.widget.ImageView getSingleImageView() {
        return singleImageView;
    }

    public int getImageCount() {
        return imageCount;
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
