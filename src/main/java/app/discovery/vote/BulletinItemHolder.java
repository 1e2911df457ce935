/*
 * Binds one bulletin row: title, cover image, formatted hit count, optional author, a colored
 * status badge, and top and bottom divider colors. The parent bind runs first, and the
 * row-specific fields follow. The divider colors depend on two spacing flags on the entity and on
 * which activity hosts the view.
 */
package app.discovery.vote;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.DimensionUtils;
import app.common.image.ImageLoader;
import app.core.util.StringUtils;
import app.client.base.news.feed.list.AdapterConfig;
import news.list.holder.BaseArticleHolder;

import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import cn.callalin.android.qichetoutiao.lib.news.BlankOfFitSystemWindowFalseActivity;

/**
 * 快报item
 */

public class BulletinItemHolder extends BaseArticleHolder {

    public TextView titleView;
    public ImageView coverView;
    public TextView hitCountView;
    public TextView statusView;
    public TextView authorLabelView;
    public TextView authorView;
    public LinearLayout statusContainer;

    /**
     * Views are looked up once here; bind only sets their content, so the layout must keep these
     * ids and view types.
     */
    public BulletinItemHolder(ViewGroup parent, AdapterConfig adapterConfig) {
        super(parent, adapterConfig);

        titleView = (TextView) view.findViewById(R.id.tv_bulletin_name);
        coverView = (ImageView) view.findViewById(R.id.scale_bulletin_cover);
        statusView = (TextView) view.findViewById(R.id.tv_status);
        hitCountView = (TextView) view.findViewById(R.id.tv_user_count);
        authorLabelView = (TextView) view.findViewById(R.id.tv_compere_label);
        authorView = (TextView) view.findViewById(R.id.tv_compere);
        statusContainer = (LinearLayout) view.findViewById(R.id.layout_status_container);

    }

    @Override
    public int getLayoutId() {
        return R.layout.toutiao__bulletin_list_item;
    }

    @Override
    public void bind(ArticleListEntity entity) {
        // Runs the parent's binding before this row sets its own fields.
        super.bind(entity);

        titleView.setText(entity.getTitle());
        // The width passed to the image options is the cover's width at bind time, which is 0 if
        // the view has not been laid out yet.
        ImageLoader.display(entity.getCoverImage(), coverView, ImageLoader.optionsWithoutError(coverView.getWidth()));
        //点击数
        hitCountView.setText(DimensionUtils.formatCount(entity.getHitCount(), ""));
        //创建人
        if (StringUtils.isEmpty(entity.getAuthor())) {
            // INVISIBLE keeps the label's space so the row does not shift, and the author text is
            // cleared so a recycled row does not keep a previous author.
            authorLabelView.setVisibility(View.INVISIBLE);
            authorView.setText("");
        } else {
            authorLabelView.setVisibility(View.VISIBLE);
            authorView.setText(entity.getAuthor());
        }
        //判断快报状态
        if (entity.status == null) {
            // A missing status is written back into the entity as 3, so later binds of the same
            // entity see 3 rather than null.
            entity.status = 3;
        }
        int status = entity.status;
        // Only 1 gives the red live badge and only 0 the blue preview badge; every other value,
        // such as 2 or the default 3, falls to the gray review badge.
        if (status == 1) {
            statusContainer.setBackgroundResource(R.drawable.toutiao__bulletin_icon_bg_red);
            statusView.setText("直播");
        } else if (status == 0) {
            statusContainer.setBackgroundResource(R.drawable.toutiao__bulletin_icon_bg_blue);
            statusView.setText("预告");
        } else {
            statusContainer.setBackgroundResource(R.drawable.toutiao__bulletin_icon_bg_gray);
            statusView.setText("回顾");
        }
        // The top divider is grey 0xFFF5F5F5 only when showTopSpacing is set and the host is not a
        // BlankOfFitSystemWindowFalseActivity; in every other case it is white.
        if (view.getContext() != null) {
            if (entity.showTopSpacing) {
                if (view.getContext() instanceof BlankOfFitSystemWindowFalseActivity) {
                    view.findViewById(R.id.divider_top).setBackgroundColor(Color.WHITE);
                } else {
                    view.findViewById(R.id.divider_top).setBackgroundColor(0xFFF5F5F5);
                }
            } else {
                view.findViewById(R.id.divider_top).setBackgroundColor(Color.WHITE);
            }
        }

        // Same rule for the bottom divider. When showBottomSpacing is false, it is set to white
        // without looking at the context.
        if (entity.showBottomSpacing) {
            if (view.getContext() != null) {
                if (view.getContext() instanceof BlankOfFitSystemWindowFalseActivity) {
                    view.findViewById(R.id.divider_bottom).setBackgroundColor(Color.WHITE);
                } else {
                    view.findViewById(R.id.divider_bottom).setBackgroundColor(0xFFF5F5F5);
                }
            }
        } else {
            view.findViewById(R.id.divider_bottom).setBackgroundColor(Color.WHITE);
        }
    }
}
