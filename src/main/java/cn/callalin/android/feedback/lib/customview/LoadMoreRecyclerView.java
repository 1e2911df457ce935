/*
 * Wraps one RecyclerView, created in the constructor and stretched to fill this RelativeLayout,
 * and forwards adapter and layout-manager calls to it.
 */
package cn.callalin.android.feedback.lib.customview;

import android.content.Context;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

public class LoadMoreRecyclerView extends RelativeLayout {
    /**
     * Also returned by getRecyclerView; both give the same instance created in the constructor.
     */
    public RecyclerView recyclerView;

    protected LoadMoreRecyclerView(Context context) {
        super(context);
        recyclerView = new RecyclerView(context);
        addView(recyclerView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Returns null until setLayoutManager has been given one.
     */
    public RecyclerView.LayoutManager getLayoutManager() {
        return recyclerView.getLayoutManager();
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * A null adapter is ignored, so passing null never clears an adapter already set.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        if (adapter != null) {
            recyclerView.setAdapter(adapter);
        }
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    private void setIsLoadingMore(boolean loadingMore) {
    }

    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
    }

    public interface OnLoadMoreListener {
    }
}
