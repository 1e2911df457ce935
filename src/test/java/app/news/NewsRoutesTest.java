package app.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import cn.callalin.android.qichetoutiao.lib.detail.NewsDetailsActivity;
import cn.callalin.android.qichetoutiao.lib.news.BlankOfFitSystemWindowFalseActivity;
import cn.callalin.android.qichetoutiao.lib.tordaria.TordaRiaPageActivity;
import cn.callalin.android.toutiao.ui.channel.ChannelFeedActivity;
import webview.router.UrlRouterHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The news links' routes, which MyApp's start registers: each opens its native page. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class NewsRoutesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theStartRegistersTheNewsLinksAndEachOpensItsPage() {
        shadowOf(Looper.getMainLooper()).idle();
        // the practice tab's channel link
        assertTrue(UrlRouterHolder.open("http://toutiao.nav.callalin.cn/channel/new_list?id=301&title=招考信息"));
        Intent feed = shadowOf(app).getNextStartedActivity();
        assertEquals(ChannelFeedActivity.class.getName(), feed.getComponent().getClassName());
        assertEquals(301L, feed.getLongExtra("channelId", 0));

        // an article link opens from the page in front
        Activity front = Robolectric.buildActivity(BlankOfFitSystemWindowFalseActivity.class).setup().get();
        assertTrue(UrlRouterHolder.open("http://toutiao.nav.callalin.cn/article/detail?id=12&openType=1"));
        Intent detail = shadowOf(front).getNextStartedActivity();
        assertEquals(NewsDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(12L, detail.getLongExtra("qc_extra_article_id", 0));

        // an author's link opens the author's page on the asked tab
        assertTrue(UrlRouterHolder.open("http://toutiao.nav.callalin.cn/tordaRia/detail?tordaRiaId=501&selectTab=1"));
        Intent author = shadowOf(front).getNextStartedActivity();
        assertEquals(TordaRiaPageActivity.class.getName(), author.getComponent().getClassName());
        assertEquals(501L, author.getLongExtra("we_media_id", 0));
        assertEquals(1, author.getIntExtra("we_media_selectTab", 0));
    }
}
