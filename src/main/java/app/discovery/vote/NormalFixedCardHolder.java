/*
 * Shows a "normal" fixed-position card: avatar, source text, an optional label and a "not
 * interested" button. The card has no cover or header text. Views are found once in the
 * constructor, and each bind fills them, rewires the button to the current entity and logs a
 * display event.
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
 * 普通位置固定模块
 */

public class NormalFixedCardHolder extends BaseArticleHolder {

    public ImageView avatarView;
    public TextView titleView;
    public TextView labelView;
    public NoInterestingImageView noInterestingView;


    public NormalFixedCardHolder(ViewGroup parent, AdapterConfig adapterConfig) {
        super(parent, adapterConfig);

        // The generic findViewById infers each target type, so no casts are needed; the layout
        // must still hold matching views under these ids.
        avatarView = view.findViewById(R.id.img_avatar);
        titleView = view.findViewById(R.id.tv_title);
        labelView = view.findViewById(R.id.tv_fixd_header_label);
        noInterestingView = view.findViewById(R.id.no_interesting_img);


    }

    @Override
    public int getLayoutId() {
        return R.layout.toutiao__fixd_card_item_view_normal;
    }

    @Override
    public void bind(final ArticleListEntity entity) {
        ImageLoader.display(entity.getAvatar(), avatarView);//头像
        titleView.setText(entity.getSource());//标题

        // An empty label is removed with GONE so it leaves no gap in the row.
        if (StringUtils.isEmpty(entity.getLabelTitle())) {//标签
            labelView.setVisibility(View.GONE);
        } else {
            labelView.setText(entity.getLabelTitle());
            labelView.setVisibility(View.VISIBLE);
        }
        // Replaced on every bind, so a recycled holder reports the card id and category of the
        // entity it shows now.
        noInterestingView.setOnClickListener(new View.OnClickListener() {//不感兴趣按钮的点击事件
            @Override
            public void onClick(View v) {
                NoInterestingActivity.launch(CallalinConfig.getCurrentActivity(), noInterestingView, entity.cardId, entity.getCategoryId());
            }
        });
        // Counted on every bind, including when a card is bound again after scrolling back into
        // view.
        EventUtil.onEvent("头条-固定模块-展示总量");

    }
}
