package cn.callalin.android.selectcity.adapter.mvp;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.ui.framework.mvp.ItemView;

/**
 * One row of the city list: the city's name.
 */
public class CityListItemView extends FrameLayout implements ItemView {
    private final TextView cityName;

    public CityListItemView(Context context) {
        this(context, null);
    }

    public CityListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
        cityName = new TextView(context);
        cityName.setTextColor(Color.rgb(0x33, 0x33, 0x33));
        cityName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        cityName.setGravity(Gravity.CENTER_VERTICAL);
        cityName.setPadding(padding, padding, padding, padding);
        addView(cityName, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public static CityListItemView newInstance(ViewGroup parent) {
        return new CityListItemView(parent.getContext());
    }

    public TextView getCityName() {
        return cityName;
    }

    @Override
    public View getView() {
        return this;
    }
}
