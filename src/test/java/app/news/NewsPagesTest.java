package app.news;

import static cn.callalin.android.account.AccountTestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.news.channel.WeatherCityUtils;
import app.news.db.BindInstallStrategy;
import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.detail.NewsDetailsActivity;
import cn.callalin.android.qichetoutiao.lib.detail.VideoNewsActivity;
import cn.callalin.android.qichetoutiao.lib.entity.BindSloganCategoryEntity;
import cn.callalin.android.qichetoutiao.lib.news.video.VideoPlayListActivity;
import cn.callalin.android.qichetoutiao.lib.home.ToutiaoHomeNewsActivity;
import cn.callalin.android.qichetoutiao.lib.news.BlankOfFitSystemWindowFalseActivity;
import cn.callalin.android.qichetoutiao.lib.news.localcity.SelectCityProxyActivity;
import cn.callalin.android.qichetoutiao.lib.search.SearchActivity;
import cn.callalin.android.selectcity.SelectCityStartupActivity;
import cn.callalin.android.toutiao.ui.channel.ChannelFeedActivity;
import cn.callalin.android.toutiao.ui.feed.item.NoneImgClickListener;
import cn.callalin.android.toutiao.ui.feed.model.FeedItem;
import cn.callalin.android.toutiao.ui.subject.SubjectDetailActivity;
import cn.solvotra.android.jinrongkaoshi.Screens;
import examserver.ExamServerTest;
import webview.router.UrlRouterHolder;
import webview.router.UrlRouterHolder;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The news pages a user reaches from the practice tab and the news links, with the news server's stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35, qualifiers = "w400dp-h800dp")
public class NewsPagesTest extends ExamServerTest {

    @Before
    public void serveDownloads() {
        NewsScreens.serveDownloads();
    }

    @Test
    public void aNewsItemOpensTheArticleDetailWithItsText() throws Exception {
        Activity front = Robolectric.buildActivity(BlankOfFitSystemWindowFalseActivity.class).setup().get();
        FeedItem item = new FeedItem();
        item.setContentType(1);
        item.setContentId(1001);
        new NoneImgClickListener(item).onClick(null);
        Intent opened = shadowOf(front).getNextStartedActivity();
        assertEquals(NewsDetailsActivity.class.getName(), opened.getComponent().getClassName());

        Activity detail = Robolectric.buildActivity(NewsDetailsActivity.class, opened).setup().get();
        NewsScreens.settle();
        NewsScreens.save(detail, "news-detail");
        String html = NewsScreens.articleHtml(detail);
        assertTrue(html, html.contains("下半年银行从业资格考试今日开放报名"));
        // its comments are the comment module's of the article
        assertEquals("1001", NewsScreens.commentTopic(detail));
    }

    @Test
    public void aVideoItemOpensTheVideoPage() throws Exception {
        Activity front = Robolectric.buildActivity(BlankOfFitSystemWindowFalseActivity.class).setup().get();
        FeedItem item = new FeedItem();
        item.setContentType(2);
        item.setContentId(1005);
        new NoneImgClickListener(item).onClick(null);
        Intent opened = shadowOf(front).getNextStartedActivity();
        assertEquals(VideoNewsActivity.class.getName(), opened.getComponent().getClassName());

        Activity video = Robolectric.buildActivity(VideoNewsActivity.class, opened).setup().get();
        NewsScreens.settle();
        NewsScreens.save(video, "news-video");
        assertEquals("视频：三分钟看懂货币的时间价值", NewsScreens.videoTitle(video));
        // its author's row under it
        assertTrue(NewsScreens.texts(video.getWindow().getDecorView()).contains("备考小课堂"));
    }

    @Test
    public void anEmptySearchIsRefused() throws Exception {
        Activity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        NewsScreens.settle();
        search.findViewById(R.id.search_textview).performClick();
        NewsScreens.settle();
        assertEquals("请输入正确的搜索词~", ShadowToast.getTextOfLatestToast());
        // no results page comes up
        assertNull(((FragmentActivity) search).getSupportFragmentManager().findFragmentById(R.id.search_content));
    }

