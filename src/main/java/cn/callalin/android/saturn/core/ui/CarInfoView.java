package cn.callalin.android.saturn.core.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import cn.callalin.android.saturn.core.api.data.form.CarForm;

/**
 * The car picked for a post: its logo and name, an inquiry button, and a close mark that takes the
 * car away.
 */
public class CarInfoView extends LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {
    public final ImageView logoView;
    public final TextView nameView;
    public final TextView inquiry;
    public final TextView selectCarViewClose;
    public CarForm carForm;

    public CarInfoView(Context context) {
        this(context, null);
    }

    public CarInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        logoView = new ImageView(context);
        addView(logoView, new LayoutParams(size, size));
        nameView = new TextView(context);
        nameView.setPadding(padding, 0, padding, 0);
        addView(nameView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        inquiry = new TextView(context);
        inquiry.setText("询底价");
        inquiry.setTextColor(0xFF1DACF9);
        inquiry.setPadding(padding, 0, padding, 0);
        addView(inquiry);
        selectCarViewClose = new TextView(context);
        selectCarViewClose.setText("×");
        selectCarViewClose.setTextSize(18);
        addView(selectCarViewClose);
    }

    public View getSelectCarViewClose() {
        return selectCarViewClose;
    }

    public View getInquiry() {
        return inquiry;
    }

    /**
     * Shows the car; returns its id.
     */
    public long update(CarForm carForm) {
        this.carForm = carForm;
        nameView.setText(carForm == null ? null : carForm.getCarName());
        if (carForm != null && carForm.getCarLogo() != null) {
            Glide.with(logoView).load(carForm.getCarLogo()).into(logoView);
        } else {
            logoView.setImageDrawable(null);
        }
        return carForm == null ? 0 : carForm.getCarId();
    }

    @Override
    public View getView() {
        return this;
    }
}
