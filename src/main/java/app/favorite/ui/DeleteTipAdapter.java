/*
 * Binds a StringHolder to a single-text header row in a multitype list, inflating the delete-tip
 * layout and copying the holder's text into it. The constructor takes a Context but keeps nothing,
 * so the binder holds no state of its own between binds.
 */
package app.favorite.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.core.util.StringUtils;

import app.carlist.model.StringHolder;

import cn.callalin.drunkremind.android.lib.R;

import me.drakeet.multitype.ItemViewBinder;

public class DeleteTipAdapter extends ItemViewBinder<StringHolder, DeleteTipAdapter.DeleteTipViewHolder> {
    public DeleteTipAdapter(Context context) {

    }

    @Override
    public void onBindViewHolder(@NonNull DeleteTipAdapter.DeleteTipViewHolder holder, @NonNull StringHolder item) {
        // Empty text skips setText, so the TextView keeps what it last showed, either the layout's
        // own text or an earlier item's.
        if (StringUtils.isNotEmpty(item.getText())) {
            holder.tipText.setText(item.getText());
        }
    }

    @NonNull
    @Override
    public DeleteTipAdapter.DeleteTipViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        return new DeleteTipAdapter.DeleteTipViewHolder(inflater.inflate(R.layout.optimus__list_delete_item_tip_header_view, parent, false));
    }

    public static class DeleteTipViewHolder extends RecyclerView.ViewHolder {
        public TextView tipText;

        public DeleteTipViewHolder(View itemView) {
            super(itemView);
            // The tip view is found once here, so each bind only sets text.
            tipText = (TextView) itemView.findViewById(R.id.tv_tip);
        }
    }
}
