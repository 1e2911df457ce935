package app.lib.car.main.feature.compare;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.binder.BaseItemBinder;

/**
 * A row of the comparison list that shows one fixed text.
 */
abstract class TextRowBinder<T> extends BaseItemBinder<T, TextRowBinder.Holder> {

    abstract String text();

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        TextView view = (TextView) inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, @NonNull T item) {
        ((TextView) holder.itemView).setText(text());
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(TextView itemView) {
            super(itemView);
        }
    }
}
