/*
 * Binds subscribed tags to RecyclerView rows, showing each name, a red dot for new tags and, in
 * edit mode, a close button on tags that may be unsubscribed. Clicks, long clicks and close taps
 * go to listeners set by the caller. A close tap is routed through onSwiped, the same entry point
 * as the item-touch callback, and onMove reorders the backing list during drags. Toggling edit
 * mode rebinds every row so the buttons and long-click handling change together.
 */
package saturn.tag.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.saturn.touch.ItemTouchListener;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.sdk.tag.model.SubscribeModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 订阅标签列表adapter，支持编辑与拖动
 */

public class SubscribeTagAdapter extends RecyclerView.Adapter<SubscribeTagAdapter.SubscribeTagViewHolder> implements ItemTouchListener {
    public interface OnItemCloseListener {
        void onItemClose(int position);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public OnItemCloseListener closeListener;
    public View.OnLongClickListener longClickListener;
    public OnItemClickListener itemClickListener;

    /**
     * The list is held by reference; setSubscribeModels replaces it without notifying, so the
     * caller must trigger a refresh.
     */
    public List<SubscribeModel> subscribeModels = new ArrayList<>();

    public boolean editable = false;

    @Override
    public int getItemCount() {
        return subscribeModels.size();
    }

    @Override
    public void onBindViewHolder(final SubscribeTagViewHolder holder, int position) {
        SubscribeModel subscribeBean = subscribeModels.get(position);

        // 1.标签名称
        holder.nameText.setText(subscribeBean.name);

        // 2.红点及可否取消订阅
        if (subscribeBean.showNew) {
            holder.redDot.setVisibility(View.VISIBLE);
        } else {
            holder.redDot.setVisibility(View.GONE);
        }

        // Tags that cannot be unsubscribed get a lighter gray text than removable ones.
        if (subscribeBean.allowUnSubscribe == false) {
            holder.nameText.setTextColor(0xFF999999);
        } else {
            holder.nameText.setTextColor(0xFF666666);
        }


        // 3.编辑状态
        if (editable) {
            if (!subscribeBean.allowUnSubscribe) {
                holder.closeButton.setVisibility(View.GONE);
            } else {
                holder.closeButton.setVisibility(View.VISIBLE);
            }
            // Reads the layout position at tap time rather than the bound position, so a row moved
            // by dragging since it was bound still reports its current index.
            holder.closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onSwiped(holder.getLayoutPosition());
                }
            });
            // In edit mode a long press no longer reaches longClickListener.
            holder.itemView.setOnLongClickListener(null);

        } else {
            holder.closeButton.setVisibility(View.GONE);
            holder.closeButton.setClickable(false);
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Returns false when no listener is set, leaving the long press unconsumed.
                    return longClickListener != null && longClickListener.onLongClick(view);
                }
            });
        }

        //.item事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, holder.getLayoutPosition());
                }
            }
        });

    }

    public boolean isEditable() {
        return editable;
    }

    @Override
    public SubscribeTagViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        // Uses the same row layout as the read-only tag list.
        return new SubscribeTagViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.saturn__newly_tag_layout, parent, false));
    }

    public static class SubscribeTagViewHolder extends RecyclerView.ViewHolder {
        public ImageView closeButton;
        public View redDot;
        public TextView nameText;

        public SubscribeTagViewHolder(View itemView) {
            super(itemView);
            closeButton = (ImageView) itemView.findViewById(R.id.tag_close_btn);
            redDot = itemView.findViewById(R.id.tag_red_dot);

            nameText = (TextView) itemView.findViewById(R.id.tag_text_name);
        }
    }

    public void setCloseListener(OnItemCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public void setLongClickListener(View.OnLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onSwiped(int position) {
        if (closeListener != null) {
            closeListener.onItemClose(position);
        }
    }

    @Override
    public boolean onMove(int fromPosition, int toPosition) {
        // A drag is refused when either the dragged tag or the tag at the target cannot be
        // unsubscribed, so fixed tags keep their places. For example, moving from 3 to 1 when item
        // 1 is fixed returns false and leaves the list unchanged.
        if (!subscribeModels.get(fromPosition).allowUnSubscribe) {
            return false;
        }
        if (!subscribeModels.get(toPosition).allowUnSubscribe) {
            return false;
        }
        SubscribeModel tmp = subscribeModels.get(fromPosition);
        // Removing and then inserting at toPosition shifts the items in between by one: for
        // [A,B,C,D], moving 0 to 2 gives [B,C,A,D].
        subscribeModels.remove(tmp);
        subscribeModels.add(toPosition, tmp);

        notifyItemMoved(fromPosition, toPosition); //返回true表示执行拖动
        return true;
    }

    public void setEditable(boolean editable) {
        // notifyDataSetChanged makes every bound row pick up the new close-button and long-click
        // state.
        this.editable = editable;
        notifyDataSetChanged();
    }

    public List<SubscribeModel> getSubscribeModels() {
        return subscribeModels;
    }

    public void setSubscribeModels(List<SubscribeModel> subscribeModels) {
        this.subscribeModels = subscribeModels;
    }

}
