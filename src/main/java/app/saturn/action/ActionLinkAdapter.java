package app.saturn.action;

import android.content.Context;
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
 * The links of a hot board, side by side: each its picture over its label; a click goes to the
 * listener with the link and its position.
 */
public class ActionLinkAdapter extends RecyclerView.Adapter<ActionLinkAdapter.LinkHolder> {

    public interface OnItemClickListener<T> {
        void onItemClick(View view, T model, int position);
    }

    public final Context context;
    public final List<ActionLink> data = new ArrayList<>();
    public OnItemClickListener<ActionLink> onItemClickListener;

    public ActionLinkAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener<ActionLink> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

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
    public LinkHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        int margin = DensityUtils.dip2px(5);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(DensityUtils.dip2px(120), ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(margin, 0, margin, 0);
        cell.setLayoutParams(params);
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cell.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(72)));
        TextView label = new TextView(context);
        label.setMaxLines(2);
        label.setTextSize(13);
        cell.addView(label, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new LinkHolder(cell, image, label);
    }

    @Override
    public void onBindViewHolder(@NonNull LinkHolder holder, final int position) {
        final ActionLink link = data.get(position);
        ImageLoader.displayImageWithPlaceholder(holder.image, link.getImage(), R.drawable.saturn__tag_detail_round_bg);
        holder.label.setText(link.getLabel());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, link, position);
                }
            }
        });
    }

    public static class LinkHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final TextView label;

        public LinkHolder(View itemView, ImageView image, TextView label) {
            super(itemView);
            this.image = image;
            this.label = label;
        }
    }
}
