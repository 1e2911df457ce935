package app.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cn.callalin.android.qichetoutiao.lib.detail.NewsDetailsActivity;
import cn.callalin.android.qichetoutiao.lib.news.BlankOfFitSystemWindowFalseActivity;
import cn.callalin.android.toutiao.ui.feed.item.NoneImgClickListener;
import cn.callalin.android.toutiao.ui.feed.model.FeedItem;
import examserver.ExamServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** A news item of the practice tab opens the native article detail, with the news server's stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35, qualifiers = "w400dp-h800dp")
public class NewsDetailsTest extends ExamServerTest {

    @Test
    public void aNewsItemOpensTheArticleDetailWithItsText() throws Exception {
        NewsScreens.serveDownloads();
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
}
