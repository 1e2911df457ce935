/*
 * Row holder for a card with an optional header and footer around a content area that subclasses
 * fill. The constructor finds the header, footer, spacer and content views in a fixed base layout.
 * bind first sets up the row click, then calls bindHeader with the card's header, which may be
 * null, and finally calls bindContent with the content root. The card's splitter value picks the
 * spacer style, and the header's navProtocol is the target of both the header click and the footer
 * click.
 */
package news.list.holder;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.util.StringUtils;
import app.common.ArticleNavigator;
import app.common.DimensionUtils;
import app.common.image.ImageLoader;
import app.client.base.news.feed.list.AdapterConfig;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import cn.callalin.android.qichetoutiao.lib.news.fixed.entity.FixedPositionHeader;
import cn.callalin.android.qichetoutiao.lib.news.nointeresting.NoInterestingActivity;
import cn.callalin.android.qichetoutiao.lib.news.nointeresting.NoInterestingImageView;
import cn.callalin.android.qichetoutiao.lib.util.EventUtil;

public abstract class FixedPositionHolder extends BaseArticleHolder {

    public ImageView avatarView;
    public TextView titleView;
    public TextView headerLabelView;
    public NoInterestingImageView noInterestingView;
    public TextView viewAllView;
    public View headerRoot;
    public View footerRoot;
    public ViewGroup contentRoot;
    public View headerSpace;
    public View footerSpace;
    /**
     * This is the spacer height in pixels for "big" cards, read once from resources when the
     * holder is built.
     */
    public int dividerHeight;

    public FixedPositionHolder(ViewGroup parent, AdapterConfig config) {
        super(parent, config);
        avatarView = (ImageView) view.findViewById(R.id.img_avatar);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        headerLabelView = (TextView) view.findViewById(R.id.tv_fixd_header_label);
        noInterestingView = (NoInterestingImageView) view.findViewById(R.id.no_interesting_img);
        viewAllView = (TextView) view.findViewById(R.id.tv_card_view_all);
        headerRoot = view.findViewById(R.id.header_root);
        footerRoot = view.findViewById(R.id.footer_root);
        contentRoot = (ViewGroup) view.findViewById(R.id.content_root);
        headerSpace = view.findViewById(R.id.header_space);
        footerSpace = view.findViewById(R.id.footer_space);

        dividerHeight = CallalinConfig.getContext().getResources().getDimensionPixelSize(R.dimen.toutiao__divider_height);
    }

