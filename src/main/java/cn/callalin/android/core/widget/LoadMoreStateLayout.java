package cn.callalin.android.core.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The footer of a list that loads page by page, showing the state of the next page: 1 loading,
 * 2 more to load, 3 failed, 4 no network, 5 nothing more. A tap while more can be loaded or after
 * a failure asks the refresh listener to load.
 */
public class LoadMoreStateLayout extends FrameLayout {

    public static final int STATE_LOADING = 1;
    public static final int STATE_HAS_MORE = 2;
    public static final int STATE_ERROR = 3;
    public static final int STATE_NETWORK_ERROR = 4;
    public static final int STATE_NO_MORE = 5;

    /** Told when the footer asks for the next page. */
    public interface OnRefreshListener {
        void onRefresh();
    }

    private final ProgressBar progressBar;
    private final TextView textView;
    private OnRefreshListener onRefreshListener;
    private int state = STATE_HAS_MORE;

    public LoadMoreStateLayout(@NonNull Context context) {
        this(context, null);
    }

    public LoadMoreStateLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        row.setPadding(0, padding, 0, padding);
        progressBar = new ProgressBar(context);
        row.addView(progressBar, new LinearLayout.LayoutParams(padding * 2, padding * 2));
        textView = new TextView(context);
        textView.setTextColor(Color.GRAY);
        textView.setPadding(padding / 2, 0, 0, 0);
        row.addView(textView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRefreshListener != null && (state == STATE_HAS_MORE || state == STATE_ERROR || state == STATE_NETWORK_ERROR)) {
                    onRefreshListener.onRefresh();
                }
            }
        });
        showState();
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public void setState(int state) {
        this.state = state;
        showState();
    }

    private void showState() {
        progressBar.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
        switch (state) {
            case STATE_LOADING:
                textView.setText("加载中...");
                break;
            case STATE_ERROR:
                textView.setText("加载失败，点击重试");
                break;
            case STATE_NETWORK_ERROR:
                textView.setText("网络不给力，点击重试");
                break;
            case STATE_NO_MORE:
                textView.setText("没有更多了");
                break;
            default:
                textView.setText("点击加载更多");
                break;
        }
    }
}
