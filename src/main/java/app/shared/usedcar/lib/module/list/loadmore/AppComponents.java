package app.shared.usedcar.lib.module.list.loadmore;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.binder.BaseItemBinder;

/**
 * The footer row of a paged car list: whether the next page loads, failed, or none is left.
 */
public class AppComponents extends BaseItemBinder<AppComponents.LoadMoreItem, AppComponents.Holder> {

    /**
     * The footer's state: 0 idle, 1 loading, 3 the load failed, 4 the network failed; and whether
     * more pages follow.
     */
    public static class LoadMoreItem {
        public int state;
        public boolean hasMore = true;

        public void setState(int state) {
            this.state = state;
        }

        /** A page arrived: the footer is idle again, and shows whether another follows. */
        public void setHasMore(boolean hasMore) {
            this.hasMore = hasMore;
            this.state = 0;
        }

        public boolean canLoadMore() {
            return hasMore && state != 1;
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        TextView view = new TextView(parent.getContext());
        view.setGravity(Gravity.CENTER);
        int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, @NonNull LoadMoreItem item) {
        String text;
        if (item.state == 1) {
            text = "正在加载…";
        } else if (item.state == 3) {
            text = "加载失败，上拉重试";
        } else if (item.state == 4) {
            text = "网络不给力，上拉重试";
        } else {
            text = item.hasMore ? "上拉加载更多" : "没有更多了";
        }
        ((TextView) holder.itemView).setText(text);
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public Holder(TextView itemView) {
            super(itemView);
        }
    }
}
