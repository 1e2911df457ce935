package app.widget.loadmore;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for the next page when a list scrolled down comes within threshold rows of its end.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    private final int threshold;

    public EndlessScrollListener(int threshold) {
        this.threshold = threshold;
    }

    public abstract void onLoadMore();

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        if (dy <= 0 || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager.findLastVisibleItemPosition() + threshold >= layoutManager.getItemCount()) {
            onLoadMore();
        }
    }
}
