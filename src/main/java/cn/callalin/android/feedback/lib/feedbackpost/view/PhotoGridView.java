package cn.callalin.android.feedback.lib.feedbackpost.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.framework.mvp.ItemView;

/**
 * The grid of photos picked for a feedback post: one RecyclerView filling this frame.
 */
public class PhotoGridView extends FrameLayout implements ItemView {
    private final RecyclerView recycleView;

    public PhotoGridView(Context context) {
        this(context, null);
    }

    public PhotoGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recycleView = new RecyclerView(context);
        addView(recycleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public RecyclerView getRecycleView() {
        return recycleView;
    }

    @Override
    public View getView() {
        return this;
    }
}
