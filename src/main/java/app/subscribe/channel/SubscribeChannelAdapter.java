/*
 * Binds a ListView-style subscription channel list whose rows have five view types, chosen by each
 * entity's itemType: a "my subscriptions" header, a recommended header, an account row, a
 * "subscribe more" row and an ad banner. Account rows show the profile, its first article and a
 * right-hand control; that control's behaviour depends on the OpenWithToutiaoManager mode read at
 * bind time. In subscribe mode, a successful subscription moves the item to the top, strips the
 * non-account rows and hands the list to SubscribeChannelFragment.updateAdapter. Taps on the two
 * halves of an account row go to SubscribeActionListener, and toggleEditMode redraws each row to
 * hide or show its lower part.
 */
package app.subscribe.channel;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.DimensionUtils;
import app.common.TimeFormatter;
import app.common.image.ImageLoader;
import app.core.util.CollectionUtils;
import app.news.category.SubscribeButton;
import app.news.list.BaseListAdapter;
import app.open.OpenRequest;
import app.openwith.toutiao.BindCategory;
import app.openwith.toutiao.TordaRiaBindCategory;
import app.video.detail2.NewsUtils;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.advert.AdView;
import cn.callalin.android.qichetoutiao.lib.detail.OpenWithToutiaoManager;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import cn.callalin.android.qichetoutiao.lib.news.subscribe.category.SubscribeByCategoryActivity;
import cn.callalin.android.qichetoutiao.lib.news.subscribe.category_v2.SubscribeByCategoryV2Activity;
import cn.callalin.android.qichetoutiao.lib.news.subscribe.home.SubscribeDataListEntity;
import cn.callalin.android.qichetoutiao.lib.news.subscribe.search.SubscribeMoreListActivity;
import cn.callalin.android.qichetoutiao.lib.util.EventUtil;

import java.util.ArrayList;
import java.util.List;

public class SubscribeChannelAdapter extends BaseListAdapter<SubscribeDataListEntity> {

    /**
     * Checked at bind time, so rows bound before it is set get no top or bottom click handlers
     * until they are drawn again.
     */
    public SubscribeActionListener listener;
    /**
     * Read by bindTordaRiaItem on each bind; toggleEditMode flips it and triggers the redraw.
     */
    public boolean editMode = false;

    public SubscribeChannelAdapter(List<SubscribeDataListEntity> items) {
        super(items);
    }

    public void setListener(SubscribeActionListener listener) {
        this.listener = listener;
    }

    /**
     * Redraws every row so that bindTordaRiaItem applies the new editMode.
     */
    public void toggleEditMode() {
        editMode = !editMode;
        notifyDataSetChanged();
    }

    public void setEditMode(boolean editMode) {
    }

    @Override
    public int getViewTypeCount() {
        // itemType values 0 to 4 are used, so the count is 5; ListView expects each type to be
        // below this count.
        return 5;
    }

    @Override
    public int getItemViewType(int position) {
        // The entity's itemType is passed through as is, so it also selects the branch in
        // bindView.
        return items.get(position).itemType;
    }

