package app.lib.core.saturn.owners.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.core.utils.DensityUtils;
import app.debug.tools.ImageLoader;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.owners.model.ActionLink;

import java.util.ArrayList;
import java.util.List;

/**
 * A board's links in one horizontal row: an icon over a label each; a tap goes to the listener.
 */
public class HorizontalIconItemAdapter extends RecyclerView.Adapter<HorizontalIconItemAdapter.IconHolder> {

    public interface OnItemClickListener<T> {
        void onItemClick(View view, T item, int position);
    }

    public final Context context;
    public final List<ActionLink> data = new ArrayList<>();
    public OnItemClickListener<ActionLink> onItemClickListener;

    public HorizontalIconItemAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener<ActionLink> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Replaces the links; null clears them.
     */
    public void setData(List<ActionLink> links) {
        data.clear();
        if (links != null) {
            data.addAll(links);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @NonNull
    @Override
    public IconHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout item = new LinearLayout(context);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = DensityUtils.dip2px(8);
        item.setPadding(padding, padding, padding, padding);
        ImageView icon = new ImageView(context);
        icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int size = DensityUtils.dip2px(48);
        item.addView(icon, new LinearLayout.LayoutParams(size, size));
        TextView label = new TextView(context);
        label.setTextSize(12);
        label.setMaxLines(1);
        label.setEllipsize(TextUtils.TruncateAt.END);
        label.setGravity(Gravity.CENTER);
        item.addView(label, new LinearLayout.LayoutParams(DensityUtils.dip2px(72), ViewGroup.LayoutParams.WRAP_CONTENT));
        return new IconHolder(item, icon, label);
    }

    @Override
    public void onBindViewHolder(@NonNull final IconHolder holder, int position) {
        final ActionLink link = data.get(position);
        ImageLoader.displayImageWithPlaceholder(holder.icon, link.getImage(), R.drawable.saturn__tag_detail_round_bg);
        holder.label.setText(link.getLabel());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, link, holder.getAdapterPosition());
                }
            }
        });
    }

    public static class IconHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView label;

        public IconHolder(View itemView, ImageView icon, TextView label) {
            super(itemView);
            this.icon = icon;
            this.label = label;
        }
    }
}
