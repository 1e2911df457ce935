package app.compare.adapter;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Rows of a side by side comparison: the left car's entry and the right car's entry of each pair;
 * a missing side shows empty.
 */
abstract class PairRowAdapter<T> extends RecyclerView.Adapter<PairRowAdapter.Holder> {
    public final List<Pair<T, T>> pairs;

    PairRowAdapter(List<Pair<T, T>> pairs) {
        this.pairs = pairs;
    }

    abstract String textOf(T entry);

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView left = new TextView(parent.getContext());
        TextView right = new TextView(parent.getContext());
        row.addView(left, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        row.addView(right, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return new Holder(row, left, right);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Pair<T, T> pair = pairs.get(position);
        holder.left.setText(pair.first == null ? "" : textOf(pair.first));
        holder.right.setText(pair.second == null ? "" : textOf(pair.second));
    }

    @Override
    public int getItemCount() {
        return pairs == null ? 0 : pairs.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView left;
        final TextView right;

        Holder(LinearLayout row, TextView left, TextView right) {
            super(row);
            this.left = left;
            this.right = right;
        }
    }
}
