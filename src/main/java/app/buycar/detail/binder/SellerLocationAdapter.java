/*
 * Binds the seller-location row: it shows the seller's address and, on tap, logs a statistics
 * event and opens a map screen for that address. The screen gets the car, a title built from the
 * car's short name, year and model, the address and its coordinates. With no car or no seller
 * info, the row is blanked and made inert.
 */
package app.buycar.detail.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.callalin.drunkremind.android.lib.R;
import cn.callalin.drunkremind.android.lib.detail.MapActivity;
import cn.callalin.drunkremind.android.lib.model.entity.SellerLocationItem;
import cn.callalin.drunkremind.android.model.CarInfo;
import cn.callalin.drunkremind.android.model.SellerInfo;

import app.core.statistics.StatisticsManager;

import me.drakeet.multitype.ItemViewBinder;

public class SellerLocationAdapter extends ItemViewBinder<SellerLocationItem, SellerLocationAdapter.SellerLocationViewHolder> {


    @Override
    public void onBindViewHolder(@NonNull SellerLocationViewHolder sellerLocationViewHolder, @NonNull SellerLocationItem item) {

        // Both values come from the same car object, and seller info is null whenever the car is.
        final CarInfo carInfo = item.getCarInfo() == null ? null : item.getCarInfo();
        final SellerInfo sellerInfo = item.getCarInfo() == null ? null : item.getCarInfo().sellerInfo;

        // Clearing both the text and the listener stops a recycled row from showing or opening an
        // earlier car's address.
        if (carInfo == null || sellerInfo == null) {
            sellerLocationViewHolder.addressText.setText(null);
            sellerLocationViewHolder.addressText.setOnClickListener(null);
            return;
        }

        sellerLocationViewHolder.addressText.setText(sellerInfo.address);
        sellerLocationViewHolder.addressText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsManager.onEvent(v.getContext(), "ershouche-6", "点击 车源详情-车源位置-定位");
                // The title is short name, a space, then "2018款 " when the year is set, or a
                // single space when it is not, then the model name; so a missing year leaves two
                // spaces between name and model.
                MapActivity.start(v.getContext(),
                        carInfo,
                        carInfo.getDisplayShortName() + " " + (carInfo.year == null ? " " : carInfo.year + "款 ") + carInfo.modelName,
                        sellerInfo.address,
                        sellerInfo.lat,
                        sellerInfo.lng);
            }
        });
    }

    @NonNull
    @Override
    public SellerLocationViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.optimus__buy_car_detail_seller_location, parent, false);
        return new SellerLocationViewHolder(view);
    }

    public static class SellerLocationViewHolder extends RecyclerView.ViewHolder {

        TextView addressText;

        public SellerLocationViewHolder(@NonNull View itemView) {
            super(itemView);
            addressText = itemView.findViewById(R.id.tv_buy_car_detail_seller_location);
        }
    }
}
