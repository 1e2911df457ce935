package app.shared.usedcar.lib.module.list.loadmore;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for the next page when a list scrolled down to within the given number of rows of its end.
 */
public abstract class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
    private final int threshold;

    public LoadMoreScrollListener(int threshold) {
        this.threshold = threshold;
    }

    public abstract void onLoadMore();

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        if (dy <= 0 || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 1 - threshold) {
            onLoadMore();
        }
    }
}
