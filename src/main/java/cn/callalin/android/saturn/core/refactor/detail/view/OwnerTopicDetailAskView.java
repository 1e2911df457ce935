package cn.callalin.android.saturn.core.refactor.detail.view;

public class OwnerTopicDetailAskView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {
    public final android.view.View audio;
    public final android.view.View video;
    public final android.view.View image;

    public OwnerTopicDetailAskView(android.content.Context context) {
        this(context, null);
    }

    public OwnerTopicDetailAskView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        audio = new android.view.View(context);
        addView(audio);
        video = new android.view.View(context);
        addView(video);
        image = new android.view.View(context);
        addView(image);
    }

    public android.view.View getAudio() {
        return audio;
    }

    public android.view.View getVideo() {
        return video;
    }

    public android.view.View getImage() {
        return image;
    }

    public Object create(android.view.ViewGroup arg0) {
        return null;
    }

    public Object createMedia(android.view.ViewGroup arg0) {
        return null;
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