    /**
     * The target's layout params must be MarginLayoutParams or the cast throws. With no params
     * nothing changes. Otherwise both side margins become 0, or 12dp converted to pixels.
     */
    public final void setHorizontalMargins(View target, boolean zero) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) target.getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        if (zero) {
            layoutParams.leftMargin = layoutParams.rightMargin = 0;
        } else {
            layoutParams.leftMargin = layoutParams.rightMargin = DimensionUtils.dipToPx(12.0F);
        }
    }

    @Override
    public void bind(final ArticleListEntity entity) {
        super.bind(entity);
        bindHeader(entity.fixedPositionCard == null ? null : entity.fixedPositionCard.header, entity);
        bindContent(entity, contentRoot);
    }

    public final void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * This only opens the article. Unlike the row click set in the base bind, it does not call
     * onArticleClick.
     */
    public void bindNavigateOnClick(View target, final ArticleListEntity entity) {
        target.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArticleNavigator.openArticle(v.getContext(), entity);
            }
        });
    }

    public final void bindHeader(final FixedPositionHeader header, final ArticleListEntity entity) {
        // With no header, every piece of header and footer chrome is hidden, including both
        // spacers, so the row shows only its content.
        if (header == null) {
            headerRoot.setVisibility(View.GONE);
            footerRoot.setVisibility(View.GONE);
            headerSpace.setVisibility(View.GONE);
            footerSpace.setVisibility(View.GONE);
            return;
        }

        // Only the exact splitter "big" selects the full-width style. A missing card or any other
        // value falls back to the thin inset style.
        boolean big = entity.fixedPositionCard != null
                && "big".equals(entity.fixedPositionCard.splitter);

        if (big) {
            // In the big style both spacers span the full width at dividerHeight, and each shows
            // only if the entity asks for top or bottom spacing.
            headerSpace.setBackgroundColor(0xFFF0F0F0);
            footerSpace.setBackgroundColor(0xFFF0F0F0);
            headerSpace.getLayoutParams().height = dividerHeight;
            footerSpace.getLayoutParams().height = dividerHeight;
            setHorizontalMargins(headerSpace, true);
            setHorizontalMargins(footerSpace, true);
            setVisible(headerSpace, entity.showTopSpacing);
            setVisible(footerSpace, entity.showBottomSpacing);
        } else {
            // In the thin style the header spacer is hidden with height 0. The footer spacer is a
            // 1-pixel inset line that always shows, whatever the entity's spacing flags say.
            headerSpace.setBackgroundColor(0xFFE7E7E7);
            footerSpace.setBackgroundColor(0xFFE7E7E7);
            headerSpace.getLayoutParams().height = 0;
            footerSpace.getLayoutParams().height = 1;
            setHorizontalMargins(headerSpace, false);
            setHorizontalMargins(footerSpace, false);
            setVisible(headerSpace, false);
            setVisible(footerSpace, true);
        }

        // The header bar and its click appear only when there is a title. Logo, label and the
        // no-interest button are set only in that case.
        if (StringUtils.isNotEmpty(header.title)) {
            headerRoot.setVisibility(View.VISIBLE);
            headerRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArticleNavigator.navigate(header.navProtocol);
                }
            });
            if (StringUtils.isEmpty(header.logo)) {
                avatarView.setVisibility(View.GONE);
            } else {
                avatarView.setVisibility(View.VISIBLE);
                ((ImageLoader) null).display(header.logo, avatarView);
            }
            titleView.setText(header.title);
            if (StringUtils.isEmpty(header.label)) {
                headerLabelView.setVisibility(View.GONE);
            } else {
                headerLabelView.setText(header.label);
                headerLabelView.setVisibility(View.VISIBLE);
            }
            if (config.showNoInteresting) {
                noInterestingView.setVisibility(View.VISIBLE);
                noInterestingView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The no-interest screen is launched from whatever activity is current at
                        // click time, and gets this row's button plus the card and category ids.
                        Activity activity = CallalinConfig.getCurrentActivity();
                        NoInterestingActivity.launch(activity, getNoInterestingView(FixedPositionHolder.this),
                                entity.cardId,
                                entity.getCategoryId());
                    }
                });
            } else {
                noInterestingView.setVisibility(View.GONE);
            }
        } else {
            headerRoot.setVisibility(View.GONE);
        }

        // The footer shows only when there is load-more text. Its click goes to the same
        // navProtocol as the header and logs an event that includes the category id.
        if (StringUtils.isEmpty(header.loadMore)) {
            footerRoot.setVisibility(View.GONE);
        } else {
            footerRoot.setVisibility(View.VISIBLE);
            viewAllView.setText(header.loadMore);
            footerRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArticleNavigator.navigate(header.navProtocol);
                    EventUtil.onEvent(String.format("头条-%s频道-推荐位的查看更多-点击总量", entity.getCategoryId()));
                }
            });
        }

        // This event is logged on every bind with a non-null header, so recycled rows count again
        // each time they are rebound.
        EventUtil.onEvent("头条-固定模块-展示总量");
    }

    /**
     * Subclasses add their own views to parent, the contentRoot found in the base layout.
     */
    public abstract void bindContent(ArticleListEntity entity, ViewGroup parent);

    @Override
    public int getLayoutId() {
        return R.layout.toutiao__fixed_base_view;
    }

    /**
     * This static accessor lets the anonymous click listener reach the holder's button through
     * FixedPositionHolder.this.
     */
    public static NoInterestingImageView getNoInterestingView(FixedPositionHolder holder) {
        return holder.noInterestingView;
    }

}
