/*
 * Binds a list of sub-categories to rows that show an icon, the name and a row number starting at
 * 1. Clicks are forwarded to an optional AdapterView.OnItemClickListener with a null parent view.
 */
package app.news.subcategory;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.image.ImageLoader;

import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.entity.SubCategoryEntity;

import java.util.List;

/**
 * 学车频道下的子频道列表数据适配器
 */
public class SubChannelAdapter extends RecyclerView.Adapter<SubChannelAdapter.SubChannelViewHolder> {
    public List<SubCategoryEntity> subCategories;
    /**
     * Read at click time, so a listener set after binding still receives clicks.
     */
    public AdapterView.OnItemClickListener itemClickListener;

    public SubChannelAdapter(List<SubCategoryEntity> subCategories) {
        this.subCategories = subCategories;
    }

    @Override
    public int getItemCount() {
        return subCategories.size();
    }

    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public SubChannelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.toutiao__learn_car_sub_channel_item,parent,false);
        return new SubChannelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SubChannelViewHolder viewHolder, final int position) {
        ImageLoader imageLoader = null;
        imageLoader.display(this.subCategories.get(position).icon, viewHolder.iconView);
        viewHolder.nameView.setText(this.subCategories.get(position).name);
        // The numeric addition happens before the string join: adapter position 0 gives 0 + 1 = 1
        // and the text "1".
        viewHolder.numberView.setText(viewHolder.getAdapterPosition() + 1 + "");

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The position argument is the holder's adapter position at click time, while
                    // the id argument carries the position captured at bind time; the two can
                    // differ once items move.
                    itemClickListener.onItemClick(null, viewHolder.itemView, viewHolder.getAdapterPosition(), position);
                }
            }
        });
    }

    public static class SubChannelViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView numberView;
        public TextView nameView;

        public SubChannelViewHolder(View itemView) {
            super(itemView);
            // Views are looked up once per holder and reused on every bind.
            iconView = (ImageView) itemView.findViewById(R.id.img_icon);
            numberView = (TextView)itemView.findViewById(R.id.tv_num);
            nameView = (TextView)itemView.findViewById(R.id.tv_channel_name);
        }
    }
}
