package cn.callalin.android.libui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A horizontal list that settles one item in its middle: items away from the middle shrink (down to the
 * base scale) and fade (down to the base alpha) when enabled, and the listener hears the item that settles.
 */
public class GalleryRecyclerView extends RecyclerView {

    public interface OnViewSelectedListener {
        void onViewSelected(View view, int position);
    }

    public boolean canScale;
    public boolean canAlpha;
    public float baseScale = 1f;
    public float baseAlpha = 1f;
    public OnViewSelectedListener onViewSelectedListener;
    private final LinearSnapHelper snapHelper = new LinearSnapHelper();

    public GalleryRecyclerView(Context context) {
        this(context, null);
    }

    public GalleryRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        snapHelper.attachToRecyclerView(this);
    }

    public void setCanScale(boolean canScale) {
        this.canScale = canScale;
    }

    public void setCanAlpha(boolean canAlpha) {
        this.canAlpha = canAlpha;
    }

    public void setBaseScale(float baseScale) {
        this.baseScale = baseScale;
    }

    public void setBaseAlpha(float baseAlpha) {
        this.baseAlpha = baseAlpha;
    }

    public void setOnViewSelectedListener(OnViewSelectedListener listener) {
        this.onViewSelectedListener = listener;
    }

    /** Brings the item at the position to the middle. */
    public void setSelectPosition(int position) {
        if (getLayoutManager() == null) {
            smoothScrollToPosition(position);
            return;
        }
        LinearSmoothScroller scroller = new LinearSmoothScroller(getContext()) {
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
            }
        };
        scroller.setTargetPosition(position);
        getLayoutManager().startSmoothScroll(scroller);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        float center = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float childCenter = (child.getLeft() + child.getRight()) / 2f;
            // 0 in the middle, 1 a whole list width half away from it.
            float away = center == 0 ? 0 : Math.min(1f, Math.abs(childCenter - center) / center);
            if (canScale) {
                float scale = 1f - (1f - baseScale) * away;
                child.setScaleX(scale);
                child.setScaleY(scale);
            }
            if (canAlpha) {
                child.setAlpha(1f - (1f - baseAlpha) * away);
            }
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE && onViewSelectedListener != null && getLayoutManager() != null) {
            View selected = snapHelper.findSnapView(getLayoutManager());
            if (selected != null) {
                onViewSelectedListener.onViewSelected(selected, getChildAdapterPosition(selected));
            }
        }
    }
}
