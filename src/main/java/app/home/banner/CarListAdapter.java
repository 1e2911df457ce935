/*
 * Turns CarInfo items into list rows for a multitype RecyclerView binder, using either a big
 * layout with a paging image carousel or a small layout with one thumbnail. onCreateViewHolder
 * picks the layout from bigMode, and the holder looks up only the views that layout has.
 * onBindViewHolder then fills the text, price drop, labels and rating, and wires clicks for
 * opening the detail page, favoriting, comparing and a one-tap price query. The display flags are
 * public fields read at bind time, so they take effect on the next bind. Favorite, compare and
 * browse state come from shared singletons, while queriedIds belongs to the adapter and spans
 * every row it binds.
 */
package app.home.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import app.favorite.sync.BrowseHistorySync;
import app.favorite.sync.FavoriteSyncManager;
import app.favorite.sync.ResultCallback;
import app.clue.dialog.ClueSubmitDialog;
import app.clue.dialog.QueryConfigFetcher;
import app.modules.car.lib.ui.compare.CompareManager;
import app.format.price.ActivityStateUtils;
import app.format.price.PriceFormatter;
import app.format.DateFormatter;
import app.format.NumberFormatter;
import app.core.util.ToastUtils;
import app.format.UserCarLabelHelper;
import app.core.util.CollectionUtils;
import app.core.utils.Logger;
import app.core.util.NetworkUtils;
import app.core.util.StringUtils;
import app.modules.core.base.utils.ToastHelper;
import app.image.ImageLoader;
import app.core.statistics.StatisticsManager;

import cn.callalin.drunkremind.android.lib.R;
import cn.callalin.drunkremind.android.lib.detail.BuyCarDetailActivity;
import cn.callalin.drunkremind.android.lib.model.entity.QueryConfig;
import cn.callalin.drunkremind.android.model.CarInfo;

import com.viewpagerindicator.LinePageIndicator;

import me.drakeet.multitype.ItemViewBinder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import me.angeldevil.autoscrollviewpager.AutoScrollViewPager;

/**
 * One binder instance serves every row of its type, so any state kept on it, such as queriedIds,
 * is shared by all of those rows.
 */
public class CarListAdapter extends ItemViewBinder<CarInfo, CarListAdapter.CarViewHolder> {
    public Context context;
    /**
     * The label appended to statistics events; when it is empty, row and image clicks send no
     * event. toggleFavorite also compares it with fixed strings to choose a source code.
     */
    public String statName = "";
    /**
     * In small mode this shows the full-width divider and hides the bottom divider. It is set
     * through setSelectMode.
     */
    public boolean selectMode;
    public boolean showFavorite = true;
    public boolean showCompare = false;
    public boolean showRating = false;
    public boolean showLabels = true;
    public boolean showQueryPrice = false;

    /**
     * Ids of cars whose price query has been sent from this adapter; those rows render the "已询价"
     * state and ignore further taps. Nothing in this class removes entries, so the set lasts as
     * long as the adapter.
     */
    public Set<String> queriedIds = new HashSet<>();
    /**
     * Chooses both the inflated layout and the bind branch. It must match the holders already
     * created, since a small holder has no imagePager and a big holder has no carImage.
     */
    public boolean bigMode;

    public OnCarClickListener carClickListener;
    public OnQueryPriceListener queryPriceListener;

    /**
     * Leaves the other flags at their defaults: small layout, favorites shown, labels shown, and
     * compare, rating and price query hidden.
     */
    public CarListAdapter(Context context, String statName) {
        this.context = context;
        this.statName = statName;
    }

    public CarListAdapter(Context context, String statName, boolean selectMode, boolean showFavorite,
                          FragmentManager fragmentManager) {
        this.context = context;
        this.statName = statName;
        this.showFavorite = showFavorite;
    }

    /**
     * These setters change only the flags; rows already on screen keep their look until they are
     * bound again.
     */
    public void setShowFavorite(boolean showFavorite) {
        this.showFavorite = showFavorite;
    }

    public void setShowCompare(boolean showCompare) {
        this.showCompare = showCompare;
    }

