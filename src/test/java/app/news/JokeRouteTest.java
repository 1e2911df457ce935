package app.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cn.callalin.android.qichetoutiao.lib.detail.NewsDetailsActivity;
import cn.callalin.android.qichetoutiao.lib.home.ToutiaoHomeNewsActivity;
import cn.callalin.android.qichetoutiao.lib.news.BlankOfFitSystemWindowFalseActivity;
import examserver.ExamServerTest;
import webview.router.UrlRouterHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The joke link: it opens, in joke mode, a joke of the channel lists the news home has shown. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35, qualifiers = "w400dp-h800dp")
public class JokeRouteTest extends ExamServerTest {

    @Test
    public void theJokeLinkOpensAJokeTheChannelListsHeld() throws Exception {
        NewsScreens.serveDownloads();
        Activity front = Robolectric.buildActivity(BlankOfFitSystemWindowFalseActivity.class).setup().get();
        assertTrue(UrlRouterHolder.open("http://toutiao.nav.callalin.cn/channel/list?id=4"));
        Activity home = Robolectric.buildActivity(ToutiaoHomeNewsActivity.class, shadowOf(front).getNextStartedActivity()).setup().get();
        // 理财 lists its articles, the joke (its oldest) among them
        assertTrue(NewsScreens.waitForTexts(home, "年终奖怎么存：三种储蓄方式比一比").contains("年终奖怎么存：三种储蓄方式比一比"));
        // a switch to 推荐 puts 理财's page away, and the home keeps its list
        assertTrue(NewsScreens.clickText(home.getWindow().getDecorView(), "推荐"));
        NewsScreens.settle();
        shadowOf(home.getApplication()).clearNextStartedActivities();

        assertTrue(UrlRouterHolder.open("http://toutiao.nav.callalin.cn/article/joke"));
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(NewsDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1032L, opened.getLongExtra("qc_extra_article_id", 0));
        Activity joke = Robolectric.buildActivity(NewsDetailsActivity.class, opened).setup().get();
        NewsScreens.settle();
        NewsScreens.save(joke, "news-joke");
        assertTrue(NewsScreens.texts(joke.getWindow().getDecorView()).contains("换一换"));
        String html = NewsScreens.articleHtml(joke);
        assertTrue(html, html.contains("存钱罐问钱包"));
    }
}
