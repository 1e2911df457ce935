package app.stage.sale;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.binder.BaseItemBinder;
import app.format.CarDetailLauncher;

import cn.callalin.drunkremind.android.model.CarInfo;

/**
 * A car of the instalment list: its name, then its down payment and monthly payment; a tap opens
 * the car.
 */
public class CarSaleStageAdapter extends BaseItemBinder<CarInfo, CarSaleStageAdapter.Holder> {

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new Holder(inflater.inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, @NonNull final CarInfo car) {
        holder.name.setText(car.title != null ? car.title : car.getCarName());
        StringBuilder terms = new StringBuilder();
        if (car.downPayment != null) {
            terms.append("首付").append(car.downPayment).append("元");
        }
        if (car.monthlyPayment != null) {
            terms.append(terms.length() > 0 ? "  " : "").append("月供").append(car.monthlyPayment).append("元");
        }
        holder.terms.setText(terms);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CarDetailLauncher.open(v.getContext(), car, false);
            }
        });
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final TextView name;
        public final TextView terms;

        public Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(android.R.id.text1);
            terms = itemView.findViewById(android.R.id.text2);
        }
    }
}
