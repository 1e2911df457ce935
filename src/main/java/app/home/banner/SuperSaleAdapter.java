/*
 * Binds a home-page special-sale card made of a horizontal list of cars and a "more" button. Each
 * bind gives the list a new CarListAdapter over the item's cars, and a new button listener that
 * shares the same list. Each car cell shows an image, a badge chosen by data source, the name,
 * board time and mileage, a price with its unit shrunk, and a star rating; tapping a cell opens
 * that car's detail screen. The more button opens the filter screen, narrowed either by data
 * source or by the first configured label.
 */
package app.home.banner;

import android.graphics.Rect;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.utils.DensityUtils;
import app.core.util.CollectionUtils;
import app.buycar.filter.ConstantsHolder;
import app.format.price.ActivityStateUtils;
import app.format.price.SpanTextBuilder;
import app.image.ImageLoader;
import app.core.statistics.StatisticsManager;
import app.binder.BaseItemBinder;

import cn.callalin.drunkremind.android.lib.R;
import cn.callalin.drunkremind.android.lib.buycar.FilterParam;
import cn.callalin.drunkremind.android.lib.detail.BuyCarDetailActivity;
import cn.callalin.drunkremind.android.model.CarInfo;

import java.util.Collections;
import java.util.List;

public class SuperSaleAdapter extends BaseItemBinder<SuperSaleModel, SuperSaleAdapter.SuperSaleViewHolder> {

    @Override
    public void onBindViewHolder(@NonNull SuperSaleAdapter.SuperSaleViewHolder holder, @NonNull SuperSaleModel item) {
        // Final so the button listener can capture it; the list may be null, which the loop below
        // checks before iterating.
        final List<CarInfo> cars = item.getCars();
        // A new adapter on each bind means a recycled card always shows the current item's cars.
        holder.listView.setAdapter(new CarListAdapter(cars));
        holder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Data source 17 marks special-sale cars
                boolean isTemaiCar = false;
                // The scan stops at the first car from source 17: for cars with sources 3, 17 and
                // 5, the flag is set on the second car and the third is never checked.
                if (cars != null) {
                    for (CarInfo carInfo : cars) {
                        if (carInfo.dataSource == 17) {
                            isTemaiCar = true;
                            break;
                        }
                    }
                }
                FilterParam filterParam = new FilterParam();
                if (isTemaiCar) {
                    filterParam.setDataSource(17);
                } else {
                    // With no source-17 car, the filter uses the first entry of
                    // ConstantsHolder.labels, which must then hold at least one entry or get(0)
                    // throws.
                    filterParam.setLabel(Collections.singletonList(ConstantsHolder.labels.get(0).getParam()));
                }
                ActivityStateUtils.startFilter(v.getContext(), filterParam, -1);
                StatisticsManager.onEvent(v.getContext(), "ershouche-6", "点击 首页-超值特卖-更多");
            }
        });
    }

    @NonNull
    @Override
    public SuperSaleAdapter.SuperSaleViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new SuperSaleAdapter.SuperSaleViewHolder(inflater.inflate(R.layout.optimus__super_sale_item, parent, false));
    }

    public static class SuperSaleViewHolder extends RecyclerView.ViewHolder {
        TextView moreButton;
        RecyclerView listView;

        public SuperSaleViewHolder(View view) {
            super(view);
            moreButton = view.findViewById(R.id.tv_super_sale_item_more);
            listView = view.findViewById(R.id.rv_super_sale_item);
            // The layout manager and spacing decoration are attached once per holder, so rebinding
            // never stacks extra decorations.
            listView.setLayoutManager(new LinearLayoutManager(listView.getContext(), RecyclerView.HORIZONTAL, false));
            listView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // Each cell gets 4dp on both sides, so neighbouring cells sit 8dp apart and
                    // the list edges get 4dp.
                    outRect.set(DensityUtils.dip2px(4), 0, DensityUtils.dip2px(4), 0);
                }
            });
        }
    }

    private static class CarListAdapter extends RecyclerView.Adapter<CarItemViewHolder> {
        private List<CarInfo> cars;

        CarListAdapter(List<CarInfo> cars) {
            this.cars = cars;
        }

        @Override
        public void onBindViewHolder(CarItemViewHolder holder, int position) {
            final CarInfo car = cars.get(position);

            // A car with no image object passes a null URL to the loader instead of failing on
            // car.image.small.
            ImageLoader.display(holder.carImage, car.image == null ? null : car.image.small);
            // Source-17 cars get one badge drawable and every other source gets the other,
            // matching the flag the more button checks.
            if (car.dataSource == 17) {
                holder.labelImage.setImageResource(R.drawable.optimus__shouye_temai);
            } else {
                holder.labelImage.setImageResource(R.drawable.optimus__shouye_chaozhi);
            }
            holder.carName.setText(car.getDisplayShortName());

            SpanTextBuilder infoBuilder = new SpanTextBuilder();
            infoBuilder.appendValue(car.getDisplayedBoardTime());
            infoBuilder.appendColor(" | ", holder.itemView.getContext(), R.color.optimus__black_10);
            infoBuilder.appendValue(car.getDisplayedMileage());
            holder.carInfo.setText(infoBuilder);

            String price = car.getOnSalePrice(2);
            // The price is split at its first 万 so the unit renders at size 12: for "12.50万", i is
            // 5, giving "12.50" at normal size and a smaller "万". A missing unit (i = -1) or one
            // at index 0 falls to the plain branch.
            int i = price.indexOf("万");
            if (i > 0 && i < price.length()) {
                SpanTextBuilder priceBuilder = new SpanTextBuilder();
                priceBuilder.append(price.substring(0, i));
                priceBuilder.appendSize(price.substring(i), 12);
                holder.priceView.setText(priceBuilder);
            } else {
                SpanTextBuilder priceBuilder = new SpanTextBuilder();
                priceBuilder.append(price);
                holder.priceView.setText(priceBuilder);
            }

            holder.ratingBar.setRating(car.star);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsManager.onEvent(v.getContext(), "ershouche-6", "点击 首页-超值特卖-车源详情");
                    // Each cell's listener captures its own car, so a tap opens the car bound to
                    // that cell at the time.
                    BuyCarDetailActivity.start(v.getContext(), car);
                }
            });
        }

        @Override
        public int getItemCount() {
            return CollectionUtils.size(cars);
        }

        @Override
        public CarItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CarItemViewHolder(
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.optimus_super_sale_item_car, parent, false));
        }
    }

    private static class CarItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView carImage;
        private ImageView labelImage;
        private TextView carName;
        private TextView carInfo;
        private TextView priceView;
        private RatingBar ratingBar;

        CarItemViewHolder(View view) {
            super(view);

            // View.setClipToOutline exists only from API 21, so older devices draw the cell
            // without clipping it to its outline.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                view.setClipToOutline(true);
            }

            carImage = view.findViewById(R.id.iv_super_sale_item_car_image);
            labelImage = view.findViewById(R.id.iv_super_sale_item_car_label);
            carName = view.findViewById(R.id.tv_super_sale_item_car_name);
            carInfo = view.findViewById(R.id.tv_super_sale_item_car_info);
            priceView = view.findViewById(R.id.tv_super_sale_item_car_price);
            ratingBar = view.findViewById(R.id.rating_super_sale_item_car_score);
        }
    }
}
