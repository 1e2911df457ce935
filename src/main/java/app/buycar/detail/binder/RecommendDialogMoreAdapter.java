/*
 * Shows the "more" row at the bottom of a recommendation dialog and reports taps to a
 * caller-supplied listener. The view holder records the layout's own text for the row before any
 * binding happens, so each bind can either show the item's title or put that default back. Taps go
 * only to the listener passed in the constructor, which may be null.
 */
package app.buycar.detail.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.core.util.StringUtils;

import cn.callalin.drunkremind.android.lib.R;
import cn.callalin.drunkremind.android.lib.model.entity.RecommendDialogMoreItem;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 推荐弹窗中“更多”条目的绑定器
 *
 */
public class RecommendDialogMoreAdapter extends ItemViewBinder<RecommendDialogMoreItem,
        RecommendDialogMoreAdapter.RecommendDialogMoreViewHolder> {

    /**
     * Set once in the constructor; may be null, in which case taps on the row do nothing.
     */
    private OnMoreClickListener listener;

    public RecommendDialogMoreAdapter(OnMoreClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecommendDialogMoreViewHolder holder,
                                 @NonNull RecommendDialogMoreItem item) {
        // A null or empty title restores the layout's default text.
        String moreText = item.getTitle();
        // Recycled holders may still show an earlier item's title, so both branches set the text
        // explicitly.
        if (StringUtils.isNotEmpty(moreText)) {
            holder.moreText.setText(moreText);
        } else {
            holder.moreText.setText(holder.defaultMoreText);
        }
        // A new listener replaces the previous one on every bind, so a recycled row never reports
        // for an earlier item.
        holder.bottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked on each click rather than at construction, because a null listener is
                // allowed.
                if (null != listener) {
                    listener.onMoreClick();
                }
            }
        });
    }

    @Override
    @NonNull
    public RecommendDialogMoreViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                            @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.optimus__recommned_dialog_more_binder_view, parent, false);
        return new RecommendDialogMoreViewHolder(view);
    }

    public static class RecommendDialogMoreViewHolder extends RecyclerView.ViewHolder {
        LinearLayout bottomLayout;
        TextView moreText;
        CharSequence defaultMoreText;

        public RecommendDialogMoreViewHolder(@NonNull View itemView) {
            super(itemView);
            bottomLayout = itemView.findViewById(R.id.ll_bottom);
            moreText = itemView.findViewById(R.id.tv_more);
            // Read right after inflation, before any bind overwrites the text, so it keeps the
            // layout's own value for later restores.
            defaultMoreText = moreText.getText();
        }
    }

    public interface OnMoreClickListener {
        void onMoreClick();
    }
}
