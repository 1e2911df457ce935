package cn.callalin.android.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A frame that shows either its content or one state of loading it: loading, error, network
 * error, empty or no more. The states are numbered as ViewStateMapper gives them: 1 loading,
 * 2 content, 3 error, 4 network error, 5 empty, 6 no more. It starts in the loading state; a tap
 * on an error state asks the refresh listener to load again.
 */
public class StateLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public static final int STATE_LOADING = 1;
    public static final int STATE_CONTENT = 2;
    public static final int STATE_ERROR = 3;
    public static final int STATE_NET_ERROR = 4;
    public static final int STATE_EMPTY = 5;
    public static final int STATE_NO_MORE = 6;

    private final ProgressBar loadingView;
    private final TextView messageView;
    private String emptyText;
    private View emptyView;
    private OnRefreshListener onRefreshListener;
    private int state;

    public StateLayout(Context context) {
        this(context, null);
    }

    public StateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadingView = new ProgressBar(context);
        super.addView(loadingView, -1, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((state == STATE_ERROR || state == STATE_NET_ERROR) && onRefreshListener != null) {
                    setState(STATE_LOADING);
                    onRefreshListener.onRefresh();
                }
            }
        });
        super.addView(messageView, -1, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setState(STATE_LOADING);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.onRefreshListener = listener;
    }

    /**
     * A view to show instead of the plain "empty" message.
     */
    public void setEmptyView(View view) {
        if (emptyView != null) {
            super.removeView(emptyView);
        }
        emptyView = view;
        if (view != null) {
            super.addView(view, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        setState(state);
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
        loadingView.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
        boolean customEmpty = state == STATE_EMPTY && emptyView != null;
        if (emptyView != null) {
            emptyView.setVisibility(customEmpty ? VISIBLE : GONE);
        }
        String message = null;
        if (state == STATE_ERROR) {
            message = "加载失败，点击重试";
        } else if (state == STATE_NET_ERROR) {
            message = "网络不给力，点击重试";
        } else if (state == STATE_EMPTY && !customEmpty) {
            message = emptyText != null ? emptyText : "暂无内容";
        } else if (state == STATE_NO_MORE) {
            message = "没有更多了";
        }
        messageView.setText(message);
        messageView.setVisibility(message != null ? VISIBLE : GONE);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != loadingView && child != messageView && child != emptyView) {
                child.setVisibility(state == STATE_CONTENT ? VISIBLE : GONE);
            }
        }
    }

    public void showLoading() {
        setState(STATE_LOADING);
    }

    public void showRefreshing() {
        setState(STATE_LOADING);
    }

    public void showContent() {
        setState(STATE_CONTENT);
    }

    /**
     * The message shown when there is nothing, in place of "暂无内容".
     */
    public void setEmptyText(String text) {
        emptyText = text;
        setState(state);
    }

    public void showLoadFailed() {
        showError();
    }

    /**
     * Hides the loading, message and empty views, showing the content.
     */
    public void hide() {
        showContent();
    }

    public void showError() {
        setState(STATE_ERROR);
    }

    public void showNetError() {
        setState(STATE_NET_ERROR);
    }

    public void showEmpty() {
        setState(STATE_EMPTY);
    }

    public void showNoMore() {
        setState(STATE_NO_MORE);
    }

    /**
     * Content added while a state other than content shows stays hidden until the content shows.
     */
    @Override
    public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (child != loadingView && child != messageView && child != emptyView) {
            child.setVisibility(state == STATE_CONTENT ? VISIBLE : GONE);
        }
    }
}
