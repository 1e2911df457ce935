/*
 * Renders a titled section bar: it inflates the bar layout and binds each BarItem's title and
 * whether its top divider is drawn.
 */
package app.home.banner;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.callalin.drunkremind.android.lib.R;
import cn.callalin.drunkremind.android.lib.model.entity.BarItem;

import app.binder.BaseItemBinder;

public class BarItemAdapter extends BaseItemBinder<BarItem, BarItemAdapter.BarItemViewHolder> {

    @NonNull
    @Override
    public BarItemViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        BarItemViewHolder viewHolder = new BarItemViewHolder(inflater.inflate(R.layout.optimus__bar_item, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull BarItemViewHolder holder, @NonNull BarItem barItem) {
        // Visibility is set in both states because recycled holders may still show the divider
        // from a previous item.
        holder.topDivider.setVisibility(barItem.isShowTopDivider() ? View.VISIBLE : View.GONE);
        holder.titleView.setText(barItem.getTitle());
    }

    /**
     * Caches the divider and title views when the row is inflated, so binding does not repeat the
     * lookups.
     */
    public static class BarItemViewHolder extends RecyclerView.ViewHolder {

        private View topDivider;
        private TextView titleView;

        public BarItemViewHolder(@NonNull View itemView) {
            super(itemView);
            this.topDivider = itemView.findViewById(R.id.top_grey_divider);
            this.titleView = itemView.findViewById(R.id.tv_bar_title);
        }
    }
}
