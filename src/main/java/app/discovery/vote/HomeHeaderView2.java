/*
 * Builds the header of a recommendation feed inside a caller-supplied LinearLayout: an optional
 * horizontal row of media icons and an optional horizontal strip of hot images. Each section view
 * is inflated fresh and appended to the container. bind runs the media binder before the hot
 * binder, so the icons sit above the images. Each binder first removes the view it added last
 * time, so rebinding does not stack copies. Calling bindMediaSection alone later appends the icon
 * row after the hot strip. Each strip gets its own adapter, which fixes item sizes once from the
 * screen width and opens a page through the URL router on tap.
 */
package app.discovery.vote;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.util.ScreenUtils;
import app.common.image.ImageLoader;
import app.core.util.CollectionUtils;
import app.core.util.StringUtils;
import app.image.ImageUtils;
import webview.router.UrlRouterHolder;

import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.entity.HomeHeaderHolderEntity;

import java.util.List;

/**
 * 汽车头条推荐流 header
 */
public final class HomeHeaderView2 {
    /**
     * Taken from the container, so inflation and dp conversion use the container's context.
     */
    public Context context;
    public LinearLayout container;
    /**
     * The last views added to the container; each binder keeps its own field so the next call can
     * remove exactly that view. Both are null until a non-empty section is bound.
     */
    public RecyclerView mediaList;
    public LinearLayout hotLayout;

    public HomeHeaderView2(LinearLayout container) {
        this.container = container;
        this.context = container.getContext();
    }

    public void bind(HomeHeaderHolderEntity.RecommendMediaSection mediaSection, HomeHeaderHolderEntity.RecommendHotSection hotSection) {
        bindMediaSection(mediaSection);
        bindHotSection(hotSection);
    }

    public final void bindMediaSection(final HomeHeaderHolderEntity.RecommendMediaSection mediaSection) {
        if (mediaList != null) {
            container.removeView(mediaList);
        }
        // An empty or null section still removes the old row but adds nothing, which hides the
        // section.
        if (mediaSection != null && CollectionUtils.isNotEmpty(mediaSection.itemList)) {
            // 横向媒体ICON列表
            mediaList = (RecyclerView) LayoutInflater.from(context).inflate(
                    R.layout.toutiao__news_home_car_entry_icons, container, false);
            container.addView(mediaList);
            LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            mediaList.setLayoutManager(manager);
            mediaList.setAdapter(new MediaIconAdapter(context, mediaSection.itemList));
        }
    }

    public final void bindHotSection(final HomeHeaderHolderEntity.RecommendHotSection hotSection) {
        if (hotLayout != null) {
            container.removeView(hotLayout);
        }
        if (hotSection != null && CollectionUtils.isNotEmpty(hotSection.itemList)) {
            // 横向热门图片列表
            hotLayout = (LinearLayout) LayoutInflater.from(context).inflate(
                    R.layout.toutiao__news_home_car_entry_hots, container, false);
            container.addView(hotLayout);
            // Looked up inside the newly inflated strip, so each bind works on that copy's own
            // title and list.
            RecyclerView recyclerView = (RecyclerView) hotLayout.findViewById(R.id.recyclerView);
            TextView titleTv = (TextView) hotLayout.findViewById(R.id.titleTv);

            // An empty title is hidden with GONE so the strip has no blank title line.
            if (StringUtils.isNotEmpty(hotSection.title)) {
                titleTv.setVisibility(View.VISIBLE);
                titleTv.setText(hotSection.title);
            } else {
                titleTv.setVisibility(View.GONE);
            }
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            recyclerView.setAdapter(new HotImageAdapter(context, hotSection.itemList));
        }
    }

    public final class MediaIconAdapter extends RecyclerView.Adapter<MediaIconHolder> {

        public final Context context;
        public final List<HomeHeaderHolderEntity.RecommendMediaIconEntity> items;
        public final int itemHeight;
        public final int itemWidth;

