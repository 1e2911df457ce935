package app.news;

import static cn.callalin.android.account.AccountTestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.article.api.SubscribeApi;
import app.comment.support.CommentHelper;
import app.news.db.NewsDatabase;
import app.news.db.UserConfig;
import cn.callalin.android.account.AccountTestSupport;
import cn.callalin.android.comment.reform.activity.CommentDetailActivity;
import cn.callalin.android.comment.reform.activity.PublishReplyActivity;
import cn.callalin.android.comment.reform.mvp.view.PublishViewImpl;
import cn.callalin.android.qichetoutiao.lib.DispatchPushActivity;
import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.detail.NewsDetailsActivity;
import cn.callalin.android.qichetoutiao.lib.detail.ReportArticleActivity;
import cn.callalin.android.qichetoutiao.lib.entity.CategoryEntity;
import cn.callalin.android.qichetoutiao.lib.home.CategoryManagerActivity;
import cn.callalin.android.qichetoutiao.lib.home.ToutiaoHomeNewsActivity;
import cn.callalin.android.qichetoutiao.lib.news.BlankOfFitSystemWindowFalseActivity;
import cn.callalin.android.qichetoutiao.lib.news.subscribe.category_v2.SubscribeByCategoryV2Activity;
import cn.callalin.android.qichetoutiao.lib.news.subscribe.search.SubscribeMoreListActivity;
import cn.callalin.android.qichetoutiao.lib.widget.dynamicgrid.DynamicGridView;
import cn.solvotra.android.jinrongkaoshi.Screens;
import comment.core.CommentManager;
import comment.core.params.CommentCreateParams;
import comment.core.params.ReplyCreateParams;
import examserver.ExamServerTest;
import webview.router.UrlRouterHolder;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The news pages: a category's accounts (查看更多), a new user's 订阅 tab (推荐订阅) and its 点击订阅自媒体, 频道管理, 举报, a comment's replies
 * and a pushed article link, each opened as the app opens it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35, qualifiers = "w400dp-h800dp")
public class SubscribeChannelsReportsRepliesTest extends ExamServerTest {

    @Before
    public void serveDownloads() {
        NewsScreens.serveDownloads();
    }

    @Test
    public void moreAccountsListsACategorysAccountsAndOneIsSubscribed() throws Exception {
        AccountTestSupport.signIn("13800004401");
        Activity front = Robolectric.buildActivity(BlankOfFitSystemWindowFalseActivity.class).setup().get();
        try {
            assertTrue(UrlRouterHolder.open("http://toutiao.nav.callalin.cn/learn_car_media?channelId=1"));
            Activity list = Robolectric.buildActivity(SubscribeMoreListActivity.class, shadowOf(front).getNextStartedActivity()).setup().get();
            List<String> texts = NewsScreens.waitForTexts(list, "金融考试快讯", "备考小课堂", "订阅");
            NewsScreens.save(list, "news-more-accounts");
            assertTrue(texts.toString(), texts.containsAll(List.of("金融考试快讯", "备考小课堂")));
            assertTrue(texts.toString(), !texts.contains("家庭理财笔记"));

            // 订阅 on the first row subscribes its account
            Screens.tap(Screens.find(list.getWindow().getDecorView(), "订阅"));
            AccountTestSupport.waitFor(() -> NewsDatabase.getInstance().isSubscribed("501", 4));
            NewsScreens.settle();
            NewsScreens.save(list, "news-more-accounts-subscribed");
        } finally {
            new SubscribeApi().toggleSubscription(false, "501", 4);
        }
    }

