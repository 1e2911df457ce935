package cn.callalin.android.ui.widget.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The list view of the news pages' item lists.
 */
public class SafeRecyclerView extends RecyclerView {

    public SafeRecyclerView(Context context) {
        super(context);
    }

    public SafeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SafeRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
