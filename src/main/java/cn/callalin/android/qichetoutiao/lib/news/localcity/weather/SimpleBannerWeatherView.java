package cn.callalin.android.qichetoutiao.lib.news.localcity.weather;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.framework.mvp.ItemView;

/**
 * The weather banner of the local city channel: the weather's icon, the temperature and its
 * description, and the "choose city" link. Hidden (rootView) until the weather is loaded.
 */
public class SimpleBannerWeatherView extends LinearLayout implements ItemView {

    public final View rootView;
    public final ImageView imgWeatherIcon;
    public final TextView tvTemp;
    public final TextView tvWeatherDes;
    public final TextView selectCityView;

    public SimpleBannerWeatherView(Context context) {
        this(context, null);
    }

    public SimpleBannerWeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = dp(12);
        setPadding(padding, dp(8), padding, dp(8));
        rootView = this;

        imgWeatherIcon = new ImageView(context);
        addView(imgWeatherIcon, new LayoutParams(dp(36), dp(36)));

        tvTemp = new TextView(context);
        tvTemp.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        tvTemp.setTextColor(Color.parseColor("#333333"));
        tvTemp.setPadding(dp(8), 0, dp(8), 0);
        addView(tvTemp, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        tvWeatherDes = new TextView(context);
        tvWeatherDes.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvWeatherDes.setTextColor(Color.parseColor("#666666"));
        addView(tvWeatherDes, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        selectCityView = new TextView(context);
        selectCityView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        selectCityView.setTextColor(Color.parseColor("#2196f3"));
        selectCityView.setText("切换城市");
        addView(selectCityView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        setVisibility(GONE);
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public View getView() {
        return this;
    }
}
