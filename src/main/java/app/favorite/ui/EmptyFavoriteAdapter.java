/*
 * Binds an EmptyItem to a full empty-state row: each bind switches the row's StateLayout to its
 * empty state, and the item itself is never read. The Context constructor argument is ignored, so
 * the binder holds no fields of its own.
 */
package app.favorite.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.callalin.android.core.widget.StateLayout;
import cn.callalin.drunkremind.android.lib.R;

import app.feed.model.EmptyItem;

import me.drakeet.multitype.ItemViewBinder;

public class EmptyFavoriteAdapter extends ItemViewBinder<EmptyItem, EmptyFavoriteAdapter.EmptyFavoriteViewHolder> {

    public EmptyFavoriteAdapter(Context context) {

    }

    @Override
    public void onBindViewHolder(@NonNull EmptyFavoriteViewHolder holder, @NonNull EmptyItem item) {
        // Called on every bind, so a recycled holder shows the empty state again whatever state
        // its layout was in before.
        holder.stateLayout.showEmpty();
    }

    @NonNull
    @Override
    public EmptyFavoriteAdapter.EmptyFavoriteViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        return new EmptyFavoriteViewHolder(inflater.inflate(R.layout.optimus__empty_favorite_view_binder, parent, false));
    }

    public static class EmptyFavoriteViewHolder extends RecyclerView.ViewHolder {
        public StateLayout stateLayout;

        public EmptyFavoriteViewHolder(View itemView) {
            super(itemView);
            // The StateLayout is looked up once per inflation under R.id.loadview, and binding
            // relies on it being found.
            stateLayout = itemView.findViewById(R.id.loadview);
        }
    }

}
