package cn.callalin.android.optimus.lib.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Holds a content view while it loads: a progress bar while loading, an image and text when there
 * is nothing to show, a message to tap for a retry after a failure, and the content itself once it
 * is there. The listener is told each change of status.
 */
public class LoadingView extends FrameLayout {

    public static final int STATUS_LOADING = 1;
    public static final int STATUS_CONTENT = 2;
    public static final int STATUS_EMPTY = 3;
    public static final int STATUS_ERROR = 4;

    /** Told each change of status, STATUS_LOADING when a load should start. */
    public interface OnLoadingStatusChangeListener {
        void onLoadingStatusChange(LoadingView view, int status);
    }

    private final ProgressBar progressBar;
    private final LinearLayout emptyLayout;
    private final ImageView emptyImage;
    private final TextView emptyText;
    private final TextView errorText;
    private OnLoadingStatusChangeListener listener;
    private int status;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        emptyLayout = new LinearLayout(context);
        emptyLayout.setOrientation(LinearLayout.VERTICAL);
        emptyLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        emptyImage = new ImageView(context);
        emptyText = new TextView(context);
        emptyText.setText("暂无数据");
        emptyLayout.addView(emptyImage);
        emptyLayout.addView(emptyText);
        addView(emptyLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        errorText = new TextView(context);
        errorText.setText("加载失败，点击重试");
        errorText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoading();
            }
        });
        addView(errorText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setStatus(STATUS_CONTENT);
    }

    public void setOnLoadingStatusChangeListener(OnLoadingStatusChangeListener listener) {
        this.listener = listener;
    }

    public int getStatus() {
        return status;
    }

    public void setEmptyInfo(CharSequence info) {
        emptyText.setText(info);
    }

    public void setEmptyImage(int resId) {
        emptyImage.setImageResource(resId);
    }

    /**
     * Shows the progress and asks the listener to load.
     */
    public void startLoading() {
        setStatus(STATUS_LOADING);
    }

    /**
     * Shows the progress; notify tells whether the listener is asked to load.
     */
    public void showLoading(boolean notify) {
        if (notify) {
            startLoading();
        } else {
            show(STATUS_LOADING);
        }
    }

    public void showContent() {
        setStatus(STATUS_CONTENT);
    }

    public void showEmpty() {
        setStatus(STATUS_EMPTY);
    }

    public void showError() {
        setStatus(STATUS_ERROR);
    }

    private void setStatus(int newStatus) {
        show(newStatus);
        if (listener != null) {
            listener.onLoadingStatusChange(this, newStatus);
        }
    }

    private void show(int newStatus) {
        status = newStatus;
        progressBar.setVisibility(newStatus == STATUS_LOADING ? VISIBLE : GONE);
        emptyLayout.setVisibility(newStatus == STATUS_EMPTY ? VISIBLE : GONE);
        errorText.setVisibility(newStatus == STATUS_ERROR ? VISIBLE : GONE);
        // the content it holds shows once it is there (the pages show or hide the whole view as a section)
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != progressBar && child != emptyLayout && child != errorText) {
                child.setVisibility(newStatus == STATUS_CONTENT ? VISIBLE : GONE);
            }
        }
    }
}
