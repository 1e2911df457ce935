package cn.callalin.android.saturn.core.ui;

/**
 * The state of a list that has nothing to show yet: a spinner while loading, or a picture and a
 * line of text (tap to retry when a retry listener is set); hidden once the list has rows.
 */
public class LoadingTipsView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {
    public android.view.View.OnClickListener onClickRetryListener;
    public final android.widget.ProgressBar progressBar;
    public final android.widget.ImageView imageView;
    public final android.widget.TextView textView;

    public LoadingTipsView(android.content.Context context) {
        this(context, null);
    }

    public LoadingTipsView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(android.view.Gravity.CENTER);
        progressBar = new android.widget.ProgressBar(context);
        addView(progressBar);
        imageView = new android.widget.ImageView(context);
        imageView.setVisibility(GONE);
        addView(imageView);
        textView = new android.widget.TextView(context);
        textView.setTextColor(0xFF999999);
        textView.setGravity(android.view.Gravity.CENTER);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setVisibility(GONE);
        addView(textView);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if (onClickRetryListener != null) {
                    onClickRetryListener.onClick(v);
                }
            }
        });
    }

    public void showLoading() {
        setVisibility(VISIBLE);
        progressBar.setVisibility(VISIBLE);
        imageView.setVisibility(GONE);
        textView.setVisibility(GONE);
    }

    public void setOnClickRetryListener(android.view.View.OnClickListener onClickRetryListener) {
        this.onClickRetryListener = onClickRetryListener;
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * Shows the text alone.
     */
    public void showTips(String text) {
        showTips(text, 0);
    }

    /**
     * Shows the text with the picture of that resource (none for 0).
     */
    public void showTips(String text, int imageRes) {
        setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        textView.setVisibility(VISIBLE);
        textView.setText(text);
        if (imageRes != 0) {
            imageView.setImageResource(imageRes);
            imageView.setVisibility(VISIBLE);
        } else {
            imageView.setVisibility(GONE);
        }
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
