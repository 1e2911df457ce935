/*
 * Adds optional top and bottom spacer views to a title row and shows or hides them from the
 * entity's spacing flags. The spacers are found once in the constructor from ids that subclasses
 * supply. bind runs the title binding first and then updates both spacers.
 */
package news.list.holder;

import android.view.View;
import android.view.ViewGroup;

import app.client.base.news.feed.list.AdapterConfig;

import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;

public abstract class SpacingHolder extends TitleArticleHolder {

    public View topSpacing;
    public View bottomSpacing;

    public SpacingHolder(ViewGroup parent, AdapterConfig config) {
        super(parent, config);
        topSpacing = view.findViewById(getTopSpacingId());
        bottomSpacing = view.findViewById(getBottomSpacingId());
    }

    /**
     * The default -1 equals View.NO_ID, for which findViewById returns null. The spacer field then
     * stays null and the update methods skip it.
     */
    public int getTopSpacingId() {
        return -1;
    }

    public int getBottomSpacingId() {
        return -1;
    }

    @Override
    public void bind(ArticleListEntity entity) {
        super.bind(entity);
        updateBottomSpacing(entity);
        updateTopSpacing(entity);
    }

    public void updateBottomSpacing(ArticleListEntity entity) {
        if (bottomSpacing != null) {
            if (entity.showBottomSpacing) {
                bottomSpacing.setVisibility(View.VISIBLE);
            } else {
                bottomSpacing.setVisibility(View.GONE);
            }
        }
    }

    public void updateTopSpacing(ArticleListEntity entity) {
        if (topSpacing != null) {
            if (entity.showTopSpacing) {
                topSpacing.setVisibility(View.VISIBLE);
            } else {
                topSpacing.setVisibility(View.GONE);
            }
        }
    }

}
