package app.video.loadmore;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.callalin.android.core.widget.StateLayout;
import cn.callalin.android.framework.video.lib.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Shows one LoadMoreState as a footer in the error, no-more or loading state.
 */
public class LoadMoreAdapter extends ItemViewBinder<LoadMoreState, LoadMoreAdapter.LoadMoreViewHolder> {

    @Override
    public void onBindViewHolder(@NonNull LoadMoreViewHolder holder, @NonNull LoadMoreState item) {
        StateLayout stateLayout = holder.stateLayout;
        // Order matters: a non-null error code wins over noMore. Loading shows only when neither
        // is set.
        if (item.getErrorCode() != null) {
            stateLayout.setState(item.getErrorCode());
        } else if (item.isNoMore()) {
            stateLayout.showNoMore();
        } else {
            stateLayout.showLoading();
        }
    }

    @NonNull
    @Override
    public LoadMoreViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                 @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.video__load_more_layout, parent, false);
        return new LoadMoreViewHolder(itemView);
    }

    public static class LoadMoreViewHolder extends RecyclerView.ViewHolder {

        public StateLayout stateLayout;

        public LoadMoreViewHolder(@NonNull View itemView) {
            super(itemView);
            // The inflated layout must hold a StateLayout with id load_more_view, or binding has
            // nothing to update.
            stateLayout = (StateLayout) itemView.findViewById(R.id.load_more_view);
        }
    }
}
