package app.base.car.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.callalin.drunkremind.android.model.CarInfo;
import cn.callalin.drunkremind.android.ui.widgets.CarView;

import java.util.List;

/**
 * A list of cars, one CarView a row.
 */
public class CarInfoAdapter extends BaseAdapter {
    public final Context context;
    public final List<CarInfo> cars;

    public CarInfoAdapter(Context context, List<CarInfo> cars) {
        this.context = context;
        this.cars = cars;
    }

    @Override
    public int getCount() {
        return cars == null ? 0 : cars.size();
    }

    @Override
    public CarInfo getItem(int position) {
        return cars.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CarView carView = convertView instanceof CarView ? (CarView) convertView : new CarView(context);
        carView.bind(getItem(position), false);
        return carView;
    }
}
