/*
 * Shows tags read-only in a RecyclerView. Each row gets the tag name and a red dot when the tag is
 * marked new, and its close button is always hidden. A tap reports the row's current layout
 * position to the item-click listener, if one is set. It inflates the same row layout as the
 * editable subscription adapter.
 */
package saturn.tag.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.sdk.tag.model.SubscribeModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签列表adapter，不可编辑
 */

public class TagListAdapter extends RecyclerView.Adapter<TagListAdapter.TagViewHolder>{
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public OnItemClickListener itemClickListener;

    public List<SubscribeModel> subscribeModels = new ArrayList<>();

    @Override
    public int getItemCount() {
        return subscribeModels.size();
    }

    @Override
    public void onBindViewHolder(final TagViewHolder holder, int position) {
        SubscribeModel subscribeBean = subscribeModels.get(position);

        holder.nameText.setText(subscribeBean.name);

        if (subscribeBean.showNew) {
            holder.redDot.setVisibility(View.VISIBLE);
        } else {
            holder.redDot.setVisibility(View.GONE);
        }

        // The row layout contains a close button that this adapter never uses, so it is hidden and
        // made unclickable on every bind.
        holder.closeButton.setVisibility(View.GONE);
        holder.closeButton.setClickable(false);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    // getLayoutPosition is read at tap time, so the index reflects where the row
                    // is then rather than where it was when bound.
                    itemClickListener.onItemClick(view, holder.getLayoutPosition());
                }
            }
        });

    }


    @Override
    public TagViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        return new TagViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.saturn__newly_tag_layout, parent, false));
    }

    public static class TagViewHolder extends RecyclerView.ViewHolder {
        public ImageView closeButton;
        public View redDot;
        public TextView nameText;

        public TagViewHolder(View itemView) {
            super(itemView);
            closeButton = (ImageView) itemView.findViewById(R.id.tag_close_btn);
            redDot = itemView.findViewById(R.id.tag_red_dot);

            nameText = (TextView) itemView.findViewById(R.id.tag_text_name);
        }
    }


    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }


    public List<SubscribeModel> getSubscribeModels() {
        return subscribeModels;
    }

    public void setSubscribeModels(List<SubscribeModel> subscribeModels) {
        // Stores the list by reference without notifying; call notifyDataSetChanged afterwards to
        // show the new content.
        this.subscribeModels = subscribeModels;
    }

}
