/*
 * Shows the article list for one card section: onCreate reads the section type and id from the
 * intent, builds the title bar and a header for that section, then loadArticles runs a
 * CardListLoader through ApiExecutor. The loader's callbacks switch between the loading, empty and
 * network-error views. When data arrives, they fill the shared articles list and attach a new
 * ArticleListDataAdapter. While the list scrolls, onScroll fades the overlaid title bar in from
 * transparent as the header moves up. Item clicks map list positions past the header onto articles
 * to open them, and tapping the error view reloads.
 */
package cn.callalin.android.qichetoutiao.lib.news;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.sdk.android.core.net.callback.ActivityApiTask;
import app.core.httpclient.api.ApiExecutor;
import app.core.util.CollectionUtils;
import app.core.utils.Logger;
import app.core.util.ScreenUtils;
import app.article.api.SectionArticleApi;
import app.base.android.news.lib.common.ArticleLauncher;
import app.common.ArticleNavigator;
import app.common.DimensionUtils;
import app.client.base.news.feed.list.AdapterConfig;
import app.news.list.ArticleListDataAdapter;

import cn.callalin.android.qichetoutiao.lib.BaseActivity;
import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleEntity;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;

import java.util.ArrayList;
import java.util.List;

public class MoreCardNewsActivity extends BaseActivity implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
    /**
     * Header scroll distance, in pixels, at which the title bar becomes fully opaque; onCreate
     * derives it from scrollThresholdDp.
     */
    public int scrollDistance;
    public int scrollThresholdDp = 160;
    /**
     * Alpha units per pixel scrolled, computed as 255 / scrollDistance; if dpToPx(160) returns
     * 320, this is about 0.797.
     */
    public float alphaRatio;

    public View titleBar2;
    public TextView titleText;

    /**
     * Backing list shared with the adapter; only CardListLoader.onApiSuccess fills it, and
     * onItemClick indexes it after subtracting the header rows.
     */
    public List<ArticleListEntity> articles;
    public ArticleListDataAdapter adapter;

    public ListView listView;
    public View headerView;
    public View loadingView;
    public View emptyView;
    public View netErrorView;

    public View leftButton2;
    /**
     * Chooses the title and header texts; values other than 1, 2 and 4 leave both unset.
     */
    public int sectionType;
    /**
     * Passed to the loader, both on the first load and on a retry from the error view.
     */
    public int sectionId;

    @Override
    public String getStatName() {
        return "每日头条页面";
    }

    @Override
    public boolean isFitsSystemWindow() {
        return false;
    }

    @Override
    public void release() {

    }

    @Override
    public void loadData() {

    }

    @Override
    public void initViews() {
        titleBar2 = findViewById(R.id.card_title_bar);
        titleText = (TextView) findViewById(R.id.title_bar_text);
        // onCreate reads sectionType from the intent before setContentView, so it is available
        // here.
        if (sectionType == 1) {
            titleText.setText("每日头条");
        } else if (sectionType == 2) {
            titleText.setText("精彩视频");
        } else if (sectionType == 4) {
            titleText.setText("社区话题");
        }
        // Title bar and text start invisible; onScroll raises their alpha as the header scrolls
        // away.
        titleBar2.setAlpha(0);
        titleText.setAlpha(0);
        leftButton2 = findViewById(R.id.title_bar_left);
        leftButton2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_bar_left) {
            finish();
        }
        // The error view is visible only after a failed load, so a tap on it retries the request.
        if (v.getId() == R.id.net_error_view) {
            loadArticles(sectionId);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWrapLayout(false);
        // Read before the header is built, since both the header and the title depend on it.
        sectionType = getIntent().getIntExtra("__card_section_type__", 0);
        sectionId = getIntent().getIntExtra("__card_section_id__", 0);

        articles = new ArrayList<>();

        setContentView(R.layout.toutiao__activity_more_card_news);
        View titleBar = findViewById(R.id.card_title_bar);
        // Top padding equal to the status bar height keeps the title bar content below the status
        // bar.
        titleBar.setPadding(0, ScreenUtils.getStatusBarHeight(), 0, 0);

        ImageButton leftButton = (ImageButton) findViewById(R.id.title_bar_left);
        int height = getResources().getDimensionPixelSize(R.dimen.core__title_bar_height);
        FrameLayout.LayoutParams leftButtonParams = new FrameLayout.LayoutParams(
                height,
                height
        );
        // Only on KitKat and later is the back button pushed down by the status bar height;
        // earlier versions get no top margin.
        int top = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? ScreenUtils.getStatusBarHeight() : 0;
        leftButtonParams.setMargins(0, top, 0, 0);
        leftButton.setLayoutParams(leftButtonParams);


        listView = (ListView) findViewById(R.id.cardArticleList);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        headerView = createHeaderView(sectionType);
        // Added before any adapter is set, so the header takes list position 0 and every article
        // row is shifted by one.
        listView.addHeaderView(headerView);
        scrollDistance = DimensionUtils.dpToPx(scrollThresholdDp);
        alphaRatio = 255f / scrollDistance;

        loadingView = findViewById(R.id.loading_view);
        emptyView = findViewById(R.id.empty_view);
        netErrorView = findViewById(R.id.net_error_view);
        netErrorView.setOnClickListener(this);
        loadArticles(sectionId);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions include the header, so subtracting the header count gives the index into
        // articles; for example, position 3 with one header becomes article 2.
        position = position - listView.getHeaderViewsCount();
        // Taps on the header (negative index) or past the end of the list are ignored.
        if (position < 0 || position > articles.size() - 1 || CollectionUtils.isEmpty(articles)) {
            return;
        }
        ArticleListEntity news = articles.get(position);
        // Items of type 64 do nothing when tapped.
        if (news.getType() == 64) {
            return;
        }
        // Type 8 items carry an integer album id in their content; non-numeric content is logged
        // and the tap ignored, and empty content does nothing.
        if (news.getType() == 8) {
            if (!TextUtils.isEmpty(articles.get(position).getContent())) {
                try {
                    int albumId = Integer.valueOf(articles.get(position).getContent());
                    ArticleListEntity entity = articles.get(position);
                    ArticleEntity newsEntity = new ArticleEntity();
                    newsEntity.setArticleId(entity.getArticleId());
                    newsEntity.setTitle(entity.getTitle());
                    newsEntity.setCategoryId(entity.getCategoryId());
                    ArticleLauncher.launch(albumId, newsEntity);
                } catch (NumberFormatException e) {
                    Logger.log("默认替换", e);
                }
            }
        } else {
            // articleId only decides whether itemId is looked up: when it is negative, the
            // adapter's row id is passed instead of 0, and a failing lookup keeps 0.
            long articleId = adapter.getArticleIdAt(position);
            String articleTitle = adapter.getContentAt(position);
            long itemId = 0;
            if (articleId < 0) {
                try {
                    itemId = adapter.getIdAt(position);
                } catch (Exception e) {
                    Logger.log("默认替换", e);
                }
            }
            // The category id is converted to text before it is passed on.
            ArticleNavigator.openArticle(
                    this,
                    news,
                    news.getCategoryId() + "",
                    articleTitle,
                    itemId,
                    -1
            );
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The header counts toward getCount, so this holds once the header has been added.
        if (listView.getCount() > 0) {
            int alpha = 255;

            // Alpha is scaled by how far the header has scrolled only while the header is the
            // first visible row; once it leaves the screen, the bar stays fully opaque. Example: a
            // top of -160 with a ratio of 0.797 gives alpha 127, about 0.5 opacity.
            if (firstVisibleItem == 0) {
                View headerView = listView.getChildAt(0);
                int top = headerView.getTop();
                int deltaHeight = Math.abs(top);
                int tempAlpha = (int) (alphaRatio * deltaHeight);
                // Clamped so that scrolling beyond scrollDistance keeps full opacity.
                alpha = Math.min(255, tempAlpha);
            }
            titleBar2.setAlpha(alpha * 1f / 255);
            titleText.setAlpha(alpha * 1f / 255);
        }
    }

    public final View createHeaderView(int type) {
        // Inflated against the list as parent but not attached to it, so ListView layout params
        // apply; this also assigns the headerView field.
        headerView = LayoutInflater.from(this).inflate(R.layout.toutiao__more_card_news_header, listView, false);

        View statusPlaceHolderView = headerView.findViewById(R.id.status_place_holder);
        // The placeholder is full width (-1 is MATCH_PARENT) and as tall as the status bar, so the
        // header content starts below it.
        statusPlaceHolderView.setLayoutParams(new LinearLayout.LayoutParams(-1, ScreenUtils.getStatusBarHeight()));

        ImageView cardTypeIcon = (ImageView) headerView.findViewById(R.id.card_type_icon);
        TextView cardTypeText = (TextView) headerView.findViewById(R.id.card_type_text);

        if (type == 1) {
            cardTypeIcon.setImageResource(R.drawable.toutiao__card_news_todaynews);
            cardTypeText.setText("聚焦今日最新的汽车资讯");
        } else if (type == 2) {
            cardTypeIcon.setImageResource(R.drawable.toutiao__card_news_videos);
            cardTypeText.setText("汇集最精彩的汽车视频");
        } else if (type == 4) {
            cardTypeIcon.setImageResource(R.drawable.toutiao__card_news_community);
            cardTypeText.setText("分享车友与汽车的那些事");
        }

        return headerView;
    }

    public final void loadArticles(int sectionId) {
        ApiExecutor.execute(new CardListLoader(this, sectionId));
    }

    /**
     * Runs the section request through ActivityApiTask and updates the activity's views from its
     * callbacks via get(); its sectionType field holds the id that loadArticles passes in.
     */
    public static class CardListLoader extends ActivityApiTask<MoreCardNewsActivity, List<ArticleListEntity>> {
        public int sectionType;
        public CardListLoader(MoreCardNewsActivity activity, int sectionType) {
            super(activity);
            this.sectionType = sectionType;
        }

        @Override
        public List<ArticleListEntity> request() throws Exception {
            return new SectionArticleApi().getSectionArticles(sectionType);
        }

        @Override
        public void onApiStarted() {
            MoreCardNewsActivity activity = get();
            // Only the loading view is shown while the request runs, which hides any empty or
            // error view left from an earlier result.
            activity.loadingView.setVisibility(View.VISIBLE);
            activity.emptyView.setVisibility(View.GONE);
            activity.netErrorView.setVisibility(View.GONE);
        }

        @Override
        public void onApiSuccess(List<ArticleListEntity> data) {
            MoreCardNewsActivity activity = get();
            activity.loadingView.setVisibility(View.GONE);
            activity.netErrorView.setVisibility(View.GONE);
            // A null or empty result shows the empty view and leaves the list without an adapter.
            if (data != null && !CollectionUtils.isEmpty(data)) {
                // Data is appended to the existing list, and a fresh adapter is created and set on
                // each success.
                activity.articles.addAll(data);
                activity.adapter = new ArticleListDataAdapter(activity.articles, new AdapterConfig.AdapterConfigBuilder().build());
                activity.listView.setAdapter(activity.adapter);
            } else {
                activity.emptyView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onApiFailure(Exception exception) {
            MoreCardNewsActivity activity = get();
            activity.loadingView.setVisibility(View.GONE);
            activity.emptyView.setVisibility(View.GONE);
            // The error view becomes visible, and tapping it retries through onClick.
            activity.netErrorView.setVisibility(View.VISIBLE);
        }
    }
}
