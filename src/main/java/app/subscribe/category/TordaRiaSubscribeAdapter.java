/*
 * Shows we-media accounts in a RecyclerView, one row each with an avatar, a name, a formatted
 * subscription count and a right-hand action area. Rows come from the public items list.
 * replaceItems swaps that list wholesale and appendItems extends it at the end, and each follows
 * with the matching RecyclerView notification. On bind, a SubscribeButton is attached to the row,
 * and its callbacks decide whether the subscribe button or the more button appears. Tapping the
 * row opens the account page and logs an event.
 */
package app.subscribe.category;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.DimensionUtils;
import app.common.image.ImageLoader;
import app.news.category.SubscribeButton;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.news.subscribe.category_v2.SubscribeTordariaEntity;
import cn.callalin.android.qichetoutiao.lib.util.EventUtil;
import cn.callalin.android.qichetoutiao.lib.tordaria.TordaRiaPageActivity;

import java.util.ArrayList;
import java.util.List;

public class TordaRiaSubscribeAdapter extends RecyclerView.Adapter<TordaRiaSubscribeAdapter.TordaRiaViewHolder> {

    /**
     * Backing list shared by getItems and the two update methods. Bound positions index straight
     * into it, so changes made outside replaceItems or appendItems get no matching notification.
     */
    public List<SubscribeTordariaEntity> items = new ArrayList<>();


    public List<SubscribeTordariaEntity> getItems() {
        return items;
    }

    /**
     * 替换页面数据
     */
    public void replaceItems(List<SubscribeTordariaEntity> items) {
        this.items.clear();
        // After clear() the size is 0, so startIndex is 0 and the full notifyDataSetChanged path
        // is taken for any input, an empty list included.
        int startIndex = this.items.size();
        this.items.addAll(items);
        int insertCount = items.size();
        if (startIndex == 0) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(startIndex + 1, insertCount);
        }
    }

    /**
     * 追加页面数据
     */
    public void appendItems(List<SubscribeTordariaEntity> items) {
        // startIndex is the old size, which is also the adapter position of the first new row:
        // appending 20 rows to 40 gives notifyItemRangeInserted(40, 20). When the list was empty,
        // the whole set is refreshed instead.
        int startIndex = this.items.size();
        this.items.addAll(items);
        int insertCount = items.size();
        if (startIndex == 0) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(startIndex, insertCount);
        }
    }

    @Override
    public TordaRiaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TordaRiaViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(TordaRiaViewHolder holder, int position) {
        final SubscribeTordariaEntity entity = items.get(position);
        ImageLoader.display(entity.avatar, holder.avatarView);
        holder.nameView.setText(entity.name);
        holder.countView.setText(DimensionUtils.formatCount(entity.subscriptionCount));
        // Hidden first so a recycled row does not show the previous account's controls; a
        // SubscribeButton callback shows the area again.
        holder.rightLayout.setVisibility(View.GONE);
        // Ties the subscribe text view to this row's tordaRiaId and reports clicks under the given
        // event name. The callbacks below only change which control shows in the right-hand area.
        new SubscribeButton(holder.subscribeButton, CallalinConfig.getCurrentActivity(), 4,
                entity.tordaRiaId, "", "头条-订阅频道-订阅更多自媒体号-列表页-自媒体订阅按钮-点击总量",
                null, new SubscribeButton.EmptySubscribeListener() {
            @Override
            public void onBindDefault() {
                // Default state: a red subscribe button with a leading icon and selector
                // background, and the more button hidden.
                holder.rightLayout.setVisibility(View.VISIBLE);
                holder.subscribeButton.setText("订阅");
                holder.subscribeButton.setTextColor(0xffea413c);
                Drawable iconDrawable = CallalinConfig.getCurrentActivity().getResources().getDrawable(R.drawable.toutiao__ic_subscribe_2);
                holder.subscribeButton.setCompoundDrawablesWithIntrinsicBounds(iconDrawable, null, null, null);
                holder.subscribeButton.setBackgroundResource(R.drawable.toutiao__subscribe_btn_selector_2);
                holder.subscribeButton.setVisibility(View.VISIBLE);
                holder.moreButton.setVisibility(View.GONE);
            }

            @Override
            public void onSubscribeCheckDone() {
                // Once the check is done, the subscribe button gives way to the more button.
                holder.rightLayout.setVisibility(View.VISIBLE);
                holder.subscribeButton.setVisibility(View.GONE);
                holder.moreButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSubscribeSuccess() {
            }
        });

        // The whole row opens the account page with the incoming type "subscribe_channel"; this is
        // separate from the subscribe button's own click handling.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TordaRiaPageActivity.startWithIncomingType(entity.tordaRiaId, "subscribe_channel");
                EventUtil.onEvent("头条-订阅频道-订阅更多自媒体号-列表页-自媒体内容-点击总量");
            }
        });
    }

    @Override
    public int getItemCount() {
        // Covers the public items field being set to null, which then shows an empty list.
        return items == null ? 0 : items.size();
    }

    public static class TordaRiaViewHolder extends RecyclerView.ViewHolder {

        public ImageView avatarView;
        public TextView nameView;
        public TextView countView;
        public TextView subscribeButton;
        public TextView moreButton;
        public ViewGroup rightLayout;

        /**
         * Inflates the row with attachToRoot false because RecyclerView adds the view itself, then
         * caches each child view that onBindViewHolder uses.
         */
        public TordaRiaViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.toutiao__suscribe_tordaria_item, parent, false));
            avatarView = itemView.findViewById(R.id.img_tordaria_avatar);
            nameView = itemView.findViewById(R.id.tv_tordaria_name);
            countView = itemView.findViewById(R.id.tv_subscribe_count);
            rightLayout = itemView.findViewById(R.id.layout_right);
            subscribeButton = itemView.findViewById(R.id.tv_subscribe);
            moreButton = itemView.findViewById(R.id.tv_more);
        }
    }
}