    public void setShowLabels(boolean showLabels) {
        this.showLabels = showLabels;
    }

    public void setShowQueryPrice(boolean showQueryPrice) {
        this.showQueryPrice = showQueryPrice;
    }

    public void setShowRating(boolean showRating) {
        this.showRating = showRating;
    }

    /*
    支持大图模式
     */
    public CarListAdapter(Context context, boolean isBigPictureMode, String carSourcePage) {
        this.context = context;
        // Fixes the big or small layout for every row this adapter creates.
        bigMode = isBigPictureMode;
        statName = carSourcePage;
    }

    public CarListAdapter(Context context, String statName, FragmentManager fragmentManager, boolean showFavorite) {
        this.context = context;
        this.statName = statName;
        this.showFavorite = showFavorite;
    }

    public CarListAdapter(Context context, boolean isBigPictureMode, String carSourcePage, boolean selectMode,
                          FragmentManager fragmentManager) {
        this.context = context;
        bigMode = isBigPictureMode;
        statName = carSourcePage;
    }

    /**
     * The layout choice and the boolean passed to the holder both come from bigMode, so the
     * holder's lookups always match the inflated layout.
     */
    @NonNull
    @Override
    public CarViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater,
                                            @NonNull ViewGroup parent) {
        if (bigMode) {
            return new CarViewHolder(layoutInflater.inflate(R.layout.optimus__car_item_view_big, parent, false), true);
        } else {
            return new CarViewHolder(layoutInflater.inflate(R.layout.optimus__car_item_view_small, parent, false), false);
        }

    }

    public void setCarClickListener(OnCarClickListener carClickListener) {
        this.carClickListener = carClickListener;
    }

    /**
     * The price-query click handler calls this listener directly, so it has to be set before rows
     * with showQueryPrice enabled can be tapped.
     */
    public void setQueryPriceListener(OnQueryPriceListener queryPriceListener) {
        this.queryPriceListener = queryPriceListener;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    /**
     * Runs on every recycle. Each visibility, color and image is set in both branches so a reused
     * row never keeps the previous car's state, and each listener is rebuilt to capture the
     * current car.
     */
    @Override
    public void onBindViewHolder(@NonNull CarViewHolder holder,
                                 @NonNull final CarInfo car) {
        // 汽车链接
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The statistics event is skipped when the adapter has no statName.
                if (StringUtils.isNotEmpty(statName)) {
                    StatisticsManager.onEvent(context,
                            "ershouche-6", "点击 " + statName);
                }
                // The title is greyed right away to mark the car as viewed, using the same color
                // bind applies for cars in browse history. The detail page opens before the
                // optional listener is told.
                holder.modelName.setTextColor(context.getResources().getColor(R.color.optimus__black_40));
                BuyCarDetailActivity.start(context, car);
                if (carClickListener != null) carClickListener.onCarClick(context, car);
            }
        });

        if (bigMode) {
            // Keeps at most the first four images. For example, six images give four pages, two
            // images give two pages, and a null car or empty image list gives zero pages.
            final List bigImages = new ArrayList<>();
            if (car != null && CollectionUtils.isNotEmpty(car.carImages)) {
                if (car.carImages.size() >= 4) {
                    bigImages.addAll(car.carImages.subList(0, 4));
                } else {
                    bigImages.addAll(car.carImages);
                }
            }

            // Repeats the row click action, so tapping a carousel image behaves like tapping the
            // row.
            holder.imagePager.setOnPageClickListener(new AutoScrollViewPager.OnPageClickListener() {
                @Override
                public void onPageClick(AutoScrollViewPager origin, int position) {
                    if (StringUtils.isNotEmpty(statName)) {
                        StatisticsManager.onEvent(context,
                                "ershouche-6", "点击 " + statName);
                    }
                    holder.modelName.setTextColor(context.getResources().getColor(R.color.optimus__black_40));
                    BuyCarDetailActivity.start(context, car);
                    if (carClickListener != null) carClickListener.onCarClick(context, car);
                }
            });
            // A new PagerAdapter is created on every bind, so a recycled holder pages through the
            // images of its current car.
            holder.imagePager.setAdapter(new PagerAdapter() {
                @Override
                public int getCount() {
                    return bigImages != null ? bigImages.size() : 0;
                }

                @Override
                public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                    // instantiateItem returns the page view itself as the key, so identity
                    // comparison is enough.
                    return view == object;
                }

                @NonNull
                @Override
                public Object instantiateItem(@NonNull ViewGroup container, int position) {
                    // bigImages is a prefix of car.carImages, so the page at a given position loads
                    // car.carImages at that same position.
                    View itemView = LayoutInflater.from(container.getContext()).inflate(
                            R.layout.optimus__buy_car_list_big_mode_viewpager_item, container, false);
                    Logger.log("optimus", "bigPictureMode 加载大图");
                    ImageView picture = (ImageView) itemView.findViewById(R.id.iv_big_car);
                    // getCount keeps position below the size of bigImages, and that size is never
                    // larger than carImages.
                    if (car != null && CollectionUtils.isNotEmpty(car.carImages) && position <= car.carImages.size()) {
                        ImageLoader.display(picture, car.carImages.get(position).big);
                    }
                    // The page must be attached here; the pager shows only views that
                    // instantiateItem adds to the container.
                    container.addView(itemView);
                    return itemView;
                }

                @Override
                public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                    // Removes exactly the view that instantiateItem returned for this page.
                    container.removeView((View) object);
                }
            });
            // The indicator is attached after the adapter is set, so it reads this car's page
            // count.
            holder.pageIndicator.setViewPager(holder.imagePager);
        } else {
            // 汽车展示图
            if (car.image != null) {
                // This is the small-layout branch, where bigMode is false, so the small image is
                // the one loaded.
                ImageLoader.display(holder.carImage, bigMode ? car.image.big : car.image.small);
            } else {
                // Clearing the drawable stops a recycled row from showing the previous car's photo
                // while the car has no image.
                holder.carImage.setImageDrawable(null);
            }
            // 横线
            holder.horizontalDivider.setVisibility(selectMode ? View.VISIBLE : View.GONE);
            holder.bottomDivider.setVisibility(selectMode ? View.GONE : View.VISIBLE);
            // 收藏按钮
            holder.favoriteIcon.setVisibility(selectMode ? View.GONE : View.VISIBLE);
        }
        // 降价金额
        holder.depreciateLayout.setVisibility((car.decline != null && car.decline > 0) ? View.VISIBLE : View.GONE);

        // Below 10000 the drop is shown as plain yuan, for example 8000 becomes "¥8000". At 10000
        // or more the value goes through PriceFormatter.formatTenThousand and gets the 万
        // (ten-thousand) suffix.
        if (car.decline != null && car.decline > 0) {
            String depreciateMoneyStr = "¥" + car.decline;
            if (car.decline >= 10000) {
                depreciateMoneyStr = "¥" + PriceFormatter.formatTenThousand(car.decline) + "万";
            }
            holder.depreciateMoney.setText(depreciateMoneyStr);
        }

        // 车类型
        holder.modelName.setText(car.getDisplayShortName() + " " +
                (car.year != null ? car.year + "款 " : " ") + car.modelName);
        // Cars already in browse history get the grey title and all others get normal black. Both
        // branches are needed because holders are reused.
        if (BrowseHistorySync.getInstance().hasBrowseHistory(car.getId())) {
            holder.modelName.setTextColor(context.getResources().getColor(R.color.optimus__black_40));
        } else {
            holder.modelName.setTextColor(context.getResources().getColor(R.color.optimus__font_black_color));
        }

        // 汽车日期
        holder.dateText.setText(DateFormatter.format(car.boardTime));
        // 公里
        float miles = car.mileage / 10000f;
        // Mileage is divided by 10000 as a float to express it in 万公里. For example, 35000 becomes
        // 3.5, which NumberFormatter.format then formats with the precision argument 2.
        holder.milesText.setText(String.format("%s万公里", NumberFormatter.format(miles, 2)));
        // 地点
        holder.locationText.setText(car.cityName);
        // 价格
        holder.priceText.setText(car.getOnSalePrice(2).replace("万",""));
        // 标签
        if (showLabels && CollectionUtils.isNotEmpty(car.labels)) {
            // The label strip appears only when labels are enabled and the car has at least one
            // label. showQueryPrice is passed through so the label helper can adjust to it.
            holder.labelLayout.setVisibility(View.VISIBLE);
            UserCarLabelHelper.bindLabelsWithOption(holder.labelLayout, car.labels, showQueryPrice);
        } else {
            holder.labelLayout.setVisibility(View.GONE);
        }

        // 收藏
        holder.favoriteIcon.setVisibility(showFavorite ? View.VISIBLE : View.GONE);
        // Favorite state is read fresh from the shared manager on each bind, so changes made
        // elsewhere show up when the row is next bound.
        boolean isFavorited = FavoriteSyncManager.getInstance().isFavorite(car.getId());
        holder.favoriteIcon.setImageResource(isFavorited ? R.drawable.optimus__car_item_favorited :
                R.drawable.optimus__car_item_unfavorited);
        holder.favoriteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The car's own statName takes precedence over the adapter's in the event text. If
                // both are empty, no event is sent.
                if (StringUtils.isNotEmpty(car.statName)) {
                    StatisticsManager.onEvent(context,
                            "ershouche-6", "点击" + car.statName + "-收藏");
                } else if (StringUtils.isNotEmpty(statName)) {
                    StatisticsManager.onEvent(context,
                            "ershouche-6", "点击" + statName + "-收藏");
                }

                // State is re-read at tap time instead of using the bind-time value, so the toggle
                // follows whatever the manager holds now.
                boolean isFavorited = FavoriteSyncManager.getInstance().isFavorite(car.getId());
                toggleFavorite(car, isFavorited, holder);
            }
        });
        // With showCompare off, the icon is hidden and no click handler is installed by this bind.
        if (showCompare) {
            holder.compareIcon.setVisibility(View.VISIBLE);
            //对比
            if (CompareManager.getCompareList().contains(car.getId())) {
                holder.compareIcon.setImageResource(R.drawable.optimus__bangwozhaoche_bi_selected);
            } else {
                holder.compareIcon.setImageDrawable(ActivityStateUtils.tintDrawable(context,
                        R.drawable.optimus__bangwozhaoche_bi,
                        ContextCompat.getColor(context,
                                R.color.optimus__black_40)));
            }
            holder.compareIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping adds the car when it is absent and removes it when present, updating
                    // the icon in place without a rebind.
                    if (!CompareManager.getCompareList().contains(car.getId())) {
                        StatisticsManager.onEvent(v.getContext(),
                                "ershouche-6", "点击 买车列表-车源信息-添加对比");
                        // CompareManager decides when the list is full; the toast states a limit
                        // of 25 cars.
                        if (CompareManager.getCompareList().isFull()) {
                            ToastUtils.show(String.format(Locale.getDefault(), "最多添加%1$d辆车",
                                    25));
                        } else {
                            CompareManager.getCompareList().add(car);
                            ToastUtils.show("添加对比成功");
                            holder.compareIcon.setImageResource(R.drawable.optimus__bangwozhaoche_bi_selected);
                        }
                    } else {
                        CompareManager.getCompareList().remove(car.getId());
                        ToastUtils.show("取消对比成功");
                        // This local context comes from the icon view and is used only for tinting
                        // the drawable.
                        Context context = holder.compareIcon.getContext();
                        holder.compareIcon.setImageDrawable(ActivityStateUtils.tintDrawable(context,
                                R.drawable.optimus__bangwozhaoche_bi,
                                ContextCompat.getColor(context,
                                        R.color.optimus__black_40)));
                    }
                }
            });
        } else {
            holder.compareIcon.setVisibility(View.GONE);
        }

        // 评分
        if (showRating) {
            holder.rankingLayout.setVisibility(View.VISIBLE);
            // The bar takes the car's star value directly.
            holder.ratingBar.setRating(car.star);
        } else {
            holder.rankingLayout.setVisibility(View.GONE);
        }


        // 询价按钮: 已询价/一键询价
        if (showQueryPrice) {
            // Both states set the background, text color and label, because a recycled row may
            // have shown the other state.
            if (queriedIds.contains(car.id)) {
                holder.queryPriceText.setBackground(holder.queryPriceText.getContext().getResources().getDrawable(R.drawable.optimus__bg_one_key_quiry_price));
                holder.queryPriceText.setTextColor(holder.queryPriceText.getContext().getResources().getColor(R.color.optimus__black_alpha_40));
                holder.queryPriceText.setText("已询价");
            } else {
                holder.queryPriceText.setBackground(holder.queryPriceText.getContext().getResources().getDrawable(R.drawable.optimus__bg_one_key_quiry_price_default));
                holder.queryPriceText.setTextColor(holder.queryPriceText.getContext().getResources().getColor(R.color.optimus__orange_red_color));
                holder.queryPriceText.setText("一键询价");
            }
            holder.queryPriceText.setVisibility(View.VISIBLE);
            holder.queryPriceText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cars already queried are ignored, so the listener fires at most once per car
                    // id for this adapter.
                    if (queriedIds.contains(car.id)) {
                        return;
                    }
                    // The network check comes before the id is recorded, so an offline tap leaves
                    // the row in its unqueried state for a later retry.
                    if (!NetworkUtils.isConnected()) {
                        ToastHelper.show("请检查网络连接!");
                        return;
                    }

                    // The id is recorded and the row restyled before the listener runs, so the
                    // queried look stays even if the listener does slow work.
                    queriedIds.add(car.id);
                    holder.queryPriceText.setBackground(holder.queryPriceText.getContext().getResources().getDrawable(R.drawable.optimus__bg_one_key_quiry_price));
                    holder.queryPriceText.setTextColor(holder.queryPriceText.getContext().getResources().getColor(R.color.optimus__black_alpha_40));
                    holder.queryPriceText.setText("已询价");
                    queryPriceListener.onQueryPrice(car);
                }
            });
        } else {
            holder.queryPriceText.setVisibility(View.GONE);
        }

    }

    /**
     * Both branches work through asynchronous callbacks from FavoriteSyncManager and show a toast
     * with the result. After an add attempt, whether it succeeded or not, the callback fetches a
     * QueryConfig for the car and then opens a ClueSubmitDialog.
     */
    public final void toggleFavorite(final CarInfo car, boolean isFavorited, final CarViewHolder holder) {
        if (isFavorited) {
            FavoriteSyncManager.getInstance().removeFavoriteAsync(car.id, new ResultCallback<Boolean>() {
                @Override
                public void onResult(Boolean success) {
                    if (success) {
                        ToastUtils.show("成功取消收藏");
                    } else {
                        ToastUtils.show("取消收藏失败");
                    }
                }
            });
        } else {
            FavoriteSyncManager.getInstance().addFavoriteAsync(car, new ResultCallback<Boolean>() {
                @Override
                public void onResult(Boolean success) {
                    if (success) {
                        ToastUtils.show("成功加入收藏");
                    } else {
                        ToastUtils.show("收藏失败,您最多只能收藏30辆车。");
                    }
                    // Checks run in order: the adapter statName first ("猜你喜欢" gives 1, "亮点配置"
                    // gives 20), then the car's statName ("同价位推荐" gives 19, "同车系推荐" gives 18), and
                    // anything else stays 0. For example, an adapter named "猜你喜欢" showing a car
                    // tagged "同车系推荐" yields 1.
                    int source = 0;
                    if (StringUtils.isNotEmpty(statName) && statName.equals("猜你喜欢")) {
                        source = 1;
                    } else if (StringUtils.isNotEmpty(statName) && statName.equals("亮点配置")) {
                        source = 20;
                    } else if (StringUtils.isNotEmpty(car.statName) && car.statName.equals("同价位推荐")) {
                        source = 19;
                    } else if (StringUtils.isNotEmpty(car.statName) && car.statName.equals("同车系推荐")) {
                        source = 18;
                    }
                    QueryConfigFetcher.fetch(car.getId(), source, new QueryConfigFetcher.QueryConfigCallback() {
                        @Override
                        public void onConfigReady(QueryConfig config) {
                            // The dialog needs a support FragmentManager, so it appears only when
                            // the adapter's context is an AppCompatActivity; otherwise the fetched
                            // config goes unused.
                            if (context instanceof AppCompatActivity) {
                                FragmentManager manager = ((AppCompatActivity) context).getSupportFragmentManager();
                                ClueSubmitDialog.newInstance(3, car, config).show(manager, null);
                            }
                        }
                    });


                }
            });
        }
    }

    /**
     * Holds the views of one row. In big mode carImage, horizontalDivider and bottomDivider stay
     * null, and in small mode imagePager and pageIndicator stay null.
     */
    public static class CarViewHolder extends RecyclerView.ViewHolder {
        public View rootView; // 点击事件
        public AutoScrollViewPager imagePager; // 图片滚动
        public LinePageIndicator pageIndicator; // 滚动指示器
        public ImageView carImage; // 车型图

        public FrameLayout depreciateLayout; // 降价金额布局
        public TextView depreciateMoney; // 降价金额
        public TextView modelName; // 车型
        public TextView dateText; // 日期
        public TextView milesText; // 公里
        public TextView locationText; // 地址
        public TextView priceText; // 价格
        public LinearLayout labelLayout; // 标签

        public ImageView compareIcon; // 对比
        public View bottomDivider; //地步横线
        public View horizontalDivider; //横线
        public ImageView favoriteIcon; // 收藏

        //排名评分
        public LinearLayout rankingLayout;
        public AppCompatRatingBar ratingBar;
        public TextView queryPriceText;

        public CarViewHolder(View itemView, boolean bigPictureMode) {
            super(itemView);
            // 图片
            if (bigPictureMode) {
                imagePager = itemView.findViewById(R.id.big_mode_viewpager);
                // Pages up to five positions away stay alive, and since bind supplies at most four
                // images, every page of a car stays in memory.
                imagePager.setOffscreenPageLimit(5);
                imagePager.setScrollFactor(5.0);
                pageIndicator = itemView.findViewById(R.id.viewpager_indicator);
            } else {
                carImage = itemView.findViewById(R.id.iv_car);
                horizontalDivider = itemView.findViewById(R.id.line_whole_horizontal);
                bottomDivider = itemView.findViewById(R.id.bottom_divider);
            }

            // 点击事件
            rootView = itemView.findViewById(R.id.root_view);

            // 降价金额
            depreciateLayout = itemView.findViewById(R.id.fl_depreciate);
            depreciateMoney = itemView.findViewById(R.id.tv_depreciate_money);

            // 车类型
            modelName = itemView.findViewById(R.id.tv_model_name);

            // 汽车日期
            dateText = itemView.findViewById(R.id.tv_date);
            // 公里
            milesText = itemView.findViewById(R.id.tv_miles);
            // 地点
            locationText = itemView.findViewById(R.id.tv_location);
            // 价格
            priceText = itemView.findViewById(R.id.tv_price);

            // 单位
            TextView unitText = itemView.findViewById(R.id.tv_unit);

            // 标签
            labelLayout = itemView.findViewById(R.id.ll_label);

            // 对比
            compareIcon = itemView.findViewById(R.id.iv_compare);

            // 收藏
            favoriteIcon = itemView.findViewById(R.id.iv_favor);

            //评分，排名
            rankingLayout = itemView.findViewById(R.id.ll_ranking_super_value);
            ratingBar = itemView.findViewById(R.id.rating_star_car);

            // Looked up in both layouts; bind decides whether it is visible from showQueryPrice.
            queryPriceText = itemView.findViewById(R.id.tv_quiry_price);
        }
    }

    /**
     * Called after the detail activity has been started, from both the row click and the carousel
     * page click.
     */
    public interface OnCarClickListener {
        void onCarClick(Context context, CarInfo car);
    }

    /**
     * Called once per car id for the adapter's lifetime, after the row already shows the queried
     * state.
     */
    public interface OnQueryPriceListener {
        void onQueryPrice(CarInfo car);
    }

}
