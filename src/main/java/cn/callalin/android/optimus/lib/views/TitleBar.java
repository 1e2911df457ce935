package cn.callalin.android.optimus.lib.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The title bar of the car record screens: a back button on the left, the screen's title in the
 * middle and an optional text button on the right ("清空" unless set otherwise). Without a left
 * listener, the back button closes the activity.
 */
public class TitleBar extends FrameLayout {

    public interface OnLeftClickedListener {
        void onLeftClicked();
    }

    public interface OnRightClickedListener {
        void onRightClicked();
    }

    private final TextView leftView;
    private final TextView titleView;
    private final TextView rightView;
    private OnLeftClickedListener leftListener;
    private OnRightClickedListener rightListener;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        leftView = new TextView(context);
        leftView.setText("返回");
        leftView.setPadding(padding, padding, padding, padding);
        addView(leftView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
        titleView = new TextView(context);
        if (context instanceof Activity) {
            titleView.setText(((Activity) context).getTitle());
        }
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        rightView = new TextView(context);
        rightView.setText("清空");
        rightView.setPadding(padding, padding, padding, padding);
        addView(rightView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
        leftView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftListener != null) {
                    leftListener.onLeftClicked();
                } else if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
        rightView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightListener != null) {
                    rightListener.onRightClicked();
                }
            }
        });
    }

    public void setOnLeftClickedListener(OnLeftClickedListener listener) {
        this.leftListener = listener;
    }

    public void setOnRightClickedListener(OnRightClickedListener listener) {
        this.rightListener = listener;
    }

    /**
     * The right button's text; null hides the button.
     */
    public void setRightText(CharSequence text) {
        rightView.setText(text);
        rightView.setVisibility(text == null ? GONE : VISIBLE);
    }

    public void setShowRight(boolean show) {
        rightView.setVisibility(show ? VISIBLE : GONE);
    }
}
