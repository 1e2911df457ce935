/*
 * Shows a "big" fixed-position card: a source row with avatar, an optional label and a "not
 * interested" button, above a cover image and a header text. The constructor looks up every child
 * view once, and each bind only pushes one entity's data into them. Each bind also rewires the
 * button to the entity just bound and logs a display event.
 */
package app.discovery.vote;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.image.ImageLoader;
import app.core.util.StringUtils;
import app.client.base.news.feed.list.AdapterConfig;
import news.list.holder.BaseArticleHolder;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import cn.callalin.android.qichetoutiao.lib.news.nointeresting.NoInterestingActivity;
import cn.callalin.android.qichetoutiao.lib.news.nointeresting.NoInterestingImageView;
import cn.callalin.android.qichetoutiao.lib.util.EventUtil;

/**
 * 大卡位置固定模块
 */

public class BigFixedCardHolder extends BaseArticleHolder {

    public ImageView avatarView;
    public TextView titleView;
    public TextView labelView;
    public NoInterestingImageView noInterestingView;
    public ImageView coverView;
    public TextView headerTitleView;

    /**
     * The casts assume the card layout holds views of these exact types under these ids; a missing
     * id leaves the field null and the first bind would fail.
     */
    public BigFixedCardHolder(ViewGroup parent, AdapterConfig adapterConfig) {
        super(parent, adapterConfig);

        avatarView = (ImageView) view.findViewById(R.id.img_avatar);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        labelView = (TextView) view.findViewById(R.id.tv_fixd_header_label);
        noInterestingView = (NoInterestingImageView) view.findViewById(R.id.no_interesting_img);
        coverView = (ImageView) view.findViewById(R.id.img_header_cover);
        headerTitleView = (TextView) view.findViewById(R.id.tv_header_title);
    }

    @Override
    public int getLayoutId() {
        // Layout resource for the big variant; it must contain every id the constructor looks up,
        // including the cover and header-title views the normal variant lacks.
        return R.layout.toutiao__fixd_card_item_view_big;
    }

    @Override
    public void bind(final ArticleListEntity entity) {
        ImageLoader.display(entity.getAvatar(), avatarView);//头像
        titleView.setText(entity.getSource());//标题

        // GONE rather than INVISIBLE, so an empty label takes no room in the row.
        if (StringUtils.isEmpty(entity.getLabelTitle())) {//标签
            labelView.setVisibility(View.GONE);
        } else {
            labelView.setText(entity.getLabelTitle());
            labelView.setVisibility(View.VISIBLE);
        }
        // A new listener replaces the previous one on every bind, so a recycled holder always
        // reports the card id and category of its latest entity; that is why the entity parameter
        // is final.
        noInterestingView.setOnClickListener(new View.OnClickListener() {//不感兴趣按钮的点击事件
            @Override
            public void onClick(View v) {
                // Launches from CallalinConfig's current activity, not from this view's context.
                NoInterestingActivity.launch(CallalinConfig.getCurrentActivity(), noInterestingView, entity.cardId, entity.getCategoryId());
            }
        });
        ImageLoader.display(entity.getCoverImage(), coverView);//封面
        headerTitleView.setText(entity.getContent());//标题

        // Logged on every bind, so a card that scrolls out and back in is counted again.
        EventUtil.onEvent("头条-固定模块-展示总量");
    }
}
