package app.news;

import static cn.callalin.android.account.AccountTestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.article.api.FavoriteApi;
import app.article.api.SubscribeApi;
import cn.callalin.android.account.AccountTestSupport;
import cn.callalin.android.qichetoutiao.lib.news.BlankOfFitSystemWindowFalseActivity;
import cn.callalin.android.qichetoutiao.lib.news.SubscribeActivity;
import cn.callalin.android.qichetoutiao.lib.news.collect.NewsCollectActivity;
import examserver.ExamServerTest;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** An article added to the favourites is listed on the favourites page; a subscribed author on the subscriptions page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35, qualifiers = "w400dp-h800dp")
public class FavouritesAndSubscriptionsTest extends ExamServerTest {

    @Test
    public void anArticleAddedToFavouritesIsListedThere() throws Exception {
        AccountTestSupport.signIn("13800003004");
        NewsScreens.serveDownloads();
        assertTrue(new FavoriteApi().setFavorite(1003, true));
        try {
            // the page it is opened from (the app's current activity is this test's)
            Robolectric.buildActivity(BlankOfFitSystemWindowFalseActivity.class).setup();
            NewsCollectActivity.openCollect();
            Activity page = started(NewsCollectActivity.class);
            NewsScreens.settle();
            NewsScreens.save(page, "news-favourites");
            // listed once: asking for the ones newer than it brings no copy
            assertEquals(1, Collections.frequency(NewsScreens.texts(page.getWindow().getDecorView()), "基金从业考试三个月备考计划"));

            // emptied, the page opened again shows one message
            new FavoriteApi().setFavorite(1003, false);
            NewsCollectActivity.openCollect();
            Activity emptied = started(NewsCollectActivity.class);
            NewsScreens.settle();
            NewsScreens.save(emptied, "news-favourites-emptied");
            List<String> texts = NewsScreens.texts(emptied.getWindow().getDecorView());
            texts.removeIf(String::isEmpty);
            assertEquals(List.of("我的新闻收藏", "还没有收藏文章"), texts);
        } finally {
            new FavoriteApi().setFavorite(1003, false);
        }
    }

    @Test
    public void aSubscribedAuthorIsListedThere() throws Exception {
        AccountTestSupport.signIn("13800003005");
        assertTrue(new SubscribeApi().toggleSubscription(true, "502", 4));
        try {
            Activity page = Robolectric.buildActivity(SubscribeActivity.class).setup().get();
            NewsScreens.settle();
            NewsScreens.save(page, "news-subscriptions");
            assertTrue(NewsScreens.texts(page.getWindow().getDecorView()).contains("备考小课堂"));
        } finally {
            new SubscribeApi().toggleSubscription(false, "502", 4);
        }
    }
}