        /**
         * Sizes come from the whole screen width, not the container's. With 5 or fewer items the
         * width is split evenly: 1080px across 4 items gives 270px each. With more items, five fit
         * into the width minus 20dp: at density 3 that is (1080-60)/5 = 204px, and the sixth
         * begins in the remaining 60px. itemCount is never 0 here, because bindMediaSection only
         * creates the adapter for a non-empty list. Height is fixed at 86dp.
         */
        public MediaIconAdapter(Context context, List<HomeHeaderHolderEntity.RecommendMediaIconEntity> items) {
            this.context = context;
            this.items = items;
            DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();

            int realW = dm.widthPixels;
            itemHeight = ScreenUtils.dpToPx(context, 86);
            int itemCount = items.size();
            if (itemCount <= 5) {
                itemWidth = realW / itemCount;
            } else {
                itemWidth = (realW - ScreenUtils.dpToPx(context, 20)) / 5;
            }
        }

        @Override
        public void onBindViewHolder(MediaIconHolder holder, int position) {
            final HomeHeaderHolderEntity.RecommendMediaIconEntity item = items.get(position);
            ImageUtils.loadUrlCropped(holder.icon, item.avatar, -1,-1,null);
            holder.titleView.setText(item.name);
            //点击打开自媒体详情
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlRouterHolder.open("http://toutiao.nav.callalin.cn/tordaRia/detail?tordaRiaId=" + item.tordaRiaId);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public MediaIconHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.toutiao__news_home_car_entry_icon_item, parent, false);
            ImageView icon = (ImageView) itemView.findViewById(R.id.icon);
            TextView titleView = (TextView) itemView.findViewById(R.id.textView);

            // The item was inflated against the parent, so it normally already has layout params
            // and only their size is replaced. The null branch covers a layout without them.
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(itemWidth, itemHeight);
            } else {
                layoutParams.width = itemWidth;
                layoutParams.height = itemHeight;
            }
            itemView.setLayoutParams(layoutParams);
            return new MediaIconHolder(itemView, icon, titleView);
        }
    }

    public final class HotImageAdapter extends RecyclerView.Adapter<HotImageHolder> {

        public final Context context;
        public final List<HomeHeaderHolderEntity.RecommendHotImageEntity> items;
        public final int itemWidth;
        public final int itemHeight;

        /**
         * Keeps a 160:89 image ratio, with integer division truncating. At 1080px and density 3
         * with up to 2 items, the width is (1080-3*36)/2 = 486 and the height 486*89/160 = 270.
         * With more items, 19dp more is taken off: (1080-108-57)/2 = 457 wide and 254 high.
         */
        public HotImageAdapter(Context context, List<HomeHeaderHolderEntity.RecommendHotImageEntity> items) {
            this.context = context;
            this.items = items;
            DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
            int realW = dm.widthPixels;

            // 图片宽高比：160*89
            if (items.size() <= 2) {
                itemWidth = (realW - ScreenUtils.dpToPx(context, 12) * 3) / 2;
            } else {
                itemWidth = (realW - ScreenUtils.dpToPx(context, 12) * 3 - ScreenUtils.dpToPx(context, 19)) / 2;
            }
            itemHeight = itemWidth * 89 / 160;
        }

        @Override
        public void onBindViewHolder(HotImageHolder holder, int position) {
            final HomeHeaderHolderEntity.RecommendHotImageEntity item = items.get(position);
            String cover = item.cover;
            // New options per bind give each image 4dp rounded corners.
            ImageLoader.DisplayOptions options = new ImageLoader.DisplayOptions();
            options.setCornerRadius(ScreenUtils.dpToPx(context, 4));
            ImageLoader.display(cover, holder.image, options);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item's url goes to the router unchanged.
                    UrlRouterHolder.open(item.url);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public HotImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.toutiao__news_home_car_entry_hot_item, parent, false);
            ImageView imageView = (ImageView) itemView.findViewById(R.id.image);
            // Here the fixed size goes on the inner image rather than the whole item view, so the
            // rest of the item lays out around it.
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(itemWidth, itemHeight);
            } else {
                layoutParams.height = itemHeight;
                layoutParams.width = itemWidth;
            }
            imageView.setLayoutParams(layoutParams);
            return new HotImageHolder(itemView, imageView);
        }
    }

    /**
     * Carries the icon and title views found in onCreateViewHolder, so binding does not search the
     * item view again.
     */
    public final class MediaIconHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView titleView;

        public MediaIconHolder(View itemView, ImageView icon, TextView titleView) {
            super(itemView);
            this.icon = icon;
            this.titleView = titleView;
        }
    }

    public final class HotImageHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public HotImageHolder(View itemView, ImageView image) {
            super(itemView);
            this.image = image;
        }
    }
}
