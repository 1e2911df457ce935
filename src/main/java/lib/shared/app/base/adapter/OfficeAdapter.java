package lib.shared.app.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ui.card.adapter.BaseDataAdapter;

import cn.callalin.drunkremind.android.model.CarManagerOfficeInfo;

import java.util.List;

/**
 * The vehicle-management offices, one row each: the name, then the address and phone.
 */
public class OfficeAdapter extends BaseDataAdapter<CarManagerOfficeInfo> {
    private final Context context;

    public OfficeAdapter(Context context, List<CarManagerOfficeInfo> offices) {
        this.context = context;
        this.data = offices;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        CarManagerOfficeInfo office = getItem(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(office.name);
        String phone = office.phone == null ? "" : "  " + office.phone;
        ((TextView) view.findViewById(android.R.id.text2)).setText((office.address == null ? "" : office.address) + phone);
        return view;
    }
}