    @Test
    public void aChannelsFeedListsRefreshesAndLoadsMore() throws Exception {
        Activity feed = Robolectric.buildActivity(ChannelFeedActivity.class, new Intent()
                .putExtra("channelId", 301L).putExtra("title", "招考信息")).setup().get();
        NewsScreens.settle();
        NewsScreens.save(feed, "news-channel-feed");
        assertTrue(feed.findViewById(cn.callalin.android.toutiao.R.id.backIv).getWidth() > 0);
        assertTrue(NewsScreens.texts(feed.getWindow().getDecorView()).containsAll(
                List.of("招考信息", "银行春季校园招聘公告汇总", "面试常见问题与应对")));

        int logged = standInLog().length();
        NewsScreens.pullToRefresh(feed);
        NewsScreens.settle();
        NewsScreens.loadMore(feed);
        NewsScreens.settle();
        String log = standInLog().substring(logged);
        assertEquals(1, log.split("feed/list.htm\\?channelId=301&page=1&").length - 1);
        assertTrue(log.contains("feed/list.htm?channelId=301&page=2&limit=20"));
        // the five items stay, and no more follow
        assertEquals(5, NewsScreens.feedSize(feed));
    }

    @Test
    public void aChannelsFeedRecreatedShowsOneFeed() throws Exception {
        ActivityController<ChannelFeedActivity> controller = Robolectric.buildActivity(ChannelFeedActivity.class, new Intent()
                .putExtra("channelId", 301L).putExtra("title", "招考信息")).setup();
        NewsScreens.settle();
        // as on a rotation: the restored feed is the only one
        controller.recreate();
        NewsScreens.settle();
        int feeds = 0;
        for (androidx.fragment.app.Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            feeds += f.getId() == cn.callalin.android.toutiao.R.id.contentLayout ? 1 : 0;
        }
        assertEquals(1, feeds);
        assertEquals(5, NewsScreens.feedSize(controller.get()));
    }

