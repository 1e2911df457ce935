/*
 * Shows subscription categories in a RecyclerView and forwards row taps to an
 * OnCategorySelectedListener. Rows come from the public categories list, which appendCategories
 * grows; each row's look follows its entity's isSelected flag, and the adapter never sets that
 * flag itself, so the listener has to move it and notify the changed rows.
 */
package app.subscribe.category;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.news.subscribe.category_v2.SubscribeCategoryEntity;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryHolder> {

    /**
     * Handed out by getCategories; callers change isSelected on these entities in place.
     */
    public List<SubscribeCategoryEntity> categories = new ArrayList<>();
    public OnCategorySelectedListener listener;

    @Override
    public int getItemCount() {
        return categories == null ? 0 : categories.size();
    }

    public List<SubscribeCategoryEntity> getCategories() {
        return categories;
    }

    @Override
    public CategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryHolder(parent);
    }

    public void setListener(OnCategorySelectedListener listener) {
        this.listener = listener;
    }

    public void appendCategories(List<SubscribeCategoryEntity> data) {
        // Appends instead of replacing, so passing the same data twice shows each category twice.
        categories.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final CategoryHolder holder, int position) {
        holder.nameView.setText(categories.get(holder.getAdapterPosition()).name);
        // Selected rows get the indicator, the name's selected state and opaque white; others get
        // R.color.background. Both branches set all three, so a recycled holder keeps no stale
        // look.
        if (categories.get(holder.getAdapterPosition()).isSelected) {
            holder.indicatorView.setVisibility(View.VISIBLE);
            holder.nameView.setSelected(true);
            holder.itemView.setBackgroundColor(0xffffffff);
        } else {
            holder.indicatorView.setVisibility(View.GONE);
            holder.nameView.setSelected(false);
            holder.itemView.setBackgroundColor(holder.itemView.getResources().getColor(R.color.background));
        }

        // A new click listener is set on every bind and reads the position only when tapped, so it
        // still matches the row after rows above it change.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCategorySelected(holder.getAdapterPosition(), categories.get(holder.getAdapterPosition()));
                }
            }
        });
    }

    public interface OnCategorySelectedListener {
        void onCategorySelected(int position, SubscribeCategoryEntity categoryEntity);
    }

    public static class CategoryHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public View indicatorView;

        public CategoryHolder(ViewGroup parent) {
            // attachToRoot is false because RecyclerView attaches the item view itself.
            super(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.toutiao__subscribe_category_item, parent, false));
            nameView = itemView.findViewById(R.id.tv_category_name);
            indicatorView = itemView.findViewById(R.id.subscribe_select_indicator);
        }
    }
}
