package cn.callalin.android.optimus.lib.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Wraps a content view that can be deleted: in delete mode a "×" shows at its corner, and a tap
 * on the view (when deleting on click is allowed) or on the "×" tells the listener.
 */
public class DeletableView extends FrameLayout {

    /** Told when the user deletes the view's item. */
    public interface OnItemDeleteListener {
        void onItemDelete();
    }

    private final TextView deleteMark;
    private View contentView;
    private OnItemDeleteListener listener;
    private boolean deleteModeOnClick;

    public DeletableView(Context context) {
        this(context, null);
    }

    public DeletableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        deleteMark = new TextView(context);
        deleteMark.setText("×");
        deleteMark.setTextColor(Color.GRAY);
        deleteMark.setVisibility(GONE);
        deleteMark.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyDelete();
            }
        });
        addView(deleteMark, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteModeOnClick) {
                    notifyDelete();
                }
            }
        });
    }

    public void setContentView(View view) {
        if (contentView != null) {
            removeView(contentView);
        }
        contentView = view;
        addView(view, 0);
    }

    public void setOnItemDeleteListener(OnItemDeleteListener listener) {
        this.listener = listener;
    }

    /**
     * Whether a tap on the view deletes its item.
     */
    public void setDeleteModeOnClick(boolean deleteModeOnClick) {
        this.deleteModeOnClick = deleteModeOnClick;
    }

    /**
     * Shows or hides the "×".
     */
    public void setDeleteMode(boolean deleteMode) {
        deleteMark.setVisibility(deleteMode ? VISIBLE : GONE);
    }

    private void notifyDelete() {
        if (listener != null) {
            listener.onItemDelete();
        }
    }
}
