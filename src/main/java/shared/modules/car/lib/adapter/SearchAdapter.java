package shared.modules.car.lib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ui.card.adapter.BaseDataAdapter;
import cn.callalin.drunkremind.android.model.CarSearchSerial;

import java.util.ArrayList;
import java.util.List;

/**
 * The car series a keyword search found, one row each: the series and its brand.
 */
public class SearchAdapter extends BaseDataAdapter<CarSearchSerial> {
    private final Context context;

    public SearchAdapter(Context context, List<CarSearchSerial> items) {
        this.context = context;
        setItems(items);
    }

    public List<CarSearchSerial> getItems() {
        return data;
    }

    /** A null list shows no rows. Unlike setData, the caller notifies. */
    public void setItems(List<CarSearchSerial> items) {
        this.data = items != null ? items : new ArrayList<CarSearchSerial>();
    }

    @Override
    public CarSearchSerial getItem(int position) {
        return data.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        CarSearchSerial serial = data.get(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(serial.seriesName);
        ((TextView) view.findViewById(android.R.id.text2)).setText(serial.brandName);
        return view;
    }
}
