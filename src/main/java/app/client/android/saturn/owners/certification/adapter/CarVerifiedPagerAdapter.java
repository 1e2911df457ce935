package app.client.android.saturn.owners.certification.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import app.core.utils.DensityUtils;
import app.debug.tools.ImageLoader;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.sdk.model.CarVerifyListJsonData;

import java.util.ArrayList;
import java.util.List;

/**
 * The owner's certified cars, one page each: the series' logo and name, the number plate, and
 * whether the certification has passed its review.
 */
public class CarVerifiedPagerAdapter extends PagerAdapter {
    private final Context context;
    private final List<CarVerifyListJsonData> data = new ArrayList<>();

    public CarVerifiedPagerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the cars; null clears them.
     */
    public void setData(List<CarVerifyListJsonData> cars) {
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
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    /**
     * Pages are rebuilt after setData, so they always show the current cars.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        CarVerifyListJsonData car = data.get(position);
        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER);
        ImageView logo = new ImageView(context);
        int size = DensityUtils.dip2px(64);
        page.addView(logo, new LinearLayout.LayoutParams(size, size));
        ImageLoader.displayImageWithPlaceholder(logo, car.getCarSerialLogo() != null ? car.getCarSerialLogo() : car.getCarBrandLogo(),
                R.drawable.saturn__tag_detail_round_bg);
        TextView name = new TextView(context);
        name.setText(car.getCarSerialName());
        page.addView(name);
        TextView carNo = new TextView(context);
        carNo.setText(car.getCarNo() == null ? "" : String.valueOf(car.getCarNo()));
        page.addView(carNo);
        TextView status = new TextView(context);
        status.setText(car.getAuditStatus() == 1 ? "已认证" : "审核中");
        page.addView(status);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
