package app.lib.car.main.feature.compare;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.binder.BaseItemBinder;

import cn.callalin.drunkremind.android.model.CarInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A car row of the comparison list with a tick box; it keeps the cars of its kind, which of them
 * are ticked (by car id), and the fresh details a search found.
 */
abstract class CarSelectBinder<T> extends BaseItemBinder<T, CarSelectBinder.Holder> {
    public List<T> cars = new ArrayList<>();
    public final Set<String> checkedIds = new LinkedHashSet<>();
    public final Map<String, CarInfo> freshCars = new HashMap<>();
    public CompareLimitListener limitListener;

    /** The car a row stands for; null when the row holds none. */
    abstract CarInfo carOf(T item);

    /** What the row shows after the car's name. */
    abstract String note(T item);

    public void setLimitListener(CompareLimitListener limitListener) {
        this.limitListener = limitListener;
    }

    /** New cars keep their ticks only where the car is still listed. */
    void setCars(List<T> list) {
        cars = list != null ? list : new ArrayList<T>();
        Set<String> ids = new LinkedHashSet<>();
        for (T item : cars) {
            CarInfo car = carOf(item);
            if (car != null) {
                ids.add(car.id);
            }
        }
        checkedIds.retainAll(ids);
    }

    public void updateCars(List<CarInfo> carInfoList) {
        if (carInfoList != null) {
            for (CarInfo car : carInfoList) {
                if (car != null && car.id != null) {
                    freshCars.put(car.id, car);
                }
            }
        }
    }

    public List<String> getCheckedIds() {
        return new ArrayList<>(checkedIds);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        CheckBox box = new CheckBox(parent.getContext());
        box.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(box);
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, @NonNull T item) {
        final CarInfo car = carOf(item);
        CheckBox box = (CheckBox) holder.itemView;
        CarInfo shown = car != null && freshCars.containsKey(car.id) ? freshCars.get(car.id) : car;
        String name = shown == null ? "" : (shown.title != null ? shown.title : shown.getCarName());
        String note = note(item);
        box.setText(note == null ? name : name + "  " + note);
        box.setOnCheckedChangeListener(null);
        box.setChecked(car != null && checkedIds.contains(car.id));
        box.setEnabled(car != null);
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                boolean refused = limitListener != null
                        && (checked ? limitListener.onSelectRequested() : limitListener.onDeselect());
                if (refused) {
                    button.setOnCheckedChangeListener(null);
                    button.setChecked(!checked);
                    button.setOnCheckedChangeListener(this);
                } else if (checked) {
                    checkedIds.add(car.id);
                } else {
                    checkedIds.remove(car.id);
                }
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(CheckBox itemView) {
            super(itemView);
        }
    }
}
