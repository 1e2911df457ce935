package app.lib.car.main.feature.compare;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.callalin.drunkremind.android.model.CarInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The compared cars in a row, each with its name (a tap opens the car) and a remove action.
 */
public class CompositeCompareAdapter extends RecyclerView.Adapter<CompositeCompareAdapter.Holder> {

    public interface OnCarListener {
        void onCarDetail(CarInfo carInfo, int index);

        void onCarRemove(CarInfo carInfo, int index);
    }

    public List<CarInfo> cars = new ArrayList<>();
    public OnCarListener onCarListener;

    public void setOnCarListener(OnCarListener onCarListener) {
        this.onCarListener = onCarListener;
    }

    public void setCars(List<CarInfo> cars) {
        this.cars = cars != null ? new ArrayList<>(cars) : new ArrayList<CarInfo>();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout card = new LinearLayout(parent.getContext());
        card.setOrientation(LinearLayout.VERTICAL);
        int width = (int) (160 * parent.getResources().getDisplayMetrics().density);
        card.setLayoutParams(new RecyclerView.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView name = new TextView(parent.getContext());
        TextView remove = new TextView(parent.getContext());
        remove.setText("删除");
        card.addView(name);
        card.addView(remove);
        final Holder holder = new Holder(card, name, remove);
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = holder.getAdapterPosition();
                if (onCarListener != null && index >= 0) {
                    onCarListener.onCarDetail(cars.get(index), index);
                }
            }
        });
        holder.remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = holder.getAdapterPosition();
                if (onCarListener != null && index >= 0) {
                    onCarListener.onCarRemove(cars.get(index), index);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        CarInfo car = cars.get(position);
        holder.name.setText(car.title != null ? car.title : car.getCarName());
    }

    @Override
    public int getItemCount() {
        return cars.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView remove;

        Holder(View itemView, TextView name, TextView remove) {
            super(itemView);
            this.name = name;
            this.remove = remove;
        }
    }
}
