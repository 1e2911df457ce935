/*
 * Shows related articles under an article. setData fetches them through ArticleListCallback unless
 * a list is already held, and renderArticles draws up to five rows inline using an
 * ArticleListDataAdapter. Lists of more than five also get a "more" button that opens a
 * full-screen dialog listing every entry. Unless binding is disabled, leading entries are tagged
 * with a bind key, so a click on them can open an H5 url or a bound app instead of the article
 * page. Other clicks open the article or fire an ad click statistic. The divider, titleView,
 * articleContainer and moreButton fields must be set before renderArticles runs.
 */
package cn.callalin.android.qichetoutiao.lib.jiakao.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.common.android.core.api.request.ApiCallback2;
import app.core.httpclient.api.ApiExecutor;
import app.core.util.CollectionUtils;
import app.debug.tools.DisplayUtils;
import app.core.util.ScreenUtils;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.news.list.ArticleListDataAdapter;
import app.news.list.BaseListAdapter;
import app.article.api.ArticleDetailApi;
import app.article.api.RelatedApi;
import app.openwith.toutiao.ArticleBindChecker;
import app.openwith.toutiao.BindFilter;
import app.openwith.toutiao.MinimalBindCategory;
import app.client.base.news.feed.list.AdapterConfig;
import app.video.detail2.RelatedArticles;
import app.common.ArticleNavigator;
import app.resource.bind.AppResourceBinder;
import lib.common.app.moon.util.AppListUtils;
import app.moon.trigger.EventTrigger;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.moon.entity.App;
import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.bind2.BindResource;
import cn.callalin.android.qichetoutiao.lib.detail.OpenWithToutiaoManager;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import cn.callalin.android.qichetoutiao.lib.util.EventUtil;
import cn.callalin.android.sdk.advert.ad.AdItemHandler;

import java.util.List;

public class RelativeArticleView extends FrameLayout {
    public long articleId;
    /**
     * Set by renderArticles. Once it is non-empty, setData renders it again without fetching,
     * whatever articleId is passed.
     */
    public List<ArticleListEntity> articles;

    public View divider;
    public TextView titleView;
    public ViewGroup articleContainer;
    public View moreButton;

    protected RelativeArticleView() {
        super(null);
    }

    public void setData(long articleId) {
        this.articleId = articleId;
        if (CollectionUtils.isEmpty(articles)) {
            // The callback keeps this view and the id. On success it renders the fetched articles;
            // on failure it hides the view.
            ApiExecutor.execute(new ArticleListCallback(this, articleId));
        } else {
            renderArticles(articles);
        }
    }

