/*
 * Displays article entries in a RecyclerView. getItemViewType turns each entry's type, profile
 * display type, display type and title line count into a view-type code, and onCreateViewHolder
 * turns that code into a holder class. onBindViewHolder binds the entry and sets its click
 * handler. The adapter owns one mutable list that replaceAll, prependAll and appendAll change
 * before notifying the view. Clicks go first to the optional listener, then either open the
 * article or take the ad-card path.
 */
package app.article.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.ArticleNavigator;
import app.common.TitleLineCounter;
import toutiao.bind.ToutiaoBindUploader;
import app.news.list.holder.AdCardHolder;
import app.news.list.holder.BannerNewsHolder;
import app.news.list.holder.BaseArticleHolder;
import app.news.list.holder.BigPicTopNewsHolder;
import app.news.list.holder.LoadAdHolder;
import app.news.list.holder.NoImageArticleHolder;
import app.news.list.holder.NoImageNewsHolder;
import app.news.list.holder.OneImageNewsHolder;
import app.news.list.holder.OneImageThreeLinesHolder;
import app.news.list.holder.SpacingHolder;
import app.news.list.holder.ThreeImageNewsHolder;
import app.news.list.holder.VisionHolder;
import app.core.util.CollectionUtils;
import app.core.utils.Logger;
import app.core.util.StringUtils;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import cn.callalin.android.sdk.advert.ad.AdItemHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Tips:资讯列表
 * <p>
 * viewType：
 * -1. 默认holder
 * 0. 三图
 * 1. 单图
 * 2. 单图（标题三行）
 * 3. 无图
 * 4. 轮播
 * 5. 间隔
 * 6. 广告加载
 * 7. 醒目大图
 * 101. 视界
 * 102. 广告卡片
 */
public class ArticleListAdapter extends RecyclerView.Adapter<BaseArticleHolder> {
    /**
     * A null or empty list passed in is replaced by a new ArrayList, so only a non-empty caller
     * list is shared and later changed by the mutators.
     */
    public List<ArticleListEntity> articles;
    public ArticleClickListener clickListener;

    public ArticleListAdapter() {
        this(null, null);
    }

    public ArticleListAdapter(ArticleClickListener clickListener) {
        this(null, clickListener);
    }

    public ArticleListAdapter(List<ArticleListEntity> articles, ArticleClickListener clickListener) {
        if (CollectionUtils.isEmpty(articles)) {
            this.articles = new ArrayList<>();
        } else {
            this.articles = articles;
        }

        this.clickListener = clickListener;
    }


    public List<ArticleListEntity> getArticles() {
        return articles;
    }

    /**
     * Clears first, so passing the adapter's own list from getArticles leaves it empty.
     */
    public void replaceAll(List<ArticleListEntity> articles) {
        this.articles.clear();
        if (CollectionUtils.isNotEmpty(articles)) {
            this.articles.addAll(articles);
        }

        notifyDataSetChanged();
    }

    /**
     * New items go to the front, so every position shifts and the whole list is refreshed rather
     * than a range.
     */
    public void prependAll(List<ArticleListEntity> articles) {
        if (CollectionUtils.isEmpty(articles)) {
            return;
        }
        this.articles.addAll(0, articles);
        notifyDataSetChanged();
    }

    public void appendAll(List<ArticleListEntity> articles) {
        if (CollectionUtils.isEmpty(articles)) {
            return;
        }

        // The old size is the first inserted position; e.g. 10 items plus 5 new notifies positions
        // 10 to 14.
        int startPosition = this.articles.size();
        this.articles.addAll(articles);

        // Errors from the range notification are logged and not rethrown; the items stay added.
        try {
            notifyItemRangeInserted(startPosition, articles.size());
        } catch (Exception e) {
            Logger.error("TAG", "" + e.getMessage());
        }
    }

    @Override
    public int getItemViewType(int position) {
        ArticleListEntity article = articles.get(position);
        // Checks run in order, so display type 102 wins over any type or profile setting; type 13
        // and type 14 come next, then profile display types 1 and 4, and only then the plain
        // display type.
        if (article.getDisplayType() == 102) {
            return 102;
        } else if (article.getType() == 13) {
            return 6;
        } else if (article.getType() == 14) {
            return 5;
        } else if (article.getProfileDisplayType() == 1) {
            return 4;
        } else if (article.getProfileDisplayType() == 4) {
            return 7;
        } else switch (article.getDisplayType()) {
            case 3:
                return 0;
            case 1:
                // Single-image entries pick a layout by counted title lines: 2 lines gives 1, 3
                // lines gives 2, and any other count falls through to -1.
                int lineCount = TitleLineCounter.countTitleLines(articles.get(position));
                if (lineCount == 2) {
                    return 1;
                } else if (lineCount == 3) {
                    return 2;
                }
                break;
            case 0:
                return 3;
            case 101:
                return 101;
        }

        return -1;
    }

    @Override
    public BaseArticleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseArticleHolder holder;
        switch (viewType) {
            case 0:
                holder = new ThreeImageNewsHolder(parent);
                break;
            case 1:
                holder = new OneImageNewsHolder(parent);
                break;
            case 2:
                holder = new OneImageThreeLinesHolder(parent);
                break;
            case 3:
                holder = new NoImageNewsHolder(parent);
                break;
            case 4:
                holder = new BannerNewsHolder(parent);
                break;
            case 5:
                holder = new SpacingHolder(parent);
                break;
            case 6:
                // The load-ad holder gets the listener's target id parsed as a long, or -1 when
                // there is no listener or the id is empty; a non-numeric id throws
                // NumberFormatException here.
                holder = new LoadAdHolder(parent, clickListener != null && !StringUtils.isEmpty(clickListener.getTargetId()) ? Long.valueOf(clickListener.getTargetId()) : -1L);
                break;
            case 7:
                holder = new BigPicTopNewsHolder(parent);
                break;
            case 101:
                holder = new VisionHolder(parent);
                break;
            case 102:
                holder = new AdCardHolder(parent);
                break;
            default:
                holder = new NoImageArticleHolder(parent);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(final BaseArticleHolder holder, final int position) {
        final ArticleListEntity article = articles.get(position);
        // The click listener is replaced on each bind and captures this bind's position and
        // article; the listener receives a null AdapterView and the item view's id.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(null, holder.itemView, position, holder.itemView.getId());
                }

                // Ad cards never go through ArticleNavigator: a tag holding an AdItemHandler only
                // fires its click statistic, and any other tag jumps to the article and uploads
                // its uploadEntity.
                if (holder instanceof AdCardHolder) {
                    Object adTag = article.tag;
                    if (adTag instanceof AdItemHandler) {
                        ((AdItemHandler) adTag).fireClickStatistic();
                    } else {
                        AdCardHolder.jumpToArticle(article.getArticleId(), article.getType());
                        ToutiaoBindUploader.uploadAsync(article.uploadEntity);
                    }
                } else {
                    ArticleNavigator.open(CallalinConfig.getCurrentActivity(), article);
                }
            }
        });
        holder.bindData(article);
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.isEmpty(articles) ? 0 : articles.size();
    }

    public interface ArticleClickListener extends AdapterView.OnItemClickListener {
        String getTargetId();
    }
}