    @Test
    public void aNewUsersSubscriptionTabRecommendsTheAccountsAndItsMoreShowsThemByCategory() throws Exception {
        AccountTestSupport.signIn("13800004460");
        Activity front = Robolectric.buildActivity(BlankOfFitSystemWindowFalseActivity.class).setup().get();
        assertTrue(UrlRouterHolder.open("http://toutiao.nav.callalin.cn/toutiao/home"));
        Activity home = Robolectric.buildActivity(ToutiaoHomeNewsActivity.class, shadowOf(front).getNextStartedActivity()).setup().get();
        NewsScreens.waitForTexts(home, "银行从业资格考试下半年报名今日开始");
        // the channels the server lists have replaced the stored ones
        NewsScreens.settle();
        assertTrue(NewsScreens.clickText(home.getWindow().getDecorView(), "订阅"));
        // none subscribed: every account under 推荐订阅, each with its 订阅 button
        List<String> texts = NewsScreens.waitForTexts(home, "推荐订阅", "金融考试快讯", "备考小课堂");
        NewsScreens.save(home, "news-subscription-tab");
        assertTrue(texts.toString(), texts.containsAll(List.of("+ 订阅更多", "推荐订阅", "金融考试快讯", "备考小课堂", "订阅")));
        assertTrue(texts.toString(), !texts.contains("我的订阅"));

        // its + 订阅更多 opens 点击订阅自媒体
        Screens.tap(Screens.find(home.getWindow().getDecorView(), "+ 订阅更多"));
        Activity page = started(SubscribeByCategoryV2Activity.class);
        texts = NewsScreens.waitForTexts(page, "考试资讯", "理财知识", "金融考试快讯", "备考小课堂");
        NewsScreens.save(page, "news-subscribe-by-category");
        assertTrue(texts.toString(), texts.containsAll(List.of("考试资讯", "理财知识", "金融考试快讯", "备考小课堂")));
        // the accounts stand right of the categories
        assertTrue(leftOf(page, "金融考试快讯") >= leftOf(page, "考试资讯") + Screens.find(page.getWindow().getDecorView(), "考试资讯").getWidth());

        // another category's accounts on a tap
        Screens.tap(Screens.find(page.getWindow().getDecorView(), "理财知识"));
        texts = NewsScreens.waitForTexts(page, "家庭理财笔记", "城市财经观察");
        NewsScreens.save(page, "news-subscribe-by-category-2");
        assertTrue(texts.toString(), texts.containsAll(List.of("家庭理财笔记", "城市财经观察")));
        assertTrue(texts.toString(), !texts.contains("金融考试快讯"));
    }

    @Test
    public void aNewUsersRecommendedAccountsShowTheRecommendTag() throws Exception {
        AccountTestSupport.signIn("13800004461");
        Activity front = Robolectric.buildActivity(BlankOfFitSystemWindowFalseActivity.class).setup().get();
        assertTrue(UrlRouterHolder.open("http://toutiao.nav.callalin.cn/toutiao/home"));
        Activity home = Robolectric.buildActivity(ToutiaoHomeNewsActivity.class, shadowOf(front).getNextStartedActivity()).setup().get();
        NewsScreens.waitForTexts(home, "银行从业资格考试下半年报名今日开始");
        NewsScreens.settle();
        assertTrue(NewsScreens.clickText(home.getWindow().getDecorView(), "订阅"));
        NewsScreens.waitForTexts(home, "推荐订阅", "金融考试快讯", "备考小课堂");
        NewsScreens.settle();
        NewsScreens.save(home, "news-subscription-tab-recommended");
        // each account, recommended and not subscribed, shows 推荐 beside its name
        List<View> names = new ArrayList<>();
        withId(home.getWindow().getDecorView(), R.id.tv_tordaria_name, names);
        assertTrue(!names.isEmpty());
        for (View name : names) {
            assertTrue(((View) name.getParent()).findViewById(R.id.tv_recommend).isShown());
        }
    }

