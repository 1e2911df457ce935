/*
 * Binds a list of gold-medal merchants to a home-page row holding an auto-scrolling pager with a
 * line indicator. Each bind installs a fresh PagerAdapter over the current merchant list. Pages
 * are inflated on demand and filled with the merchant's image, name, on-sale count and address;
 * tapping a page opens the merchant's page through the URL router. After the adapter is set, the
 * indicator is attached, auto-scroll starts, and the indicator is hidden unless there are at least
 * two merchants.
 */
package app.home.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import app.core.util.CollectionUtils;
import app.core.utils.Logger;
import app.image.ImageLoader;
import cn.callalin.drunkremind.android.lib.R;
import cn.callalin.drunkremind.android.model.GoldMedalCarInfoItem;
import cn.callalin.drunkremind.android.model.GoldMedalMerchantEntity;
import com.viewpagerindicator.LinePageIndicator;
import app.binder.BaseItemBinder;
import webview.router.UrlRouterHolder;

import java.util.List;

import me.angeldevil.autoscrollviewpager.AutoScrollViewPager;

public class GoldMedalCarouselAdapter extends BaseItemBinder<GoldMedalCarInfoItem, GoldMedalCarouselAdapter.CarouselViewHolder> {

    public GoldMedalCarouselAdapter(Context context) {
    }

    @Override
    public void onBindViewHolder(@NonNull final CarouselViewHolder holder, @NonNull GoldMedalCarInfoItem goldMedalCarInfoItem) {
        // Captured by the anonymous adapter below, so the pages reflect the list present at this
        // bind.
        final List<GoldMedalMerchantEntity> merchants = goldMedalCarInfoItem.getGoldMedalMerchantList();
        // A new adapter per bind replaces the previous entry's pages when a holder is recycled.
        holder.pager.setAdapter(new PagerAdapter() {

            @Override
            public int getCount() {
                // A null list reports zero pages, so instantiateItem is never asked for a page
                // while merchants is null.
                return merchants != null ? merchants.size() : 0;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
                // Each page object is its own view, so an identity comparison is enough.
                return view == o;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View view = LayoutInflater.from(container.getContext()).inflate(R.layout.optimus__homepage_gold_medal_item, container, false);
                ImageView imageView = view.findViewById(R.id.iv_gold_medal_item_image);
                TextView nameTv = view.findViewById(R.id.tv_gold_medal_item_name);
                TextView numTv = view.findViewById(R.id.tv_gold_medal_item_number);
                TextView addressTv = view.findViewById(R.id.tv_gold_medal_item_address);

                // The pager only asks for positions from 0 to getCount() - 1, so this index stays
                // within the list.
                final GoldMedalMerchantEntity merchant = merchants.get(position);
                // The image is loaded only when a small image exists; otherwise the layout's
                // default image stays.
                if (merchant.getCarImage() != null && merchant.getCarImage().small != null) {
                    ImageLoader.displayImage(imageView, merchant.getCarImage().small);
                }
                nameTv.setText(merchant.getMerchantName());
                // The on-sale count is appended to a fixed label; a count of 7 shows the label
                // followed by 7.
                numTv.setText("在售: " + merchant.getSalingNum());
                addressTv.setText(merchant.getMerchantAddress());

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The same URL is built twice, once for the debug log and once for the
                        // router; both insert the merchant id into the path.
                        Logger.debug("tag", "onClick--url:" + String.format("http://m.dealer.example/d/%s/?from=app-detail", merchant.getId()));
                        UrlRouterHolder.open(String.format("http://m.dealer.example/d/%s/?from=app-detail", merchant.getId()));
                    }
                });

                // A view-based pager adapter must add the page to the container before returning
                // it; destroyItem removes it again.
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });

        // The indicator is attached after setAdapter so that it sees the new page count.
        holder.indicator.setViewPager(holder.pager);

        // Auto-scroll starts on every bind, even with zero or one page.
        holder.pager.startAutoScroll(5000);
        // With zero or one merchant there is nothing to page between, so the indicator is hidden.
        if (CollectionUtils.size(merchants) <= 1) {
            holder.indicator.setVisibility(View.GONE);
        } else {
            holder.indicator.setVisibility(View.VISIBLE);
        }
    }

    @NonNull
    @Override
    public CarouselViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        // Reuses the hot-stages row layout; the holder looks up the same pager and indicator ids
        // that HotStagesAdapter uses.
        return new CarouselViewHolder(layoutInflater.inflate(R.layout.optimus__homepage_hot_stages_item, viewGroup, false));
    }

    public static class CarouselViewHolder extends RecyclerView.ViewHolder {
        private AutoScrollViewPager pager;
        private LinePageIndicator indicator;

        public CarouselViewHolder(@NonNull View itemView) {
            super(itemView);
            pager = itemView.findViewById(R.id.pager_today_recommendation);
            indicator = itemView.findViewById(R.id.indicator_today_recommendation);
            // Up to five pages on each side are kept alive, so cycling through the carousel does
            // not re-inflate them. These settings are applied once per holder rather than per
            // bind.
            pager.setOffscreenPageLimit(5);
            pager.setScrollFactor(5);
        }
    }
}
