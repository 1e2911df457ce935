package app.widget.loadmore;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import me.drakeet.multitype.ItemViewBinder;

/**
 * The last row of a paged list: what loading the next page does. States: 0 idle (more pages follow), 1 loading,
 * 2 no more pages, 3 the load failed, 4 the network failed.
 */
public class LoadMoreBinder extends ItemViewBinder<LoadMoreBinder.LoadMoreItem, LoadMoreBinder.ViewHolder> {

    public static class LoadMoreItem {
        private int state;

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        /**
         * Whether the list loads more pages (the last page's hasMore): idle, or no more pages.
         */
        public void setLoading(boolean loading) {
            state = loading ? 0 : 2;
        }

        /**
         * No load runs and more pages follow: the next page may be asked for (again, after a failure).
         */
        public boolean canLoadMore() {
            return state != 1 && state != 2;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull LoadMoreItem item) {
        switch (item.getState()) {
            case 1:
                holder.stateText.setText("加载中...");
                break;
            case 2:
                holder.stateText.setText("没有更多了");
                break;
            case 3:
                holder.stateText.setText("加载失败");
                break;
            case 4:
                holder.stateText.setText("网络异常，请稍后重试");
                break;
            default:
                holder.stateText.setText("上拉加载更多");
                break;
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        TextView textView = new TextView(parent.getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(textView);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView stateText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            stateText = (TextView) itemView;
        }
    }
}
