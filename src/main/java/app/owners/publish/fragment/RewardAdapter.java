package app.owners.publish.fragment;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.callalin.android.saturn.owners.publish.model.RewardItem;

import java.util.List;
import java.util.Locale;

/**
 * The rewards an asker can offer, in a row: a tap selects one (and only one). Type 0 is paid in
 * score, type 1 in money.
 */
public class RewardAdapter extends RecyclerView.Adapter<RewardAdapter.ItemHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final List<RewardItem> items;
    private OnItemClickListener onItemClickListener;

    public RewardAdapter(List<RewardItem> items) {
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The item marked selected; the first one while none is.
     */
    public RewardItem getSelectedItem() {
        for (RewardItem item : items) {
            if (item.selected) {
                return item;
            }
        }
        return items.isEmpty() ? null : items.get(0);
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(parent.getContext());
        int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding / 2, padding, padding / 2);
        textView.setGravity(Gravity.CENTER);
        return new ItemHolder(textView);
    }

    @Override
    public void onBindViewHolder(final ItemHolder holder, int position) {
        RewardItem item = items.get(position);
        String unit = item.rewardType == 1 ? "元" : "积分";
        holder.textView.setText(String.format(Locale.getDefault(), "%d%s", item.amount, unit));
        holder.textView.setSelected(item.selected);
        holder.textView.setTextColor(item.selected ? Color.WHITE : Color.DKGRAY);
        holder.textView.setBackgroundColor(item.selected ? Color.rgb(0xFF, 0x7A, 0x00) : Color.rgb(0xEE, 0xEE, 0xEE));
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int clicked = holder.getAdapterPosition();
                if (clicked == RecyclerView.NO_POSITION) {
                    return;
                }
                for (int i = 0; i < items.size(); i++) {
                    items.get(i).selected = i == clicked;
                }
                notifyDataSetChanged();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(clicked);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final TextView textView;

        ItemHolder(TextView textView) {
            super(textView);
            this.textView = textView;
        }
    }
}
