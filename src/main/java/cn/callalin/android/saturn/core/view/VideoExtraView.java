package cn.callalin.android.saturn.core.view;

/**
 * A video of a topic or reply: its screenshot with a play mark and its length; a spinner while it
 * loads. The listener hears when the view leaves the window.
 */
public class VideoExtraView extends android.widget.RelativeLayout implements SaturnView {

    public interface VideoExtraViewListener {
        void onDetachFromWindow();
    }

    public VideoExtraViewListener listener;
    public final android.widget.ImageView videoImageView;
    public final android.widget.TextView playView;
    public final android.widget.TextView durationView;
    public final android.widget.ProgressBar progressBar;

    public VideoExtraView(android.content.Context context) {
        this(context, null);
    }

    public VideoExtraView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        videoImageView = new android.widget.ImageView(context);
        videoImageView.setId(generateViewId());
        videoImageView.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
        videoImageView.setBackgroundColor(0xFF000000);
        addView(videoImageView, new LayoutParams(LayoutParams.MATCH_PARENT,
                (int) (180 * getResources().getDisplayMetrics().density)));
        playView = new android.widget.TextView(context);
        playView.setText("▶");
        playView.setTextSize(32);
        playView.setTextColor(0xFFFFFFFF);
        playView.setGravity(android.view.Gravity.CENTER);
        addView(playView, centered(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)));
        progressBar = new android.widget.ProgressBar(context);
        progressBar.setVisibility(GONE);
        addView(progressBar, centered(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)));
        durationView = new android.widget.TextView(context);
        durationView.setTextColor(0xFFFFFFFF);
        int padding = (int) (6 * getResources().getDisplayMetrics().density);
        durationView.setPadding(padding, padding, padding, padding);
        LayoutParams corner = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        corner.addRule(ALIGN_BOTTOM, videoImageView.getId());
        corner.addRule(ALIGN_RIGHT, videoImageView.getId());
        addView(durationView, corner);
    }

    /** over the middle of the screenshot */
    private LayoutParams centered(LayoutParams params) {
        params.addRule(ALIGN_TOP, videoImageView.getId());
        params.addRule(ALIGN_BOTTOM, videoImageView.getId());
        params.addRule(ALIGN_LEFT, videoImageView.getId());
        params.addRule(ALIGN_RIGHT, videoImageView.getId());
        return params;
    }

    public void setVideoExtraViewListener(VideoExtraViewListener listener) {
        this.listener = listener;
    }

    public android.widget.ImageView getVideoImageView() {
        return videoImageView;
    }

    public void setVideoThumbnailLayoutParams(android.view.ViewGroup.LayoutParams layoutParams) {
        videoImageView.setLayoutParams(layoutParams);
    }

    public void showVideoThumbnail(String url) {
        com.bumptech.glide.Glide.with(videoImageView).load(url).into(videoImageView);
    }

    public void setDurationText(CharSequence text) {
        durationView.setText(text);
    }

    public void showReadyToPlay() {
        progressBar.setVisibility(GONE);
        playView.setVisibility(VISIBLE);
    }

    /**
     * Shows the loading spinner; duration is how much has arrived of total.
     */
    public void showProgress(int duration, int total) {
        playView.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (listener != null) {
            listener.onDetachFromWindow();
        }
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
