package app.ui.base.recycler;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public interface StickyHeaderAdapter<SVH extends RecyclerView.ViewHolder> {

    SVH createViewHolder(ViewGroup parent);

    void bindHeaderViewHolder(SVH holder, int position);

    /**
     * Return -1 for no header. The returned id is also passed to bindHeaderViewHolder as its position.
     */
    int getHeaderId(int position);
}
