package app.widget.loadmore;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import g.b.a.d_2;

/**
 * The last row of a paged list: what the next page's load is doing. States: 0 idle, 1 loading, 3 the load
 * failed, 4 the network failed.
 */
public class LoadMoreBinder extends d_2<LoadMoreBinder.LoadMoreItem, LoadMoreBinder.ViewHolder> {

    public static class LoadMoreItem {
        private int state;

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        /**
         * A load starting (state 1) or ending (idle, unless it failed meanwhile).
         */
        public void setLoading(boolean loading) {
            if (loading) {
                state = 1;
            } else if (state == 1) {
                state = 0;
            }
        }

        /**
         * No load runs: the next page may be asked for (again, after a failure).
         */
        public boolean canLoadMore() {
            return state != 1;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull LoadMoreItem item) {
        switch (item.getState()) {
            case 1:
                holder.stateText.setText("加载中...");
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
