/*
 * Binds a list of cars on installment sale to an auto-scrolling pager row on the home page. Each
 * bind creates a new PagerAdapter over the car list. Each page shows the car's image, short name,
 * a down-payment line with the figure enlarged, and the city. A tap logs a statistics event and
 * opens the installment-sale screen preset to the car's brand and series. The custom indicator is
 * then bound to the pager and auto-scroll is started.
 */
package app.home.banner;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import app.format.price.PriceFormatter;
import app.image.ImageLoader;
import app.core.statistics.StatisticsManager;
import app.widget.PagerIndicatorView;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.select.car.library.model.entity.AscBrandEntity;
import cn.callalin.android.select.car.library.model.entity.AscSerialEntity;
import cn.callalin.drunkremind.android.lib.R;
import cn.callalin.drunkremind.android.lib.model.entity.HotStages;
import cn.callalin.drunkremind.android.lib.stagesale.StageSaleActivity;
import cn.callalin.drunkremind.android.model.CarInfo;
import app.binder.BaseItemBinder;

import java.util.List;

import me.angeldevil.autoscrollviewpager.AutoScrollViewPager;

public class HotStagesAdapter extends BaseItemBinder<HotStages, HotStagesAdapter.HotStagesViewHolder> {
    /**
     * Used only to start StageSaleActivity from page taps; statistics calls use the global config
     * context instead.
     */
    private Context context;

    public  HotStagesAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull HotStagesViewHolder holder, @NonNull HotStages hotStages) {
        // Captured by the page adapter; a null list yields zero pages, so cars.get is never called
        // on a null list.
        final List<CarInfo> cars = hotStages.getCarList();
        holder.pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return cars != null ? cars.size() : 0;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
                return view == o;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View view = LayoutInflater.from(container.getContext()).inflate(R.layout.optimus__homepage_hot_stages_item_item, container, false);
                ImageView imageView = view.findViewById(R.id.iv_today_recommendation_item_image);
                TextView nameTv = view.findViewById(R.id.tv_today_recommendation_item_name);
                TextView priceTv = view.findViewById(R.id.tv_today_recommendation_item_price);
                TextView cityTv = view.findViewById(R.id.tv_today_recommendation_item_city);
                // A null entry still produces a page with the layout's default content, and
                // tapping it only records the statistics event.
                final CarInfo info = cars.get(position);
                if (info != null) {
                    // Without an image, the drawable is cleared rather than left at the layout's
                    // default.
                    if (info != null && info.image != null) {
                        ImageLoader.displayImage(imageView, info.image.small);
                    } else {
                        imageView.setImageDrawable(null);
                    }
                    nameTv.setText(info.getDisplayShortName());
                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    // A zero down-payment ratio shows a fixed text and enlarges only the character
                    // at index 3, which is the 0 in that text, to 18dp.
                    if (info.downPaymentRatio == 0) {
                        builder.append("最低 0 首付");
                        builder.setSpan(new AbsoluteSizeSpan(18, true), 3, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        // The span starts at index 5, just past the five-character prefix. Its end
                        // is builder.length() evaluated after the amount is appended, so only the
                        // amount is enlarged and the unit appended next stays normal size.
                        // Example: if formatTenThousand returns "3.5", the span covers indexes 5
                        // to 8.
                        builder.append("首付低至 ").append(PriceFormatter.formatTenThousand(info.downPayment)).setSpan(new AbsoluteSizeSpan(18, true), 5, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.append(" 万");
                    }
                    priceTv.setText(builder);
                    cityTv.setText(info.cityName);
                }
                // A view-based pager adapter must add the page to the container before returning
                // it; destroyItem removes it.
                container.addView(view);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatisticsManager.onEvent(CallalinConfig.getContext(), "ershouche-6", "点击 热销分期车系");
                        if (info != null) {
                            AscBrandEntity brandEntity = new AscBrandEntity();
                            // A missing boxed brand or series id becomes -1; the id is unboxed
                            // only after the null check.
                            brandEntity.setId(info.brand != null ? (long)info.brand : -1);
                            brandEntity.setName(info.brandName);

                            AscSerialEntity serialEntity = new AscSerialEntity();
                            serialEntity.setId(info.series != null ? (long)info.series : -1);
                            // The series name fills both the full name and the abbreviation.
                            serialEntity.setNameAbbr(info.seriesName);
                            serialEntity.setName(info.seriesName);
                            StageSaleActivity.startWithBrand(context, brandEntity, serialEntity);
                        }
                    }
                });

                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });

        //设置 indicator中viewPager
        holder.indicator.setViewPager(holder.pager);

        // Auto-scroll starts on every bind. Unlike the gold-medal carousel, this binder never
        // changes the indicator's visibility.
        holder.pager.startAutoScroll(5000);

    }

    @NonNull
    @Override
    public HotStagesViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        return new HotStagesViewHolder(layoutInflater.inflate(R.layout.optimus__homepage_hot_stages_item, viewGroup, false));
    }

    public static class HotStagesViewHolder extends RecyclerView.ViewHolder {
        private AutoScrollViewPager pager;
        private PagerIndicatorView indicator;

        public HotStagesViewHolder(@NonNull View itemView) {
            super(itemView);
            pager = itemView.findViewById(R.id.pager_today_recommendation);
            indicator = itemView.findViewById(R.id.indicator_today_recommendation);
            // The offscreen limit and scroll factor are set once per holder, so they persist
            // across rebinds.
            pager.setOffscreenPageLimit(5);
            pager.setScrollFactor(5);
        }
    }
}
