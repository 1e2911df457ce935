package app.buycar.filter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.core.util.StringUtils;
import cn.callalin.drunkremind.android.lib.model.entity.SeriesSaleRankEntity;
import cn.callalin.drunkremind.android.ui.DnaSettings;
import cn.callalin.android.optimus.lib.fragment.Range;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Binds the best-selling series row: a title with the city and the price range, then one line a series
 * (its place, names and count); a click on a series tells the listener the series and its position.
 */
public class SeriesSaleRankBinder extends ItemViewBinder<SeriesSaleRankItem, SeriesSaleRankBinder.ViewHolder> {

    public interface OnSeriesClickListener {
        void onSeriesClick(SeriesSaleRankEntity sale, int position);
    }

    private OnSeriesClickListener clickListener;

    public void setClickListener(OnSeriesClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull SeriesSaleRankItem item) {
        holder.container.removeAllViews();
        TextView title = new TextView(holder.container.getContext());
        String range = DnaSettings.getInstance(holder.container.getContext()).getRangeText(new Range(item.getMinPrice(), item.getMaxPrice()));
        title.setText((StringUtils.isNotEmpty(item.getCityName()) ? item.getCityName() + " " : "") + range + " 热销车系");
        holder.container.addView(title);
        if (item.getData() == null) {
            return;
        }
        for (int i = 0; i < item.getData().size(); i++) {
            final SeriesSaleRankEntity sale = item.getData().get(i);
            final int position = i;
            TextView line = new TextView(holder.container.getContext());
            line.setText(sale.getRank() + "  " + sale.getBrandName() + " " + sale.getSeriesName() + "  " + sale.getCount() + "辆");
            line.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onSeriesClick(sale, position);
                    }
                }
            });
            holder.container.addView(line);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        LinearLayout container = new LinearLayout(parent.getContext());
        container.setOrientation(LinearLayout.VERTICAL);
        container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(container);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final LinearLayout container;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            container = (LinearLayout) itemView;
        }
    }
}
