package cn.callalin.android.saturn.core.view;

public class AudioExtraView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {
    public app.saturn.carvote.view.AudioExtraPresenter stateListener;
    public int duration;

    public AudioExtraView(android.content.Context context) {
        this(context, null);
    }

    public AudioExtraView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setStateListener(app.saturn.carvote.view.AudioExtraPresenter stateListener) {
        this.stateListener = stateListener;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public boolean showReadyToPlay() {
        return false;
    }

    public Object stopAnimation() {
        return null;
    }

    public boolean showProgress() {
        return false;
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
