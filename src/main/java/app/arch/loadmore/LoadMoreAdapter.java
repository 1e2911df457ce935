/*
 * Multitype item binder for the list footer. It wraps a LoadMoreView in a full-width FrameLayout
 * and hands it the adapter's LoadMoreListener. On each bind it copies the hasMore flag, and the
 * state number when present, from a LoadMoreState item into the view.
 */
package app.arch.loadmore;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.selnotia.app.android.arch.loadmore.LoadMoreView;

import me.drakeet.multitype.ItemViewBinder;

public class LoadMoreAdapter extends ItemViewBinder<LoadMoreState, LoadMoreAdapter.LoadMoreViewHolder> {
    public static class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        public LoadMoreView loadMoreView;
        public LoadMoreViewHolder(ViewGroup parent, LoadMoreListener listener) {
            // The FrameLayout built in onCreateViewHolder becomes the item view, and LoadMoreView
            // is added inside it at full width and wrapped height.
            super(parent);
            loadMoreView = new LoadMoreView(parent.getContext());
            loadMoreView.setOnLoadMoreListener(listener);
            parent.addView(loadMoreView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public LoadMoreListener listener;

    public LoadMoreAdapter(LoadMoreListener listener) {
        this.listener = listener;
    }

    @Override
    @NonNull
    public LoadMoreViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        FrameLayout frameLayout = new FrameLayout(parent.getContext());
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The listener field is read when a holder is created, so replacing it later only affects
        // holders created afterwards.
        return new LoadMoreViewHolder(frameLayout, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull LoadMoreViewHolder holder, @NonNull LoadMoreState data) {
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // In a staggered grid the footer spans every column instead of occupying one cell.
        if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(true);
        }
        holder.loadMoreView.setHasMore(data.getHasMore());
        // A null state leaves whatever state the recycled view was already showing.
        if (data.getState() != null) {
            holder.loadMoreView.setState(data.getState());
        }
    }
}