    /** The shown views under the view that have the id. */
    static void withId(View view, int id, List<View> found) {
        if (view.getId() == id && view.isShown()) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                withId(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    @Test
    public void theChannelManagerListsTheHomesChannelsAndKeepsAMove() throws Exception {
        // the host's part: Robolectric keeps the statics between tests, so the local broadcast manager would still
        // hold the receivers of earlier tests' news homes, never destroyed, which the manager's change would rebuild
        java.lang.reflect.Field localBroadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        localBroadcasts.setAccessible(true);
        localBroadcasts.set(null, null);
        Activity front = Robolectric.buildActivity(BlankOfFitSystemWindowFalseActivity.class).setup().get();
        assertTrue(UrlRouterHolder.open("http://toutiao.nav.callalin.cn/toutiao/home"));
        Activity home = Robolectric.buildActivity(ToutiaoHomeNewsActivity.class, shadowOf(front).getNextStartedActivity()).setup().get();
        NewsScreens.waitForTexts(home, "银行从业资格考试下半年报名今日开始");
        Screens.tap(home.findViewById(R.id.main_btn_edit_category));
        Activity manager = started(CategoryManagerActivity.class);
        List<String> texts = NewsScreens.waitForTexts(manager, "推荐", "订阅", "考试", "理财", "视频", "本地");
        NewsScreens.save(manager, "news-channel-manager");
        assertTrue(texts.toString(), texts.containsAll(List.of("推荐", "订阅", "考试", "理财", "视频", "本地")));

        // 理财 held and moved onto 考试, then 视频 held and let go where it was, then 完成 keeps the order
        DynamicGridView grid = manager.findViewById(R.id.channel_edit_drag_grid);
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(3), 3, 3);
        View target = grid.getChildAt(2);
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE,
                target.getLeft() + target.getWidth() / 2f, target.getTop() + target.getHeight() / 2f, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(4), 4, 4);
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        Screens.tap(Screens.find(manager.getWindow().getDecorView(), "完成"));
        NewsScreens.settle();
        NewsScreens.save(manager, "news-channel-manager-moved");
        List<String> kept = new ArrayList<>();
        for (CategoryEntity category : NewsDatabase.getInstance().getCategories(3)) {
            kept.add(category.getCategoryName());
        }
        assertEquals(List.of("推荐", "订阅", "理财", "考试", "视频", "本地"), kept);

        // closed, it hands the order on to the home's tabs
        Screens.tap(Screens.find(manager.getWindow().getDecorView(), "关闭"));
        NewsScreens.settle();
        NewsScreens.save(home, "news-home-channels-moved");
        List<String> tabs = NewsScreens.texts(home.getWindow().getDecorView());
        assertTrue(tabs.toString(), tabs.indexOf("理财") >= 0 && tabs.indexOf("理财") < tabs.indexOf("考试"));

        // the home opened again keeps it, within ten minutes of the channels' fetch and after the fetch ten minutes on,
        // which brings a channel more than the stored list (an older one, without 本地)
        assertTrue(System.currentTimeMillis() - UserConfig.getLong("__save__has_got_category_time__") < 60 * 1000);
        for (long fetched : new long[] {0, System.currentTimeMillis() - 11 * 60 * 1000}) {
            if (fetched > 0) {
                UserConfig.putLong("__save__has_got_category_time__", fetched);
                List<CategoryEntity> older = NewsDatabase.getInstance().getCategories(3);
                older.removeIf(category -> category.getCategoryName().equals("本地"));
                NewsDatabase.getInstance().replaceCategories(older);
            }
            assertTrue(UrlRouterHolder.open("http://toutiao.nav.callalin.cn/toutiao/home"));
            Activity again = Robolectric.buildActivity(ToutiaoHomeNewsActivity.class, shadowOf(front).getNextStartedActivity()).setup().get();
            NewsScreens.waitForTexts(again, "银行从业资格考试下半年报名今日开始");
            AccountTestSupport.waitFor(() -> UserConfig.getLong("__save__has_got_category_time__") > fetched);
            NewsScreens.settle();
            NewsScreens.save(again, fetched > 0 ? "news-home-channels-moved-refetched" : "news-home-channels-moved-again");
            tabs = NewsScreens.texts(again.getWindow().getDecorView());
            assertTrue(tabs.toString(), tabs.indexOf("理财") >= 0 && tabs.indexOf("理财") < tabs.indexOf("考试"));
        }
        kept.clear();
        for (CategoryEntity category : NewsDatabase.getInstance().getCategories(3)) {
            kept.add(category.getCategoryName());
        }
        assertEquals(List.of("推荐", "订阅", "理财", "考试", "视频", "本地"), kept);
    }

