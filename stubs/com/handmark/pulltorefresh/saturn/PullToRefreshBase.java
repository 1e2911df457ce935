// Stand-in for the pull-to-refresh library's base view (com.handmark.pulltorefresh, the community module's
// copy): a vertical layout holding a header label and the refreshable view. Pulling the view down from its
// top (or up from its end) shows the label; letting go past the label's height starts a refresh and tells
// the listener, and onRefreshComplete hides the label again.
package com.handmark.pulltorefresh.saturn;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    private final T refreshableView;
    private final TextView header;
    private final TextView footer;
    private final int touchSlop;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;
    private OnHeaderScrollListener onHeaderScrollListener;
    private OnPullEventListener<T> onPullEventListener;
    private State state = State.RESET;
    private boolean refreshing;
    private boolean showIndicator = true;
    private float downY;
    private int pullDirection;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        int labelHeight = (int) (48 * getResources().getDisplayMetrics().density);
        header = label(context);
        footer = label(context);
        refreshableView = createRefreshableView(context, attrs);
        LayoutParams headerParams = new LayoutParams(LayoutParams.MATCH_PARENT, labelHeight);
        headerParams.topMargin = -labelHeight;
        addView(header, headerParams);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        LayoutParams footerParams = new LayoutParams(LayoutParams.MATCH_PARENT, labelHeight);
        footerParams.bottomMargin = -labelHeight;
        addView(footer, footerParams);
    }

    private static TextView label(Context context) {
        TextView label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        return label;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final Mode getMode() {
        return mode;
    }

    public void setShowIndicator(boolean showIndicator) {
        this.showIndicator = showIndicator;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    /** Told how far the list is pulled each time the pull moves. */
    public final void setOnHeaderScrollListener(OnHeaderScrollListener listener) {
        onHeaderScrollListener = listener;
    }

    /** Told each time the pull's state changes. */
    public final void setOnPullEventListener(OnPullEventListener<T> listener) {
        onPullEventListener = listener;
    }

    private void pullTo(int y, State newState) {
        scrollTo(0, y);
        if (onHeaderScrollListener != null) {
            onHeaderScrollListener.onHeaderScroll(0, y);
        }
        if (newState != state) {
            state = newState;
            if (onPullEventListener != null) {
                onPullEventListener.onPullEvent(this, newState, pullDirection > 0 ? Mode.PULL_FROM_END : Mode.PULL_FROM_START);
            }
        }
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    /** Shows the header as refreshing without telling the listener: the caller already loads. */
    public final void setRefreshing() {
        if (mode.allowsStart()) {
            refreshing = true;
            pullDirection = -1;
            header.setText("正在刷新…");
            pullTo(-header.getHeight(), State.MANUAL_REFRESHING);
        }
    }

    /** Shows the header as refreshing and tells the listener, as a pull would. */
    public final void setRefreshing(boolean doScroll) {
        setRefreshing();
        if (refreshing) {
            notifyRefresh(true);
        }
    }

    public final void onRefreshComplete() {
        refreshing = false;
        pullTo(0, State.RESET);
        pullDirection = 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (refreshing || mode == Mode.DISABLED) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pullDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && mode.allowsStart() && isReadyForPullStart()) {
                    pullDirection = -1;
                } else if (dy < -touchSlop && mode.allowsEnd() && isReadyForPullEnd()) {
                    pullDirection = 1;
                }
                break;
            default:
                break;
        }
        return pullDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (pullDirection == 0 || refreshing) {
            return false;
        }
        TextView label = pullDirection < 0 ? header : footer;
        int pulled = (int) Math.abs(ev.getY() - downY) / 2;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                label.setText(pulled >= label.getHeight() ? "释放立即刷新" : pullDirection < 0 ? "下拉刷新" : "上拉加载");
                pullTo(pullDirection * Math.min(pulled, label.getHeight() * 2),
                        pulled >= label.getHeight() ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH);
                return true;
            case MotionEvent.ACTION_UP:
                if (pulled >= label.getHeight()) {
                    refreshing = true;
                    label.setText("正在刷新…");
                    pullTo(pullDirection * label.getHeight(), State.REFRESHING);
                    notifyRefresh(pullDirection < 0);
                } else {
                    onRefreshComplete();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                onRefreshComplete();
                return true;
            default:
                return true;
        }
    }

    private void notifyRefresh(boolean fromStart) {
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            if (fromStart) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else {
                onRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean allowsStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean allowsEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, MANUAL_REFRESHING
    }

    public interface OnHeaderScrollListener {
        /** The pull's offsets: horizontal, and vertical (negative while pulled down from the top). */
        void onHeaderScroll(int horizontal, int vertical);
    }

    public interface OnPullEventListener<V extends View> {
        void onPullEvent(PullToRefreshBase<V> refreshView, State state, Mode direction);
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Told which end was pulled */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }
}
