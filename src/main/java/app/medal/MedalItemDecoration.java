package app.medal;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.core.utils.DensityUtils;

/**
 * Spacing for the medal grid: every cell gets the same gap below it, so the rows stand apart.
 */
public class MedalItemDecoration extends RecyclerView.ItemDecoration {

    public final int rowGap = DensityUtils.dpToPx(15);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, rowGap);
    }
}
