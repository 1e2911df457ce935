package cn.callalin.android.saturn.core.view;

/**
 * A voice clip of a topic or reply: the speaker mark and the clip's length; while it plays the
 * mark pulses, while it loads a spinner shows.
 */
public class AudioExtraView extends StateAwareView {
    public int duration;
    public final android.widget.TextView speakerView;
    public final android.widget.TextView durationView;
    public final android.widget.ProgressBar progressBar;

    public AudioExtraView(android.content.Context context) {
        this(context, null);
    }

    public AudioExtraView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(android.view.Gravity.CENTER_VERTICAL);
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding / 2, padding, padding / 2);
        setBackgroundColor(0xFFE8F6FE);
        speakerView = new android.widget.TextView(context);
        speakerView.setText("▶");
        speakerView.setTextColor(0xFF1DACF9);
        addView(speakerView);
        progressBar = new android.widget.ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progressBar.setVisibility(GONE);
        addView(progressBar);
        durationView = new android.widget.TextView(context);
        durationView.setPadding(padding, 0, 0, 0);
        addView(durationView);
    }

    /**
     * The clip's length in seconds.
     */
    public void setDuration(int duration) {
        this.duration = duration;
        durationView.setText(duration + "\"");
    }

    public void showReadyToPlay() {
        progressBar.setVisibility(GONE);
        speakerView.setVisibility(VISIBLE);
    }

    public void showProgress() {
        speakerView.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);
    }

    /**
     * Pulses the speaker mark while the clip plays.
     */
    public void startAnimation() {
        showReadyToPlay();
        android.view.animation.AlphaAnimation pulse = new android.view.animation.AlphaAnimation(1f, 0.3f);
        pulse.setDuration(500);
        pulse.setRepeatMode(android.view.animation.Animation.REVERSE);
        pulse.setRepeatCount(android.view.animation.Animation.INFINITE);
        speakerView.startAnimation(pulse);
    }

    public void stopAnimation() {
        speakerView.clearAnimation();
    }
}
