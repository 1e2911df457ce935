/*
 * Binds a recommended-news card from one ArticleListEntity, made of an optional header (avatar,
 * source, label, dismiss icon) and a body (cover, title, summary). The header appears only when
 * both avatar and source are non-empty; otherwise it is hidden and the dismiss-icon setup is
 * skipped. Header taps follow navProtocol, body taps open the article, and the dismiss icon opens
 * NoInterestingActivity either for a card id or for the whole entity. Each bind also counts one
 * show event through EventUtil.
 */
package app.discovery.vote;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.utils.Logger;
import app.core.util.StringUtils;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import cn.callalin.android.qichetoutiao.lib.news.nointeresting.NoInterestingActivity;
import cn.callalin.android.qichetoutiao.lib.news.nointeresting.NoInterestingImageView;
import cn.callalin.android.qichetoutiao.lib.util.EventUtil;
import cn.callalin.android.saturn.owners.widget.ScaleImageView;

import app.common.ArticleNavigator;
import app.common.image.ImageLoader;
import app.client.base.news.feed.list.AdapterConfig;
import news.list.holder.BaseArticleHolder;

/**
 * 推荐模块 - 推荐新闻
 */
public class RecommendNewsViewHolder extends BaseArticleHolder {
    public LinearLayout topContainer;
    public LinearLayout bottomContainer;
    public ImageView avatarImage;
    public TextView titleText;
    public TextView labelText;
    /**
     * Dismiss icon; the binding code reads it through getNoInterestingImage rather than directly.
     */
    public NoInterestingImageView noInterestingImage;

    public ScaleImageView coverImage;
    public TextView newsTitleText;
    public TextView newsDescText;

    public RecommendNewsViewHolder(ViewGroup parent, AdapterConfig config) {
        super(parent, config);

        topContainer = (LinearLayout) view.findViewById(R.id.recommend_model_top);
        bottomContainer = (LinearLayout) view.findViewById(R.id.recommend_model_bottom);
        avatarImage = (ImageView) view.findViewById(R.id.img_avatar);
        titleText = (TextView) view.findViewById(R.id.tv_title);
        labelText = (TextView) view.findViewById(R.id.tv_fixd_header_label);
        noInterestingImage = (NoInterestingImageView) view.findViewById(R.id.no_interesting_img);
        coverImage = (ScaleImageView) view.findViewById(R.id.img_cover);
        newsTitleText = (TextView) view.findViewById(R.id.tv_recommend_news_title);
        newsDescText = (TextView) view.findViewById(R.id.tv_recommend_news_desc);
    }

    @Override
    public int getLayoutId() {
        return R.layout.toutiao__recommend_news_item_view;
    }

    @Override
    public void bind(final ArticleListEntity entity) {
        // Both avatar and source must be non-empty; with only one of them set, the whole header is
        // hidden.
        if (!StringUtils.isEmpty(entity.getAvatar()) && !StringUtils.isEmpty(entity.getSource())) {
            topContainer.setVisibility(View.VISIBLE);
            ImageLoader.display(entity.getAvatar(), avatarImage);
            titleText.setText(entity.getSource());
            if (StringUtils.isEmpty(entity.getLabelTitle())) {
                labelText.setVisibility(View.GONE);
            } else {
                labelText.setText(entity.getLabelTitle());
                labelText.setVisibility(View.VISIBLE);
            }
            topContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap with an empty navProtocol does nothing and counts no click event.
                    if (StringUtils.isNotEmpty(entity.navProtocol)) {
                        ArticleNavigator.navigate(entity.navProtocol);
                        EventUtil.onEvent("头条-推荐频道-程序推荐模块-点击总量");
                    }
                }
            });
            try {
                // The icon shows only when the entity asks for it and the adapter config allows
                // it; if either flag is false, the icon is hidden.
                if (entity.isShowNoInteresting && config.noInterestingEnabled) {
                    View nii = getNoInterestingImage(this);
                    nii.setVisibility(View.VISIBLE);
                    // A non-null tag selects the card form, which needs a positive cardId; with a
                    // cardId of zero or less, the icon stays visible but its listener is cleared.
                    if (entity.tag != null){
                        if(entity.cardId>0) {
                            nii.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The icon is read again at tap time through the holder, and
                                    // the dialog gets the card id and category id instead of the
                                    // entity.
                                    NoInterestingActivity.showForCard(CallalinConfig.getCurrentActivity(), getNoInterestingImage(RecommendNewsViewHolder.this)
                                            , entity.cardId, entity.getCategoryId());
                                }
                            });
                        } else {
                            nii.setOnClickListener(null);
                        }
                    }else {
                        nii.setOnClickListener(new View.OnClickListener(){
                            @Override
                            public void onClick(View v) {
                                // Without a tag, the whole entity is handed to the dialog instead
                                // of a card id.
                                NoInterestingActivity.show(CallalinConfig.getCurrentActivity(), getNoInterestingImage(RecommendNewsViewHolder.this),
                                        entity);
                            }
                        });
                    }
                } else {
                    getNoInterestingImage(this).setVisibility(View.GONE);
                }
            } catch (Exception e) {
                // Any exception while setting up the icon is logged and leaves it hidden with no
                // listener, so the body below still gets bound.
                Logger.log("RecommendNewsViewHolder", e.getMessage());
                getNoInterestingImage(this).setVisibility(View.GONE);
                getNoInterestingImage(this).setOnClickListener(null);
            }
        } else {
            topContainer.setVisibility(View.GONE);
        }

        // The first entry of sourceUrls takes priority over the cover image. For example,
        // sourceUrls {"a","b"} loads "a", while a null or empty array falls back to
        // getCoverImage().
        String imageUrl = entity.sourceUrls == null || entity.sourceUrls.length <= 0 ? entity.getCoverImage() : entity.sourceUrls[0];
        ImageLoader.display(imageUrl, coverImage);
        newsTitleText.setText(entity.getTitle());
        if (StringUtils.isEmpty(entity.summary)) {
            newsDescText.setVisibility(View.GONE);
        } else {
            newsDescText.setVisibility(View.VISIBLE);
            newsDescText.setText(entity.summary);
        }
        // Body taps open the article using the tapped view's context, independent of navProtocol.
        bottomContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArticleNavigator.openArticle(v.getContext(), entity);
            }
        });
        // Counted once per bind call, whether or not the header is shown.
        EventUtil.onEvent("头条-推荐频道-程序推荐模块-展示总量");
    }

    /**
     * Static accessor returning the holder's noInterestingImage field; the listeners call it with
     * the outer holder instance.
     */
    public static NoInterestingImageView getNoInterestingImage(RecommendNewsViewHolder holder) {
        return holder.noInterestingImage;
    }
}