    @Test
    public void theChannelRouteOpensTheLocalChannelWhichShowsThePickedCitysWeather() throws Exception {
        // a user with no city yet
        WeatherCityUtils.saveCityCode("");
        WeatherCityUtils.saveCityName("");
        Activity front = Robolectric.buildActivity(BlankOfFitSystemWindowFalseActivity.class).setup().get();
        assertTrue(UrlRouterHolder.open("http://toutiao.nav.callalin.cn/channel/list?id=200"));
        Activity home = Robolectric.buildActivity(ToutiaoHomeNewsActivity.class, shadowOf(front).getNextStartedActivity()).setup().get();
        List<String> texts = NewsScreens.waitForTexts(home, "选择城市");
        NewsScreens.save(home, "news-local-no-city");
        // no location here: the channel asks for a city, and the picker answers 北京
        assertTrue(texts.toString(), texts.contains("选择城市"));
        home.findViewById(R.id.select).performClick();
        Activity proxy = Robolectric.buildActivity(SelectCityProxyActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        shadowOf(proxy).receiveResult(shadowOf(proxy).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putExtra(SelectCityStartupActivity.RESULT_CITY_CODE, "110000")
                .putExtra(SelectCityStartupActivity.RESULT_CITY_NAME, "北京"));
        texts = NewsScreens.waitForTexts(home, "北京", "-2°~6°", "晴");
        NewsScreens.save(home, "news-local-weather");
        assertTrue(texts.toString(), texts.containsAll(List.of("北京", "-2°~6°", "晴")));
    }

    @Test
    public void theNewsHomesChannelsListTheirArticlesAfterASwitch() throws Exception {
        Activity front = Robolectric.buildActivity(BlankOfFitSystemWindowFalseActivity.class).setup().get();
        assertTrue(UrlRouterHolder.open("http://toutiao.nav.callalin.cn/toutiao/home"));
        Activity home = Robolectric.buildActivity(ToutiaoHomeNewsActivity.class, shadowOf(front).getNextStartedActivity()).setup().get();
        assertTrue(NewsScreens.waitForTexts(home, "银行从业资格考试下半年报名今日开始").contains("银行从业资格考试下半年报名今日开始"));
        NewsScreens.save(home, "news-home");
        // 推荐 lists again after a switch to 本地 and back
        NewsScreens.clickText(home.getWindow().getDecorView(), "本地");
        NewsScreens.settle();
        NewsScreens.clickText(home.getWindow().getDecorView(), "推荐");
        NewsScreens.settle();
        assertTrue(NewsScreens.waitForTexts(home, "银行从业资格考试下半年报名今日开始").contains("银行从业资格考试下半年报名今日开始"));
        NewsScreens.clickText(home.getWindow().getDecorView(), "视频");
        List<String> texts = NewsScreens.waitForTexts(home, "视频：三分钟看懂货币的时间价值", "视频：机考系统操作演示");
        NewsScreens.save(home, "news-home-video");
        assertTrue(texts.toString(), texts.containsAll(List.of("视频：三分钟看懂货币的时间价值", "视频：机考系统操作演示")));
        // a row's duration stands whole on its cover
        View duration = home.findViewById(R.id.toutiao__show_duration);
        View cover = ((View) duration.getParent()).findViewById(R.id.toutiao_item_video);
        assertTrue(duration.getLeft() >= cover.getLeft() && duration.getRight() <= cover.getRight());
    }

    @Test
    public void aPullDownOnTheNewsHomeShowsItsHeaderWhoseSubjectOpens() throws Exception {
        Activity front = Robolectric.buildActivity(BlankOfFitSystemWindowFalseActivity.class).setup().get();
        assertTrue(UrlRouterHolder.open("http://toutiao.nav.callalin.cn/toutiao/home"));
        Activity home = Robolectric.buildActivity(ToutiaoHomeNewsActivity.class, shadowOf(front).getNextStartedActivity()).setup().get();
        NewsScreens.waitForTexts(home, "银行从业资格考试下半年报名今日开始");
        // the channels the server lists are stored
        NewsScreens.settle();
        for (String channel : List.of("考试", "推荐")) {
            assertTrue(NewsScreens.clickText(home.getWindow().getDecorView(), channel));
            NewsScreens.settle();
            NewsScreens.pullDown(home.getWindow().getDecorView());
            // its entries, the icons of the channel's authors and its most read pictures
            List<String> texts = NewsScreens.waitForTexts(home, "2026 金融从业考试专题", "五分钟考点", "备考小课堂", "热门文章");
            NewsScreens.save(home, "news-home-header-" + channel);
            assertTrue(texts.toString(), texts.containsAll(List.of("2026 金融从业考试专题", "五分钟考点", "报名指南", "金融考试快讯", "备考小课堂", "热门文章")));
            assertEquals(channel.equals("推荐"), texts.contains("城市财经观察"));
            assertNull(ShadowToast.getTextOfLatestToast());
            if (channel.equals("考试")) {
                // the subject's entry opens it (the only one yet: 推荐 has no header before its pull-down), once the
                // refresh has ended and bound the list again
                for (int i = 0; i < 100 && NewsScreens.texts(home.getWindow().getDecorView()).contains("正在刷新…"); i++) {
                    shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
                    Thread.sleep(50);
                }
                Screens.tap(Screens.find(home.getWindow().getDecorView(), "2026 金融从业考试专题"));
                started(SubjectDetailActivity.class);
            }
        }
    }

    @Test
    public void theVideoLoopListListsTheChannelsVideos() throws Exception {
        Activity front = Robolectric.buildActivity(BlankOfFitSystemWindowFalseActivity.class).setup().get();
        assertTrue(UrlRouterHolder.open("http://toutiao.nav.callalin.cn/video_loop_list?articleId=1005&categoryId=5&categoryName=视频"));
        Activity list = Robolectric.buildActivity(VideoPlayListActivity.class, shadowOf(front).getNextStartedActivity()).setup().get();
        List<String> texts = NewsScreens.waitForTexts(list, "视频：三分钟看懂货币的时间价值", "视频：机考系统操作演示");
        NewsScreens.save(list, "news-video-loop-list");
        assertTrue(texts.toString(), texts.containsAll(List.of("视频：三分钟看懂货币的时间价值", "视频：机考系统操作演示")));
        // no failure toasted
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theListsBottomBannerTakesRulesWithoutItsButtonEntry() {
        // the slogan list holding only its pacing rule, no button entry
        BindSloganCategoryEntity rule = new BindSloganCategoryEntity();
        rule.setExtraInfo("{\"rule\":{\"intervalInSeconds\":30,\"total\":5}}");
        BindInstallStrategy strategy = new BindInstallStrategy();
        new BindInstallStrategy.LoadStrategyCallback(strategy).onApiSuccess(List.of(rule));
        assertEquals(5, strategy.ruleTotal);
        assertNull(strategy.buttonEntity);
    }
}