    /**
     * The listener captures the list given here, so the dialog shows the articles from the render
     * that created it.
     */
    public final View.OnClickListener createMoreClickListener(final List<ArticleListEntity> articles) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreDialog(articles);
            }
        };
    }

    public final void hide() {
        setVisibility(GONE);
    }

    public final void showMoreDialog(final List<ArticleListEntity> articles) {
        Activity activity = CallalinConfig.getCurrentActivity();
        // A Dialog needs a live window, so the dialog is silently skipped when there is no current
        // activity or it is closing.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        final Dialog dialog = new Dialog(activity, R.style.core__dialog);
        View content = LayoutInflater.from(activity).inflate(R.layout.toutiao__related_more_article_dialog, null);
        dialog.setCancelable(true);
        dialog.getWindow().setWindowAnimations(R.style.toutiao__video_related_dialog_style);
        dialog.setCanceledOnTouchOutside(true);
        // Fills the full display width and the display height minus the status bar.
        dialog.setContentView(content, new ViewGroup.LayoutParams(DisplayUtils.getDisplayMetrics().widthPixels,
                DisplayUtils.getDisplayMetrics().heightPixels - ScreenUtils.getStatusBarHeight()));
        dialog.show();
        ((TextView) content.findViewById(R.id.related_dialog_title)).setText("相关推荐");
        ListView listView = (ListView) content.findViewById(R.id.articleList);
        final AdapterConfig.AdapterConfigBuilder builder = new AdapterConfig.AdapterConfigBuilder();
        builder.setShowInDialog(true);
        builder.setArticleId(articleId);
        // Reserves a 16:9 area at screen width; a screen 1080 px wide gives 1080*9/16 = 607 px
        // after integer division.
        content.findViewById(R.id.blank_view).setMinimumHeight(CallalinConfig.getContext().getResources().getDisplayMetrics().widthPixels * 9 / 16);
        BindFilter bindFilter = null;
        if (!OpenWithToutiaoManager.isBindDisabled(CallalinConfig.getContext())) {
            // Tags at most the first three entries, or fewer when the list is shorter. The
            // ArticleBindChecker built with the same key later decides which clicks take the bound
            // path.
            for (int i = 0; i < 3 && i < articles.size(); i++) {
                ArticleListEntity entity = articles.get(i);
                // These are the same entity objects shown inline, so their bind fields are
                // overwritten here as well.
                entity.bindAppId = 1;
                // 绑定moon479
                entity.bindKey = "moon479";
            }
            bindFilter = new ArticleBindChecker("moon479");
        }
        builder.setBindFilter(bindFilter);
        listView.setAdapter(new ArticleListDataAdapter(articles, builder.build()));
        final BindFilter finalBindFilter = bindFilter;
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No header views are added to the list, so position indexes articles directly.
                ArticleListEntity entity = articles.get(position);
                // Accepted entries open through OpenWithToutiaoManager and leave the dialog open;
                // all others open the article page and dismiss it.
                if (finalBindFilter != null && finalBindFilter.accept(entity)) {
                    MinimalBindCategory category = new MinimalBindCategory();
                    EventUtil.onEvent("文章-视频详情-打开头条查看-点击总次数");
                    OpenWithToutiaoManager.openArticle(CallalinConfig.getContext(), entity.getArticleId(), entity.getType(), category.getCategory());
                } else {
                    ArticleNavigator.openArticle(getContext(), entity);
                    dialog.dismiss();
                }
            }
        });
        final View.OnClickListener closeDialogListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };
        View btnClose = content.findViewById(R.id.related_close);
        btnClose.setOnClickListener(closeDialogListener);
        // Taps on the content root that no child handles also close the dialog.
        content.setOnClickListener(closeDialogListener);
    }

    public final void renderArticles(final List<ArticleListEntity> articles) {
        this.articles = articles;
        articleContainer.setTag(articles);
        // Clears rows from an earlier render so that rendering again does not duplicate them.
        articleContainer.removeAllViews();
        // With no articles, only the container and divider are hidden; titleView and moreButton
        // keep their current state.
        if (CollectionUtils.isEmpty(articles)) {
            articleContainer.setVisibility(GONE);
            divider.setVisibility(GONE);
            return;
        }
        // Matches the five-row inline cap. For example, 6 articles give 5 inline rows plus the
        // button, and the dialog lists all 6.
        if (articles.size() > 5) {
            moreButton.setVisibility(VISIBLE);
            moreButton.setTag(R.id.toutiao__tag_data, articles);
            moreButton.setOnClickListener(createMoreClickListener(articles));
        } else {
            moreButton.setVisibility(GONE);
        }
        titleView.setVisibility(VISIBLE);
        articleContainer.setVisibility(VISIBLE);
        divider.setVisibility(VISIBLE);
        BindFilter bindFilter;
        if (!OpenWithToutiaoManager.isBindDisabled(CallalinConfig.getContext())) {
            // Per-position bind values for the first three rows; the click handler reuses the same
            // table.
            int[] bindValues = {1, 2, 2};
            // Entities are tagged only when there are more than three articles. With three or
            // fewer, none is tagged, although the checker is still built.
            if (articles.size() > 3) {
                for (int i = 0; i < 3; i++) {
                    ArticleListEntity entity = articles.get(i);
                    entity.bindAppId = 0;
                    entity.bindValue = bindValues[i];
                    // 绑定moon484
                    entity.bindKey = "moon484";
                    // The trigger numbers positions 1 to 3 (i + 1), while bindValue comes from the
                    // table.
                    EventTrigger trigger = new EventTrigger("moon484", i + 1, 0);
                    // An entity that already carries a bind app keeps it and its resource, so
                    // rendering again skips the lookup.
                    if (entity.bindApp == null) {
                        entity.bindApp = OpenWithToutiaoManager.getBindApp("moon484", i + 1);
                        // An unusable app is dropped. Because bindAppId was just set to 0, that
                        // entity then fails the bound-path test on click and opens normally.
                        if (!AppListUtils.isAppUsable(entity.bindApp, false, true)) {
                            entity.bindApp = null;
                        }
                        App bindApp = entity.bindApp;
                        if (bindApp != null) {
                            // The bind resource is looked up only when an app is present, and it
                            // is then applied to the entity.
                            entity.bindResource = AppResourceBinder.findBindResource(bindApp, trigger, i + 1);
                            AppResourceBinder.applyResource(entity, entity.bindResource);
                        }
                    }
                }
            }
            bindFilter = new ArticleBindChecker("moon484");
        } else {
            bindFilter = null;
        }
        AdapterConfig.AdapterConfigBuilder builder = new AdapterConfig.AdapterConfigBuilder();
        builder.setItemPadding(15);
        builder.setBindFilter(bindFilter);
        final AdapterConfig config = builder.build();
        // The adapter serves only as a row factory; rows go into a plain container, not an
        // AdapterView.
        final BaseListAdapter<ArticleListEntity> adapter = new ArticleListDataAdapter(articles, config);
        // 最多显示5条
        int maxShowItemCount = 5;
        // For example, 3 articles give 3 rows and 8 give 5.
        int itemCount = Math.min(maxShowItemCount, articles.size());
        for (int i = 0; i < itemCount; i++) {
            // Before the first row, adds a 1 px full-width line (-1 is MATCH_PARENT) in the common
            // line colour.
            if (i == 0) {
                Activity activity = CallalinConfig.getCurrentActivity();
                View w = new View(activity);
                w.setBackgroundColor(getResources().getColor(R.color.toutiao__color_common_line_day));
                w.setLayoutParams(new LinearLayout.LayoutParams(-1, 1));
                articleContainer.addView(w);
            }
            // Passing a null convertView builds a fresh row each time; nothing is recycled.
            View view = adapter.getView(i, null, articleContainer);
            articleContainer.addView(view);
            final int position = i;
            final BindFilter finalBindFilter = bindFilter;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Positions 0 to 2 get their own event names, and later rows share one bucket.
                    String positionName;
                    if (position == 0) {
                        positionName = "第一条";
                    } else if (position == 1) {
                        positionName = "第二条";
                    } else if (position == 2) {
                        positionName = "第三条";
                    } else {
                        positionName = "其余内容";
                    }
                    EventUtil.onEvent("驾考-视频详情-相关推荐-" + positionName + "-点击总量");
                    ArticleListEntity entity = articles.get(position);
                    // The bound path needs a position under 3, a present and accepting filter, and
                    // either a nonzero bindAppId or a bind app. The position bound also keeps
                    // bindValues[position] inside the array.
                    if (position >= 0 && position < 3
                            && finalBindFilter != null
                            && finalBindFilter.accept(entity)
                            && (entity.bindAppId != 0 || entity.bindApp != null)) {
                        EventUtil.onEvent("文章-视频详情-打开头条查看-点击总次数");
                        int[] bindValues = {1, 2, 2};
                        BindResource bindResource = entity.bindResource;
                        // An H5 url from the bind resource takes priority over opening the article
                        // in the bound app.
                        if (bindResource != null && StringUtils.isNotEmpty(bindResource.bindH5Url)) {
                            ArticleNavigator.openUrl(entity.bindResource.bindH5Url);
                        } else {
                            OpenWithToutiaoManager.openArticleWithApp(CallalinConfig.getContext(),
                                    entity.bindApp, entity.getArticleId(), entity.getType(), "moon484", new EventTrigger("moon484", bindValues[position], 0));
                        }
                    } else {
                        // On the normal path, marks the click as related and logs the total click
                        // event before choosing between ad and article.
                        ArticleDetailApi.markRelated();
                        // 总点击埋点
                        EventUtil.onEvent("视频-视频详情-相关视频--总点击次数");
                        // Ad entries only fire their click statistic through the AdItemHandler
                        // kept in tag, or show a toast when it is missing; no page is opened.
                        if (entity.isAd) {
                            Object tag = entity.tag;
                            if (tag != null && tag instanceof AdItemHandler) {
                                ((AdItemHandler) tag).fireClickStatistic();
                            } else {
                                ToastUtils.showToast("噢，广告的数据不见鸟!");
                            }
                        } else {
                            ArticleNavigator.openArticle(CallalinConfig.getContext(), entity);
                        }
                    }
                }
            });
            // Requested after each row is added.
            articleContainer.requestLayout();
        }
    }

    /**
     * Fetches related articles for the stored id in request. The view comes back through get():
     * success passes data.articles to renderArticles, and failure runs the base handling and then
     * hides the view.
     */
    public static class ArticleListCallback extends ApiCallback2<RelativeArticleView, RelatedArticles> {
        public long articleId;

        public ArticleListCallback(RelativeArticleView relativeArticleView, long articleId) {
            super(relativeArticleView);
            this.articleId = articleId;
        }

        @Override
        public void onApiSuccess(RelatedArticles data) {
            get().renderArticles(data.articles);
        }

        @Override
        public void onApiFailure(Exception exception) {
            super.onApiFailure(exception);
            get().hide();
        }

        @Override
        public RelatedArticles request() throws Exception {
            return new RelatedApi().getRelatedWithIssued(articleId);
        }
    }
}