    @Test
    public void anArticleIsReportedWithAChosenReason() throws Exception {
        Activity front = Robolectric.buildActivity(BlankOfFitSystemWindowFalseActivity.class).setup().get();
        // the share panel's 举报 (ShareDialogController) opens the page so
        ReportArticleActivity.start(front, 1005);
        Activity report = started(ReportArticleActivity.class);
        List<String> texts = NewsScreens.waitForTexts(report, "内容不实", "标题夸张", "广告推销");
        NewsScreens.save(report, "news-report");
        assertTrue(texts.toString(), texts.containsAll(List.of("内容不实", "标题夸张", "广告推销")));

        Screens.tap(Screens.find(report.getWindow().getDecorView(), "标题夸张"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        for (View button : report.getWindow().getDecorView().getTouchables()) {
            if (button instanceof Button && "举报".contentEquals(((Button) button).getText())) {
                Screens.tap(button);
            }
        }
        AccountTestSupport.waitFor(report::isFinishing);
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        assertTrue(ExamServerTest.standInLog().contains("article 1005 reported: 标题夸张"));
    }

    @Test
    public void aCommentsDetailListsItsRepliesAndAReplyIsPostedAndListed() throws Exception {
        AccountTestSupport.signIn("13800004405");
        CommentManager.instance = null;
        CommentCreateParams params = new CommentCreateParams();
        params.setPlaceToken("toutiao");
        params.setTopic("1003");
        params.setContent("三个月够用吗 " + System.nanoTime());
        long commentId = CommentManager.getInstance().getCommentApi().publishComment(params).getId();
        ReplyCreateParams first = new ReplyCreateParams();
        first.setCommentId(commentId);
        first.setContent("够用，每天两小时");
        CommentManager.getInstance().getCommentApi().publishReply(first);

        Robolectric.buildActivity(BlankOfFitSystemWindowFalseActivity.class).setup();
        String link = "http://toutiao.nav.callalin.cn/comment/detail?commentId=" + commentId + "&articleId=1003";
        // the host's part: the start registers the link once a process (DeepLinkRouter.initAll), and Robolectric
        // keeps that process's statics while it makes each test's application and router again
        CommentHelper.registerCommentLinkHandler();
        assertTrue(UrlRouterHolder.open(link));
        Activity detail = started(CommentDetailActivity.class);
        List<String> texts = NewsScreens.waitForTexts(detail, params.getContent(), "够用，每天两小时");
        NewsScreens.save(detail, "news-comment-detail");
        assertTrue(texts.toString(), texts.containsAll(List.of(params.getContent(), "够用，每天两小时")));

        detail.findViewById(comment.android.mucang.cn.comment_core.R.id.publishComment).performClick();
        Activity publish = started(PublishReplyActivity.class);
        PublishViewImpl form = (PublishViewImpl) ((ViewGroup) publish.findViewById(android.R.id.content)).getChildAt(0);
        form.getContentView().setText("我也在备考");
        form.getConfirmView().performClick();
        AccountTestSupport.waitFor(publish::isFinishing);
        texts = NewsScreens.waitForTexts(detail, "我也在备考", "够用，每天两小时");
        NewsScreens.save(detail, "news-comment-detail-replied");
        assertTrue(texts.toString(), texts.containsAll(List.of("我也在备考", "够用，每天两小时")));
        assertEquals(2, CommentManager.getInstance().getCommentApi().getDianpingDetail(commentId).getReplyCount());

        // as on a rotation: the page recreated stays open on the same comment
        ActivityController<CommentDetailActivity> rotated = Robolectric.buildActivity(
                CommentDetailActivity.class, detail.getIntent()).setup().recreate();
        texts = NewsScreens.waitForTexts(rotated.get(), params.getContent());
        assertTrue(texts.toString(), !rotated.get().isFinishing() && texts.contains(params.getContent()));
    }

    @Test
    public void aCommentsDetailLeftUnderAnotherStillRepliesToItsOwnComment() throws Exception {
        AccountTestSupport.signIn("13800004406");
        CommentManager.instance = null;
        long[] ids = new long[2];
        String[] contents = {"先做真题还是先看书 " + System.nanoTime(), "错题本怎么整理 " + System.nanoTime()};
        for (int i = 0; i < 2; i++) {
            CommentCreateParams params = new CommentCreateParams();
            params.setPlaceToken("toutiao");
            params.setTopic("1003");
            params.setContent(contents[i]);
            ids[i] = CommentManager.getInstance().getCommentApi().publishComment(params).getId();
        }
        Robolectric.buildActivity(BlankOfFitSystemWindowFalseActivity.class).setup();
        CommentHelper.registerCommentLinkHandler();
        List<ActivityController<CommentDetailActivity>> pages = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            if (i > 0) {
                pages.get(0).pause().stop();
            }
            assertTrue(UrlRouterHolder.open("http://toutiao.nav.callalin.cn/comment/detail?commentId=" + ids[i] + "&articleId=1003"));
            AccountTestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            pages.add(Robolectric.buildActivity(CommentDetailActivity.class,
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup());
            NewsScreens.waitForTexts(pages.get(i).get(), contents[i]);
        }
        // back from the second comment's page to the first's, which replies there
        pages.get(1).pause();
        pages.get(0).restart().resume();
        pages.get(1).stop().destroy();
        Activity detail = pages.get(0).get();
        detail.findViewById(comment.android.mucang.cn.comment_core.R.id.publishComment).performClick();
        Activity publish = started(PublishReplyActivity.class);
        PublishViewImpl form = (PublishViewImpl) ((ViewGroup) publish.findViewById(android.R.id.content)).getChildAt(0);
        form.getContentView().setText("先看书再刷题");
        form.getConfirmView().performClick();
        AccountTestSupport.waitFor(publish::isFinishing);
        assertEquals(1, CommentManager.getInstance().getCommentApi().getDianpingDetail(ids[0]).getReplyCount());
        assertEquals(0, CommentManager.getInstance().getCommentApi().getDianpingDetail(ids[1]).getReplyCount());
    }

    @Test
    public void aPushedArticleLinkOpensTheArticle() throws Exception {
        Robolectric.buildActivity(BlankOfFitSystemWindowFalseActivity.class).setup();
        assertTrue(UrlRouterHolder.open("http://toutiao.nav.callalin.cn/article/detail?id=1003"));
        Activity dispatch = started(DispatchPushActivity.class);
        AccountTestSupport.waitFor(dispatch::isFinishing);
        Activity detail = started(NewsDetailsActivity.class);
        NewsScreens.settle();
        NewsScreens.save(detail, "news-pushed-article");
        assertTrue(NewsScreens.articleHtml(detail).contains("第一个月通读教材，每天一节"));
    }

    private static int leftOf(Activity activity, String text) {
        int[] at = new int[2];
        Screens.find(activity.getWindow().getDecorView(), text).getLocationInWindow(at);
        return at[0];
    }
}
