package app.news;

import static cn.callalin.android.account.AccountTestSupport.started;
import static cn.callalin.android.account.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.article.api.ArticleDetailApi;
import app.article.api.HomeHeaderApi;
import app.article.api.VoteApi2;
import app.client.base.news.feed.list.AdapterConfig;
import app.common.ArticleNavigator;
import app.discovery.vote.VideoAdHolder;
import app.discovery.vote.VoteItemViewHolder;
import app.news.db.NewsDatabase;
import app.video.loadmore.LoadMoreAdapter;
import app.video.loadmore.LoadMoreState;
import app.video.detail2.VideoNewsDetailFragment;
import app.video.player2.InlineVideoManager;
import cn.callalin.android.account.AccountTestSupport;
import cn.callalin.android.core.widget.StateLayout;
import cn.callalin.android.qichetoutiao.lib.detail.NewsDetailsActivity;
import cn.callalin.android.qichetoutiao.lib.detail.VideoNewsActivity;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import cn.callalin.android.qichetoutiao.lib.entity.HomeHeaderEntity;
import cn.callalin.android.qichetoutiao.lib.home.daily.DailyActivity;
import cn.callalin.android.qichetoutiao.lib.news.BlankOfFitSystemWindowFalseActivity;
import cn.callalin.android.qichetoutiao.lib.news.LabelArticleListActivity;
import cn.callalin.android.qichetoutiao.lib.vote.VoteListActivity;
import cn.callalin.android.qichetoutiao.lib.widget.CommonPullToAdRefreshListView;
import cn.callalin.android.toutiao.ui.skill.SkillDetailActivity;
import cn.callalin.android.toutiao.ui.subject.SubjectDetailActivity;
import cn.callalin.android.video.widgets.CallalinVideoView;
import cn.solvotra.android.jinrongkaoshi.Screens;
import examserver.ExamServerTest;
import webview.router.UrlRouterHolder;

import com.alibaba.fastjson.JSON;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The video page's player and related videos, voting on the vote page, and the news pages the
 * stand-in fills: the practice tab's tips, the daily pick, a tag's articles and an article's slogan.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35, qualifiers = "w400dp-h800dp")
public class VideoAndVoteTest extends ExamServerTest {

    @Before
    public void serveDownloads() {
        NewsScreens.serveDownloads();
    }

    /** Opens a news link from a page in front, as the app does, and the page it starts. */
    private static Activity open(String link, Class<? extends Activity> page) throws Exception {
        Robolectric.buildActivity(BlankOfFitSystemWindowFalseActivity.class).setup();
        assertTrue(UrlRouterHolder.open(link));
        Activity opened = started(page);
        NewsScreens.settle();
        return opened;
    }

    /** The video page's player, once it is made. */
    private static CallalinVideoView player(Activity video) {
        VideoNewsDetailFragment page = (VideoNewsDetailFragment) ((FragmentActivity) video).getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        return page.presenter == null ? null : page.presenter.videoView;
    }

