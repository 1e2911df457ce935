package app.buycar.filter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.carlist.model.EmptyHolderH;
import app.core.utils.DensityUtils;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Binds the line between the cars of the filter and the cars beyond it.
 */
public class EmptyHolderBinder extends ItemViewBinder<EmptyHolderH, EmptyHolderBinder.ViewHolder> {

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull EmptyHolderH item) {
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View line = new View(parent.getContext());
        line.setBackgroundColor(Color.LTGRAY);
        line.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(8.0f)));
        return new ViewHolder(line);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
