package cn.callalin.drunkremind.android.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import app.format.DateFormatter;
import app.format.NumberFormatter;
import app.image.ImageLoader;
import cn.callalin.drunkremind.android.lib.R;
import cn.callalin.drunkremind.android.model.CarInfo;

/**
 * A row of a car list: photo, name, registration, mileage, city, price and stars. itemClickEnabled
 * tells the list whether a tap on the row opens the car.
 */
public class CarView extends FrameLayout {

    public boolean itemClickEnabled = true;

    private final ImageView carImage;
    private final TextView nameView;
    private final TextView dateView;
    private final TextView milesView;
    private final TextView locationView;
    private final TextView priceView;
    private final View depreciateLayout;
    private final TextView depreciateView;

    public CarView(Context context) {
        this(context, null);
    }

    public CarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.optimus__car_item_view_small, this, true);
        carImage = findViewById(R.id.iv_car);
        nameView = findViewById(R.id.tv_model_name);
        dateView = findViewById(R.id.tv_date);
        milesView = findViewById(R.id.tv_miles);
        locationView = findViewById(R.id.tv_location);
        priceView = findViewById(R.id.tv_price);
        depreciateLayout = findViewById(R.id.fl_depreciate);
        depreciateView = findViewById(R.id.tv_depreciate_money);
    }

    /**
     * Shows the car; bigImage asks for the big photo instead of the small one.
     */
    public void bind(CarInfo car, boolean bigImage) {
        if (car == null) {
            return;
        }
        if (car.image != null) {
            ImageLoader.loadUrl(carImage, bigImage ? car.image.big : car.image.small, 0);
        } else {
            carImage.setImageDrawable(null);
        }
        nameView.setText(car.getDisplayShortName() + " " + (car.year != null ? car.year + "款 " : " ")
                + (car.modelName == null ? "" : car.modelName));
        dateView.setText(DateFormatter.format(car.boardTime));
        milesView.setText(car.mileage == null ? "-" : NumberFormatter.format(car.mileage / 10000f, 2) + "万公里");
        locationView.setText(car.cityName);
        priceView.setText(car.getOnSalePrice(2).replace("万", ""));
        ((RatingBar) findViewById(R.id.rating_star_car)).setRating(car.star);
        boolean declined = car.decline != null && car.decline > 0;
        depreciateLayout.setVisibility(declined ? VISIBLE : GONE);
        if (declined) {
            depreciateView.setText("¥" + car.decline);
        }
    }
}