    /** The article's likes as the server counts them. */
    private static int upCount(long articleId) {
        try {
            return new ArticleDetailApi().checkUpdate(articleId, 0L, null, null, null).getUpCount();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aVideoShowsItsPlayerInViewAndItsRelatedVideosOpenTheNext() throws Exception {
        Activity front = Robolectric.buildActivity(BlankOfFitSystemWindowFalseActivity.class).setup().get();
        ArticleNavigator.open(front, 1005L, 5, 0, null);
        Activity video = started(VideoNewsActivity.class);
        // 16:9 of the width, above the page's comments, its cover loaded and its play button on the screen
        waitFor(() -> player(video) != null && player(video).getHeight() > 0 && player(video).coverImage.getDrawable() != null);
        NewsScreens.save(video, "news-video-player");
        CallalinVideoView player = player(video);
        assertEquals(player.getWidth() * 9 / 16, player.getHeight());
        int[] at = new int[2];
        player.centerPlayImage.getLocationOnScreen(at);
        assertTrue(player.centerPlayImage.isShown() && at[1] + player.centerPlayImage.getHeight() <= player.getBottom());
        NewsScreens.settle();
        VideoNewsDetailFragment page = (VideoNewsDetailFragment) ((FragmentActivity) video).getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        page.commentView.getLocationOnScreen(at);
        assertTrue(at[1] >= player.getHeight());

        // the other videos of its channel, newest first, one under another: the row tapped where its title shows opens in the same player
        ViewGroup related = (ViewGroup) page.commentView.headerView.relatedContent;
        assertTrue(NewsScreens.texts(related, false).containsAll(List.of("视频：机考系统操作演示", "视频：一张表看懂家庭资产配置")));
        TextView row = Screens.find(related, "视频：机考系统操作演示");
        row.requestRectangleOnScreen(new Rect(0, 0, row.getWidth(), row.getHeight()), true);
        NewsScreens.settle();
        NewsScreens.save(video, "news-video-related");
        Screens.tap(row);
        NewsScreens.settle();
        assertEquals("视频：机考系统操作演示", NewsScreens.videoTitle(video));
        assertEquals(1010L, page.presenter.playInfo.articleId);
    }

    @Test
    public void aVideoListsFooterLoadsWhileThereIsMoreAndSaysNoMoreAtTheEnd() {
        Activity front = Robolectric.buildActivity(BlankOfFitSystemWindowFalseActivity.class).setup().get();
        LoadMoreAdapter footer = new LoadMoreAdapter();
        LoadMoreAdapter.LoadMoreViewHolder row = footer.onCreateViewHolder(LayoutInflater.from(front), new FrameLayout(front));
        // as the tag grid's setLoading hands the presenter's has-more on
        LoadMoreState state = new LoadMoreState();
        state.setHasMore(true);
        footer.onBindViewHolder(row, state);
        assertTrue(state.shouldLoad());
        assertEquals(StateLayout.STATE_LOADING, row.stateLayout.getState());
        state.setHasMore(false);
        footer.onBindViewHolder(row, state);
        assertEquals(StateLayout.STATE_NO_MORE, row.stateLayout.getState());
    }

    @Test
    public void theInlinePlayerLetsGoOfAnAdVideoRowOnceItsListLeavesTheScreen() {
        Activity front = Robolectric.buildActivity(BlankOfFitSystemWindowFalseActivity.class).setup().get();
        CommonPullToAdRefreshListView<?> list = new CommonPullToAdRefreshListView<>(front);
        // a news list of one ad video row, as a list adapter makes and binds it
        list.getListView().setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return 1;
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                VideoAdHolder row = new VideoAdHolder(parent, new AdapterConfig());
                ArticleListEntity ad = new ArticleListEntity();
                ad.setTitle("广告视频");
                row.bind(ad);
                return row.view;
            }
        });
        int heard = InlineVideoManager.getInstance().progressListeners.size();
        FrameLayout screen = new FrameLayout(front);
        front.setContentView(screen);
        screen.addView(list);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(heard + 1, InlineVideoManager.getInstance().progressListeners.size());
        screen.removeView(list);
        assertEquals(heard, InlineVideoManager.getInstance().progressListeners.size());
        // back on the screen, the row hears the player again
        screen.addView(list);
        assertEquals(heard + 1, InlineVideoManager.getInstance().progressListeners.size());
    }

    @Test
    public void aLikeTakenBackOnTheVideoPageIsTakenBackOnTheServer() throws Exception {
        Activity front = Robolectric.buildActivity(BlankOfFitSystemWindowFalseActivity.class).setup().get();
        ArticleNavigator.open(front, 1005L, 5, 0, null);
        Activity video = started(VideoNewsActivity.class);
        waitFor(() -> player(video) != null);
        NewsScreens.settle();
        VideoNewsDetailFragment page = (VideoNewsDetailFragment) ((FragmentActivity) video).getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        TextView praise = page.commentView.headerView.praiseView;
        praise.performClick();
        waitFor(() -> upCount(1005L) == 1);
        praise.performClick();
        waitFor(() -> !NewsDatabase.getInstance().isZan(1005L));
        NewsScreens.settle();
        waitFor(() -> upCount(1005L) == 0);
    }

    @Test
    public void aVoteOnTheVotePageIsCountedAndShown() throws Exception {
        AccountTestSupport.signIn("13800003006");
        int before = JSON.parseArray(new VoteApi2().getVoteList("801")).getJSONObject(0).getIntValue("voteCount");
        Activity page = open("http://toutiao.nav.callalin.cn/vote_list?voteId=801", VoteListActivity.class);
        ListView rows = ((VoteListActivity) page).listView;
        VoteItemViewHolder card = (VoteItemViewHolder) rows.getChildAt(0).getTag();
        assertEquals("你准备先考哪一科？", card.titleText.getText().toString());
        card.leftOptionText.performClick();
        waitFor(() -> ((VoteItemViewHolder) rows.getChildAt(0).getTag()).voteItem.voted);
        NewsScreens.settle();
        NewsScreens.save(page, "news-vote-counted");
        card = (VoteItemViewHolder) rows.getChildAt(0).getTag();
        assertEquals((before + 1) + "人参加", card.joinCountText.getText().toString());
        assertEquals(View.VISIBLE, card.resultLayout.getVisibility());
        assertTrue(card.leftResultText.getText().toString().startsWith("法律法规  "));
        assertEquals(before + 1, JSON.parseArray(new VoteApi2().getVoteList("801")).getJSONObject(0).getIntValue("voteCount"));
    }

    @Test
    public void thePracticeTabsTipsListTheirSubChannelsAndArticles() throws Exception {
        Activity tips = open("http://toutiao.nav.callalin.cn/learn_car?channelId=332&title=备考技巧&subTitle=专项分类更清晰", SkillDetailActivity.class);
        NewsScreens.save(tips, "news-tips");
        // an article without pictures among them; the rows' pictures are fetched from the stand-in
        assertTrue(NewsScreens.texts(tips.getWindow().getDecorView()).containsAll(List.of("学习计划", "考点速记", "基金从业考试三个月备考计划", "银行从业考试：风险管理科目怎么学")));
        assertEquals(0xFF90CAF9, NewsScreens.pictureColour(tips, "基金从业考试三个月备考计划"));
        Screens.tap(Screens.find(tips.getWindow().getDecorView(), "考点速记"));
        NewsScreens.settle();
        // the pager scrolls as the window draws
        NewsScreens.save(tips, "news-tips-second");
        assertTrue(NewsScreens.texts(tips.getWindow().getDecorView()).contains("基金从业：三个公式记住就够"));
    }

    @Test
    public void aSubjectsLinkOpensTheSubject() throws Exception {
        // the subject's header as the service page reads it, opened as its rows open a header
        HomeHeaderEntity header = new HomeHeaderApi().fetchHeadersByTab(-400L).get(0);
        assertEquals("subject", header.type);
        Robolectric.buildActivity(BlankOfFitSystemWindowFalseActivity.class).setup();
        assertTrue(ArticleNavigator.navigate(header));
        Activity subject = started(SubjectDetailActivity.class);
        List<String> texts = NewsScreens.waitForTexts(subject, "1/3 报名", "银行从业资格考试下半年报名今日开始");
        NewsScreens.save(subject, "news-subject-link");
        assertTrue(texts.containsAll(List.of("1/3 报名", "银行从业资格考试下半年报名今日开始")));
    }

    @Test
    public void theDailyPickListsTheDailySection() throws Exception {
        Activity daily = open("http://toutiao.nav.callalin.cn/article/daily-pick/", DailyActivity.class);
        NewsScreens.save(daily, "news-daily-pick");
        List<String> texts = NewsScreens.texts(daily.getWindow().getDecorView());
        assertEquals(List.of("银行从业资格考试下半年报名今日开始", "年终奖怎么存：三种储蓄方式比一比", "基金定投一年后：我的三点体会"),
                texts.subList(texts.indexOf("每日精选") + 1, texts.size()));
    }

    @Test
    public void aTagListsItsArticles() throws Exception {
        Activity tag = open("http://toutiao.nav.callalin.cn/category_article_tag/list?id=902&title=成绩查询", LabelArticleListActivity.class);
        NewsScreens.save(tag, "news-tag-list");
        assertTrue(NewsScreens.texts(tag.getWindow().getDecorView()).containsAll(List.of("成绩查询", "证券从业考试成绩查询时间公布", "证券从业考试题型与分值")));
    }

    @Test
    public void anArticleShowsItsAuthorsSlogan() throws Exception {
        Activity detail = open("http://toutiao.nav.callalin.cn/article/detail?id=1003&openType=1", NewsDetailsActivity.class);
        // the host's part: the device's web view tells its client the article's page is loaded
        WebView web = ((NewsDetailsActivity) detail).detailView.webView;
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        NewsScreens.settle();
        NewsScreens.save(detail, "news-detail-slogan");
        assertTrue(NewsScreens.texts(detail.getWindow().getDecorView()).contains("备考小课堂的更多文章，打开资讯客户端查看"));
    }
}
