package cn.callalin.android.saturn.core.user.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.owners.widget.ScaleImageView;

/**
 * A row of a user's short videos: three cells side by side, each a cover (itemLayout1..3,
 * videoIv1..3) with its play count at the bottom (playCountTv1..3).
 */
public class UserVideoItemView extends LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {
    private final SparseArray<View> viewCache = new SparseArray<>();

    public UserVideoItemView(Context context) {
        this(context, null);
    }

    public UserVideoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        addCell(context, R.id.itemLayout1, R.id.videoIv1, R.id.playCountTv1);
        addCell(context, R.id.itemLayout2, R.id.videoIv2, R.id.playCountTv2);
        addCell(context, R.id.itemLayout3, R.id.videoIv3, R.id.playCountTv3);
    }

    private void addCell(Context context, int layoutId, int coverId, int countId) {
        int gap = (int) (getResources().getDisplayMetrics().density);
        FrameLayout cell = new FrameLayout(context);
        cell.setId(layoutId);
        ScaleImageView cover = new ScaleImageView(context);
        cover.setId(coverId);
        cover.setRatio(4f / 3f);
        cell.addView(cover, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        TextView count = new TextView(context);
        count.setId(countId);
        count.setTextColor(0xFFFFFFFF);
        count.setTextSize(12);
        FrameLayout.LayoutParams countParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START);
        countParams.setMargins(gap * 6, 0, 0, gap * 4);
        cell.addView(count, countParams);
        LayoutParams cellParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        cellParams.setMargins(gap, gap, gap, gap);
        addView(cell, cellParams);
    }

    /** The child with this id, looked up once and then kept. */
    public View findCachedViewById(int id) {
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            if (view != null) {
                viewCache.put(id, view);
            }
        }
        return view;
    }

    @Override
    public View getView() {
        return this;
    }
}
