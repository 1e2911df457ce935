package cn.callalin.android.saturn.core.topic.view;

public class DetailAudioView extends cn.callalin.android.saturn.core.view.AudioExtraView {

    public DetailAudioView(android.content.Context context) {
        this(context, null);
    }

    public DetailAudioView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
