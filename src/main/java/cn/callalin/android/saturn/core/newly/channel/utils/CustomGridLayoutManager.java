package cn.callalin.android.saturn.core.newly.channel.utils;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * A grid that lays out all its rows and does not scroll itself, so that the panel around the
 * channel grids scrolls them together.
 */
public class CustomGridLayoutManager extends GridLayoutManager {
    public boolean scrollEnabled;

    public CustomGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }
}
