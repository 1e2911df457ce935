/*
 * RecyclerView holder base whose type parameter M names the row's model type; no member here uses
 * M.
 */
package app.news.list.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 *         item基类
 */
public abstract class BaseViewHolder<M> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
