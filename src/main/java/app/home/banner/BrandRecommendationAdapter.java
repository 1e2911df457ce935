/*
 * Shows a horizontal strip of recommended car brands and opens the filtered car list when one is
 * tapped. onBindViewHolder fills the holder's HorizontalElementView only when at least five brands
 * are present. It installs an element adapter that draws logos and names, then a click listener
 * that logs statistics and launches the listing through ActivityStateUtils. Entries with a
 * non-positive brand id are treated as a "more brands" tile in both drawing and click handling.
 * Data is set last, after the adapter and listener are in place.
 */
package app.home.banner;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.core.util.StringUtils;

import cn.callalin.android.optimus.lib.views.HorizontalElementView;
import cn.callalin.drunkremind.android.lib.R;
import cn.callalin.drunkremind.android.lib.buycar.FilterParam;
import cn.callalin.drunkremind.android.lib.model.entity.BrandRecommendation;
import cn.callalin.drunkremind.android.model.CarBrandInfo;

import app.format.price.ActivityStateUtils;

import app.image.ImageLoader;
import app.core.statistics.StatisticsManager;

import app.binder.BaseItemBinder;

import java.util.List;

public class BrandRecommendationAdapter extends BaseItemBinder<BrandRecommendation, BrandRecommendationAdapter.BrandRecommendationViewHolder> {
    /**
     * Used to post statistics events and to launch the listing screen from click handlers.
     */
    private Context context;

    public BrandRecommendationAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull BrandRecommendationViewHolder holder, @NonNull BrandRecommendation brandRecommendation) {
        // With a null list or fewer than five brands, nothing is bound and the holder keeps
        // whatever it showed before.
        if (brandRecommendation.getBrandList() != null && brandRecommendation.getBrandList().size() >= 5) {
            // Only the first five entries are shown; with eight brands, indices 0 to 4 are used.
            // subList returns a view backed by the original list.
            List<CarBrandInfo> brands = brandRecommendation.getBrandList().subList(0, 5);

            holder.brandList.setAdapter(new HorizontalElementView.ElementAdapter<CarBrandInfo>() {
                @Override
                public void bindElement(View contentView, CarBrandInfo item, int position) {
                    ImageView itemImage = contentView.findViewById(R.id.item_image);
                    TextView itemTitle = contentView.findViewById(R.id.item_title);
                    // Null elements leave the element's image and title as they are.
                    if (item == null) {
                        return;
                    }
                    // a non-positive brand id marks the "more brands" entry
                    if (item.brand <= 0) {
                        itemImage.setScaleType(ImageView.ScaleType.CENTER);
                        itemImage.setImageResource(R.drawable.optimus__more_hot_brand);
                        itemTitle.setText("更多");
                    } else {
                        // A real brand without a small logo URL is skipped completely, so neither
                        // its image nor its title is set.
                        if (item.logoUrl == null || TextUtils.isEmpty(item.logoUrl.small)) {
                            return;
                        }
                        // The scale type is set explicitly in both branches, so each element gets
                        // its own mode regardless of which kind of entry it showed before.
                        itemImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        ImageLoader.displayImage(itemImage, item.logoUrl.small);
                        // An empty brand name leaves the title text unchanged rather than clearing
                        // it.
                        if (StringUtils.isNotEmpty(item.brandName)) {
                            itemTitle.setText(item.brandName);
                        }
                    }
                }
            });

            holder.brandList.setOnItemClickListener(new HorizontalElementView.OnItemClickListener<CarBrandInfo>() {
                @Override
                public void onItemClick(View view, List allViews, CarBrandInfo selectedItem, int position) {
                    if (selectedItem == null) {
                        return;
                    }
                    // The "more" tile opens the listing with an empty FilterParam and mode 1; a
                    // real brand passes its id and name with -1.
                    if (selectedItem.brand <= 0) {
                        // Two events are posted for each tap, one under each statistics category.
                        StatisticsManager.onEvent(context, "ershouche-6", "点击 品牌车系-更多品牌");
                        StatisticsManager.onEvent(context, "optimus", "首页-更多品牌");
                        ActivityStateUtils.launch(context, new FilterParam(), 1);
                    } else {
                        StatisticsManager.onEvent(context, "ershouche-6", "点击 品牌车系-品牌推荐");
                        StatisticsManager.onEvent(context, "optimus", "首页-品牌");
                        FilterParam param = new FilterParam();
                        param.setBrandId(selectedItem.brand);
                        param.setBrandName(selectedItem.brandName);
                        ActivityStateUtils.launch(context, param, -1);
                    }

                }
            });
            // Supplying the data after the adapter and listener ensures the elements are drawn and
            // become clickable with the handlers for this bind.
            holder.brandList.setData(brands);
        }

    }


    @NonNull
    @Override
    public BrandRecommendationAdapter.BrandRecommendationViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.optimus__homepage_brand_recommendation_item, parent, false);
        return new BrandRecommendationViewHolder(view);
    }

    public static class BrandRecommendationViewHolder extends RecyclerView.ViewHolder {

        private HorizontalElementView<CarBrandInfo> brandList;

        public BrandRecommendationViewHolder(@NonNull View itemView) {
            super(itemView);
            brandList = itemView.findViewById(R.id.hev_brand_recommendation);
        }

    }
}
