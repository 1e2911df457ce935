package app.base.car.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.callalin.drunkremind.android.model.CarBrowseHistoryEntity;
import cn.callalin.drunkremind.android.ui.widgets.CarView;

import java.util.List;

/**
 * The cars the user has looked at, one CarView a row; itemClickEnabled tells whether a tap on a row opens the car.
 */
public class BrowseHistoryAdapter extends BaseAdapter {
    public final Context context;
    public final List<CarBrowseHistoryEntity> records;
    public final boolean itemClickEnabled;

    public BrowseHistoryAdapter(Context context, List<CarBrowseHistoryEntity> records, boolean itemClickEnabled) {
        this.context = context;
        this.records = records;
        this.itemClickEnabled = itemClickEnabled;
    }

    @Override
    public int getCount() {
        return records == null ? 0 : records.size();
    }

    @Override
    public CarBrowseHistoryEntity getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CarView carView = convertView instanceof CarView ? (CarView) convertView : new CarView(context);
        carView.itemClickEnabled = itemClickEnabled;
        carView.bind(getItem(position).toCarInfo(), false);
        return carView;
    }
}
