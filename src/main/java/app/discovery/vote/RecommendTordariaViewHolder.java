/*
 * Binds a recommended-media card from the entity's recommendTordaria data. The card has a header
 * with logo, title and optional label, a horizontal CommonHorizontalView filled from itemList, and
 * a "more" link that launches SubscribeByCategoryV2Activity. Each full bind counts a show event,
 * and the more link counts a click event. Top and bottom spacer views are toggled from the
 * entity's spacing flags.
 */
package app.discovery.vote;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.util.StringUtils;

import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import cn.callalin.android.qichetoutiao.lib.news.fixed.entity.RecommendTordaria;
import cn.callalin.android.qichetoutiao.lib.news.subscribe.category_v2.SubscribeByCategoryV2Activity;
import cn.callalin.android.qichetoutiao.lib.news.views.CommonHorizontalView;
import cn.callalin.android.qichetoutiao.lib.util.EventUtil;

import app.common.image.ImageLoader;
import app.client.base.news.feed.list.AdapterConfig;
import news.list.holder.BaseArticleHolder;

/**
 * 推荐模块 - 推荐自媒体
 */
public class RecommendTordariaViewHolder extends BaseArticleHolder {
    public ImageView avatarImage;
    public TextView titleText;
    public TextView labelText;
    public TextView moreText;
    public CommonHorizontalView tordariaList;
    public View topSpace;
    public View bottomSpace;

    public RecommendTordariaViewHolder(ViewGroup parent, AdapterConfig config) {
        super(parent, config);

        avatarImage = (ImageView) view.findViewById(R.id.img_avatar);
        titleText = (TextView) view.findViewById(R.id.tv_title);
        labelText = (TextView) view.findViewById(R.id.tv_fixd_header_label);
        moreText = (TextView) view.findViewById(R.id.tv_more);
        topSpace = view.findViewById(R.id.top_space);
        bottomSpace = view.findViewById(R.id.bottom_space);
        tordariaList = (CommonHorizontalView) view.findViewById(R.id.recommend_tordaria_horizontal);
    }

    @Override
    public int getLayoutId() {
        return R.layout.toutiao__recommend_tordaria_item_view;
    }


    @Override
    public void onArticleClick(ArticleListEntity article) {
        if (StringUtils.isNotEmpty(article.getContent()))
            EventUtil.onEvent(article.getContent());
    }

    @Override
    public void bind(ArticleListEntity entity) {
        final RecommendTordaria recommendTordaria = entity.recommendTordaria;
        // Without recommendTordaria data, bind returns before touching any view, and no show event
        // is counted.
        if (recommendTordaria == null) {
            return;
        }

        ImageLoader.display(recommendTordaria.logo, avatarImage);
        titleText.setText(recommendTordaria.title);
        if (StringUtils.isEmpty(recommendTordaria.label)) {
            labelText.setVisibility(View.GONE);
        } else {
            labelText.setText(recommendTordaria.label);
            labelText.setVisibility(View.VISIBLE);
        }
        // The more link opens the category subscription screen from the tapped view's context and
        // counts one click.
        moreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SubscribeByCategoryV2Activity.launch(v.getContext());
                EventUtil.onEvent("头条-推荐频道-程序推荐自媒体-点击总量");
            }
        });
        // The horizontal list is given itemList again on every bind, so a reused row shows the
        // current entity's items.
        tordariaList.setTordariaAdapter(recommendTordaria.itemList);

        EventUtil.onEvent("头条-推荐频道-程序推荐自媒体-展示总量");

        // forceShowTopSpacing overrides showTopSpacing. For example, force true with show false
        // gives a visible spacer, force false with show true gives visible, and both false gives
        // gone.
        if (entity.forceShowTopSpacing) {
            setSpacingVisible(topSpace, true);
        } else {
            setSpacingVisible(topSpace, entity.showTopSpacing);
        }
        // The bottom spacer has no force flag and follows showBottomSpacing alone.
        setSpacingVisible(bottomSpace, entity.showBottomSpacing);
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden spacer takes no layout room.
     */
    public final void setSpacingVisible(View spacing, boolean visible) {
        spacing.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