    @Override
    public View bindView(final SubscribeDataListEntity item, int position, View convertView, final ViewGroup parent) {
        // ListView only hands back a convertView built for the same type, which lets each branch
        // reuse it with its own layout or cast.
        int itemType = getItemViewType(position);

        switch (itemType) {
            case 1:
                convertView = buildMyHeader(item, convertView, parent);  //我的订阅
                // My-subscriptions header: the more link opens the category subscription screen.
                convertView.findViewById(R.id.tv_subscribe_more).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SubscribeByCategoryActivity.launch(parent.getContext());
                    }
                });
                break;
            case 2:
                convertView = buildRecommendHeader(item, convertView, parent);  //推荐订阅
                // Recommended header: the more link opens SubscribeMoreListActivity titled "推荐订阅".
                convertView.findViewById(R.id.tv_subscribe_more).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SubscribeMoreListActivity.launch(parent.getContext(), -1, true, "推荐订阅", "头条-订阅频道-订阅号列表-搜索列表-申请入驻-点击总次数");
                    }
                });
                break;
            case 0:
                convertView = bindTordaRiaItem(item, convertView, parent);
                // Click handlers on the upper and lower halves are added only when a listener
                // exists, and both log the same event.
                if (listener != null) {
                    convertView.findViewById(R.id.layout_item_above).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onItemTopClick(item);
                            EventUtil.onEvent("头条-订阅频道-列表内容点击总数量");
                        }
                    });
                    convertView.findViewById(R.id.layout_item_bottom).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onItemBottomClick(item);
                            EventUtil.onEvent("头条-订阅频道-列表内容点击总数量");
                        }
                    });
                }
                break;
            case 3:
                // "Subscribe more" row: tapping its layout opens the v2 category screen.
                convertView = buildMoreItem(item, convertView, parent); // [订阅更多]
                convertView.findViewById(R.id.layout_subscribe_more_tordaria).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SubscribeByCategoryV2Activity.launch(parent.getContext());
                    }
                });
                break;
            case 4:
                AdView adView = null;
                // A fresh AdView is made only for a new row. A recycled type-4 view is already an
                // AdView, so the cast holds.
                if (convertView == null) {
                    adView = new AdView(parent.getContext());
                    convertView = adView;
                } else {
                    adView = (AdView) convertView;
                }
                if (convertView instanceof AdView) {
                    // Banner data is set on every bind so that a reused AdView shows this item's
                    // topBannerEntityList.
                    adView.setData(item.topBannerEntityList);
                    adView.setClickListenerForEvent(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventUtil.onEvent("头条-订阅频道-banner配置展示-点击总次数");
                        }
                    });
                }
                break;
        }
        return convertView;
    }

    /**
     * 构建推荐订阅的header
     */
    public final View buildRecommendHeader(SubscribeDataListEntity item, View convertView, ViewGroup parent) {
        // Uses the same layout as buildMyHeader; only the title text differs, and the more link is
        // hidden in both.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.toutiao__channel_subscribe_item_my, parent, false);
        }
        TextView titleNameView = (TextView) convertView.findViewById(R.id.tv_subscribe_title);
        titleNameView.setText("推荐订阅");
        View titleMoreView = convertView.findViewById(R.id.tv_subscribe_more);
        titleMoreView.setVisibility(View.GONE);
        return convertView;
    }


    /**
     * 构建ItemView
     */
    public final View buildMoreItem(SubscribeDataListEntity item, View convertView, ViewGroup parent) {
        // The more row has nothing to bind, so a recycled view is returned as is.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.toutiao__channel_subscribe_item_more, parent, false);
        }
        return convertView;
    }

    /**
     * 构建我的订阅的header
     */
    public final View buildMyHeader(SubscribeDataListEntity item, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.toutiao__channel_subscribe_item_my, parent, false);
        }
        TextView titleNameView = (TextView) convertView.findViewById(R.id.tv_subscribe_title);
        titleNameView.setText("我的订阅");
        View titleMoreView = convertView.findViewById(R.id.tv_subscribe_more);
        titleMoreView.setVisibility(View.GONE);
        return convertView;
    }

    /**
     * 构建自媒体号条目
     */
    public final View bindTordaRiaItem(final SubscribeDataListEntity item, View convertView, final ViewGroup parent) {
        SubscribeChannelViewHolder holder = null;
        // A new row creates its holder, which stores itself as the view's tag; a recycled row
        // reads it back from that tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.toutiao__channel_subscribe_item_real, parent, false);
            holder = new SubscribeChannelViewHolder(convertView);
        } else {
            holder = (SubscribeChannelViewHolder) convertView.getTag();
        }
        // INVISIBLE keeps the right area's space while the mode branches below, or a
        // SubscribeButton callback, decide whether to show it. In hidden mode it stays invisible.
        holder.rightLayout.setVisibility(View.INVISIBLE);
        ImageLoader.display(item.tordaRiaProfile.avatar, holder.avatarView);
        holder.nameView.setText(item.tordaRiaProfile.name);


        // A recommended account (recommend > 0) starts with the tag, its divider and the subscribe
        // button, while others start with the more button. The mode branches and the editMode
        // block below can override these.
        if (item.tordaRiaProfile.recommend > 0) {
            holder.recommendView.setVisibility(View.VISIBLE);
            holder.dividerView.setVisibility(View.VISIBLE);
            holder.moreButton.setVisibility(View.GONE);
            holder.subscribeButton.setVisibility(View.VISIBLE);
        } else {
            holder.recommendView.setVisibility(View.GONE);
            holder.dividerView.setVisibility(View.GONE);
            holder.moreButton.setVisibility(View.VISIBLE);
            holder.subscribeButton.setVisibility(View.GONE);
        }
        holder.descriptionView.setText(item.tordaRiaProfile.summary);

        // Only the first article in the list is shown.
        if (CollectionUtils.isNotEmpty(item.articleList)) {
            ArticleListEntity articleListEntity = item.articleList.get(0);
            holder.newsTitleView.setText(articleListEntity.getTitle());
            // Reads as "浏览量 ", then the formatted hit count, two spaces, and the relative publish
            // time.
            holder.commentCountView.setText("浏览量 " + DimensionUtils.formatCount(articleListEntity.getHitCount()) + "  " + TimeFormatter.formatRelativeTimeNullable(articleListEntity.getPublishTime()));
            // Image URLs are parsed once from the thumbnails and stored on the entity, so later
            // binds of the same article reuse them.
            if (articleListEntity.images == null) {
                articleListEntity.images = NewsUtils.parseImageUrls(articleListEntity.getThumbnails());
            }
            // The image view's layout width sizes the loader options. The url stays null when the
            // article has no image.
            int width = holder.newsImageView.getLayoutParams().width;
            String url = null;
            if (articleListEntity.images != null && articleListEntity.images.length > 0) {
                url = articleListEntity.images[0];
            }
            ImageLoader.display(url, holder.newsImageView, ImageLoader.optionsWithoutError(width));
        }
        // One of four modes applies, checked in this order: subscribe, hidden, more, then the
        // default open-with flow.
        if (OpenWithToutiaoManager.isSubscribeMode(CallalinConfig.getContext())) {
            final SubscribeChannelViewHolder finalHolder = holder;
            final TextView v = finalHolder.subscribeButton;
            // Binds the subscribe control to this account; on success, moveToTop reorders the
            // list.
            new SubscribeButton(v, CallalinConfig.getCurrentActivity(), 4, item.tordaRiaProfile.tordaRiaId, "", "头条-订阅频道-编辑推荐订阅号-订阅总数量",
                            null, new SubscribeButton.EmptySubscribeListener() {
                @Override
                public void onBindDefault() {
                    finalHolder.subscribeButton.setText("订阅");
                    finalHolder.subscribeButton.setTextColor(CallalinConfig.getCurrentActivity().getResources().getColor(R.color.toutiao__color_main_red_day));
                    Drawable iconDrawable = CallalinConfig.getCurrentActivity().getResources().getDrawable(R.drawable.toutiao__ic_subscribe_2);
                    finalHolder.subscribeButton.setCompoundDrawablesWithIntrinsicBounds(iconDrawable, null, null, null);
                    finalHolder.subscribeButton.setBackgroundResource(R.drawable.toutiao__subscribe_btn_selector_2);
                    finalHolder.subscribeButton.setVisibility(View.VISIBLE);
                    finalHolder.moreButton.setVisibility(View.GONE);
                    finalHolder.rightLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onSubscribeSuccess() {
                    moveToTop(item);
                }

                @Override
                public void onSubscribeCheckDone() {
                    // After the check, the row switches to the more button and drops the recommend
                    // tag and its divider.
                    finalHolder.subscribeButton.setVisibility(View.GONE);
                    finalHolder.moreButton.setVisibility(View.VISIBLE);
                    finalHolder.rightLayout.setVisibility(View.VISIBLE);
                    finalHolder.recommendView.setVisibility(View.GONE);
                    finalHolder.dividerView.setVisibility(View.GONE);
                }
            });
        } else if (OpenWithToutiaoManager.isHiddenMode(CallalinConfig.getContext())) {     //隐藏自媒体号订阅标签
            // Hidden mode shows the more button but leaves rightLayout invisible, as set above.
            holder.subscribeButton.setVisibility(View.GONE);
            holder.moreButton.setVisibility(View.VISIBLE);
        } else if (OpenWithToutiaoManager.isMoreMode(CallalinConfig.getContext())) {
            holder.subscribeButton.setVisibility(View.GONE);
            holder.moreButton.setVisibility(View.VISIBLE);
            holder.rightLayout.setVisibility(View.VISIBLE);
        } else {
            holder.subscribeButton.setVisibility(View.VISIBLE);
            holder.moreButton.setVisibility(View.GONE);
            holder.rightLayout.setVisibility(View.VISIBLE);
            holder.subscribeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Default mode: if the account's bind data is cached it is shown directly;
                    // otherwise an open request is built and passed to OpenWithToutiaoManager.
                    BindCategory bindCategory = new TordaRiaBindCategory(item.tordaRiaProfile.tordaRiaId);
                    if (bindCategory.isCached()) {
                        bindCategory.loadAndShow();
                    } else {
                        OpenWithToutiaoManager.open(CallalinConfig.getContext(), (OpenRequest) bindCategory.createRequest());
                    }
                }
            });
        }

        // Edit mode hides the bottom article area, the row divider, and the recommend tag and its
        // divider. Otherwise the tag and its divider show for a recommended account.
        if (editMode) {   //推荐状态隐藏
            convertView.findViewById(R.id.layout_item_bottom).setVisibility(View.GONE);
            convertView.findViewById(R.id.view_divider).setVisibility(View.GONE);
            holder.dividerView.setVisibility(View.GONE);
            holder.recommendView.setVisibility(View.GONE);
        } else {
            convertView.findViewById(R.id.layout_item_bottom).setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.view_divider).setVisibility(View.VISIBLE);
            holder.dividerView.setVisibility(item.tordaRiaProfile.recommend > 0 ? View.VISIBLE : View.GONE);
            holder.recommendView.setVisibility(item.tordaRiaProfile.recommend > 0 ? View.VISIBLE : View.GONE);
        }
        return convertView;
    }

    /**
     * Clears the recommend flag, moves the item to index 0, then removes each entry whose itemType
     * is not 0. For example, [header, ad, A, B, more] with B subscribed becomes [B, header, ad, A,
     * more] and then [B, A]. The remaining list is passed to
     * SubscribeChannelFragment.updateAdapter along with this adapter.
     */
    public final void moveToTop(SubscribeDataListEntity item) {
        item.tordaRiaProfile.recommend = 0;
        getItems().remove(item);
        getItems().add(0, item);
        // Non-account rows are collected first and removed in a second loop, so the index loop
        // never walks a list that is shrinking.
        List<SubscribeDataListEntity> itemTypeList = new ArrayList<>();
        for (int i = 0, j = getItems().size(); i < j; i++) {
            if (getItems().get(i).itemType != 0) {
                itemTypeList.add(getItems().get(i));
            }
        }
        if (CollectionUtils.isNotEmpty(itemTypeList)) {
            for (int i = 0, j = itemTypeList.size(); i < j; i++) {
                getItems().remove(itemTypeList.get(i));
            }
        }
        SubscribeChannelFragment.updateAdapter(getItems(), SubscribeChannelAdapter.this);
    }

    /**
     * ViewHolder
     */
    public class SubscribeChannelViewHolder {
        public ImageView avatarView;
        public TextView nameView;
        public TextView recommendView;
        public TextView dividerView;
        public TextView subscribeButton;
        public TextView moreButton;
        public RelativeLayout rightLayout;
        public TextView descriptionView;
        public TextView newsTitleView;
        public TextView commentCountView;
        public ImageView newsImageView;

        /**
         * Looks up each child of the account row layout and sets itself as the view's tag, which
         * bindTordaRiaItem reads back when a row is reused.
         */
        public SubscribeChannelViewHolder(View item) {
            avatarView = (ImageView) item.findViewById(R.id.tordaria_avatar);
            nameView = (TextView) item.findViewById(R.id.tv_tordaria_name);
            dividerView = (TextView) item.findViewById(R.id.tv_divider);
            recommendView = (TextView) item.findViewById(R.id.tv_recommend);
            rightLayout = (RelativeLayout) item.findViewById(R.id.layout_right);
            subscribeButton = (TextView) item.findViewById(R.id.tv_subscribe);
            moreButton = (TextView) item.findViewById(R.id.tv_more);
            descriptionView = (TextView) item.findViewById(R.id.tv_description);
            newsTitleView = (TextView) item.findViewById(R.id.tv_tordaria_news_title);
            commentCountView = (TextView) item.findViewById(R.id.tv_comment_count);
            newsImageView = (ImageView) item.findViewById(R.id.tv_tordaria_news_image);
            item.setTag(this);
        }

    }

    /**
     * Receives taps on the upper (layout_item_above) and lower (layout_item_bottom) parts of an
     * account row.
     */
    public interface SubscribeActionListener {

        void onItemTopClick(SubscribeDataListEntity item);

        void onItemBottomClick(SubscribeDataListEntity item);
    }
}
