/*
 * Binds a row that offers to report the shown car. Tapping it logs a statistics event and opens
 * the report screen with the item's text. The Context given to the constructor is the one used to
 * start that screen, while the event uses the global context from the config.
 */
package app.buycar.detail.binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.drunkremind.android.lib.R;
import cn.callalin.drunkremind.android.ui.buycar.CarReportActivity;

import app.carlist.model.DefaultStringHolder;
import app.core.statistics.StatisticsManager;

import me.drakeet.multitype.ItemViewBinder;

public class ReportCarAdapter extends ItemViewBinder<DefaultStringHolder, ReportCarAdapter.ReportCarViewHolder> {

    /**
     * Used only to start the report screen; kept for as long as the adapter lives.
     */
    private Context context;

    public ReportCarAdapter(@NonNull Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull final ReportCarViewHolder reportCarViewHolder, @NonNull final DefaultStringHolder item) {
        // The click reads the item captured at bind time; rebinding a recycled holder installs a
        // new listener with the new item.
        reportCarViewHolder.reportText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsManager.onEvent(CallalinConfig.getContext(), "ershouche-6", "点击 举报该车");
                // The item's text is the only data passed on to the report screen.
                CarReportActivity.startReport(context, item.getText());
            }
        });
    }

    @NonNull
    @Override
    public ReportCarViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.optimus__buy_car_detail_report_car_binder_view, parent, false);
        return new ReportCarViewHolder(view);
    }


    public static class ReportCarViewHolder extends RecyclerView.ViewHolder {
        TextView reportText;

        public ReportCarViewHolder(@NonNull View itemView) {
            super(itemView);
            reportText = itemView.findViewById(R.id.report_tv);
        }
    }
}
