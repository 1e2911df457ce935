package app.shared.base.social.owners.certification.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.utils.DensityUtils;
import app.debug.tools.ImageLoader;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.sdk.model.CarModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The cars waiting for their owner's certification: the car's picture, its name and its number
 * plate.
 */
public class CarListAdapter extends BaseAdapter {
    private final Context context;
    private final List<CarModel> data = new ArrayList<>();

    public CarListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the cars; null clears them.
     */
    public void setData(List<CarModel> cars) {
        data.clear();
        if (cars != null) {
            data.addAll(cars);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public CarModel getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row;
        if (convertView instanceof LinearLayout) {
            row = (LinearLayout) convertView;
        } else {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            int padding = DensityUtils.dip2px(12);
            row.setPadding(padding, padding, padding, padding);
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            row.addView(image, new LinearLayout.LayoutParams(DensityUtils.dip2px(80), DensityUtils.dip2px(54)));
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(padding, 0, 0, 0);
            texts.addView(new TextView(context));
            texts.addView(new TextView(context));
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        CarModel car = data.get(position);
        ImageLoader.displayImageWithPlaceholder((ImageView) row.getChildAt(0), car.getCarImageUrl(), R.drawable.saturn__tag_detail_round_bg);
        LinearLayout texts = (LinearLayout) row.getChildAt(1);
        ((TextView) texts.getChildAt(0)).setText(car.getCarName());
        ((TextView) texts.getChildAt(1)).setText(car.getCarNo() == null ? "" : String.valueOf(car.getCarNo()));
        return row;
    }
}
