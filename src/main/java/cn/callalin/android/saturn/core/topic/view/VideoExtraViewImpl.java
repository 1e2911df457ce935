package cn.callalin.android.saturn.core.topic.view;

/**
 * The video of a topic on its detail page: the community's video view.
 */
public class VideoExtraViewImpl extends cn.callalin.android.saturn.core.view.VideoExtraView {

    public VideoExtraViewImpl(android.content.Context context) {
        this(context, null);
    }

    public VideoExtraViewImpl(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
