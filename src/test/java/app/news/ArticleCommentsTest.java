package app.news;

import static cn.callalin.android.account.AccountTestSupport.started;
import static cn.callalin.android.account.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.answer.share.PrefsFacade;
import app.common.ArticleNavigator;
import app.video.detail2.VideoNewsDetailFragment;
import cn.callalin.android.account.AccountTestSupport;
import cn.callalin.android.comment.api.data.CommentListJsonData;
import cn.callalin.android.comment.reform.activity.PublishCommentActivity;
import cn.callalin.android.comment.reform.mvp.view.PublishViewImpl;
import cn.callalin.android.qichetoutiao.lib.detail.NewsDetailsActivity;
import cn.callalin.android.qichetoutiao.lib.detail.ToutiaoCommentListView;
import cn.callalin.android.qichetoutiao.lib.detail.VideoNewsActivity;
import cn.callalin.android.qichetoutiao.lib.news.BlankOfFitSystemWindowFalseActivity;
import cn.callalin.android.qichetoutiao.lib.widget.NewsDetailsToolBar;
import cn.solvotra.android.jinrongkaoshi.main.MainActivity;
import comment.api.DianpingApi;
import comment.core.CommentManager;
import comment.core.params.CommentCreateParams;
import examserver.ExamServerTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The news pages' comments, the comment module's of the news place: a headline of the practice tab
 * opens its article, the native detail, with its text and its comments; a comment posted from the
 * video page's bar is listed there at once, counted, and kept.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35, qualifiers = "w400dp-h1200dp")
public class ArticleCommentsTest extends ExamServerTest {

    @Before
    public void freshCommentManager() {
        NewsScreens.serveDownloads();
        // the host's part: Robolectric makes a new application for each test but keeps the statics, so the
        // comment module's manager, whose receiver hears the publishes, is made again on this test's
        CommentManager.instance = null;
    }

    @Test
    public void aHeadlineOpensItsArticleWithItsTextAndComments() throws Exception {
        String text = "报名时间记下了 " + System.nanoTime();
        CommentCreateParams params = new CommentCreateParams();
        params.setPlaceToken("toutiao");
        params.setTopic("30100");
        params.setContent(text);
        CommentManager.getInstance().getCommentApi().publishComment(params);

        PrefsFacade.putString("prepare_exam_label_list", "[{\"groupType\":13,\"labelId\":1301,\"name\":\"银行招聘\"}]");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> shown(main.getWindow().getDecorView(), "银行春季校园招聘公告汇总") != null);
        NewsScreens.save(main, "news-practice-headlines");
        clickableOf(shown(main.getWindow().getDecorView(), "银行春季校园招聘公告汇总")).performClick();

        Activity detail = started(NewsDetailsActivity.class);
        NewsScreens.settle();
        assertTrue(NewsScreens.articleHtml(detail).contains("今年春季，多家银行陆续发布校园招聘公告"));
        // the host's part: the device's web view tells its client the article's page is loaded
        android.webkit.WebView web = ((NewsDetailsActivity) detail).detailView.webView;
        org.robolectric.Shadows.shadowOf(web).getWebViewClient().onPageFinished(web, org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl());
        NewsScreens.settle();
        NewsScreens.save(detail, "news-detail-comments");
        assertEquals(text, contents(detail).get(0));
    }

    @Test
    public void aCommentPostedOnAVideoIsListedCountedAndKept() throws Exception {
        AccountTestSupport.signIn("13800003001");
        int before = new DianpingApi("toutiao").countComments("toutiao", "1005");
        // the page the video is opened from (the app's current activity is this test's)
        Activity front = Robolectric.buildActivity(BlankOfFitSystemWindowFalseActivity.class).setup().get();
        ArticleNavigator.open(front, 1005L, 5, 0, null);
        Activity video = started(VideoNewsActivity.class);
        NewsScreens.settle();

        String text = "讲得清楚 " + System.nanoTime();
        toolbar(video).getBtnComment().performClick();
        Activity publish = started(PublishCommentActivity.class);
        PublishViewImpl form = (PublishViewImpl) ((ViewGroup) publish.findViewById(android.R.id.content)).getChildAt(0);
        form.getContentView().setText(text);
        NewsScreens.save(publish, "news-comment-form");
        form.getConfirmView().performClick();
        waitFor(publish::isFinishing);
        NewsScreens.settle();
        assertEquals(text, contents(video).get(0));
        assertEquals(String.valueOf(before + 1), toolbar(video).btnComment.getText().toString());
        NewsScreens.save(video, "news-video-commented");

        // the video opened again lists it from the server
        Activity again = Robolectric.buildActivity(VideoNewsActivity.class, video.getIntent()).setup().get();
        NewsScreens.settle();
        assertEquals(text, contents(again).get(0));
    }

    private static NewsDetailsToolBar toolbar(Activity video) {
        return ((VideoNewsDetailFragment) ((FragmentActivity) video).getSupportFragmentManager().findFragmentById(android.R.id.content)).toolbar;
    }

    /** The texts of the comments the article detail or the video page lists. */
    private static List<String> contents(Activity page) {
        ToutiaoCommentListView list = page instanceof NewsDetailsActivity ? ((NewsDetailsActivity) page).commentListView
                : ((VideoNewsDetailFragment) ((FragmentActivity) page).getSupportFragmentManager().findFragmentById(android.R.id.content)).commentView;
        List<String> contents = new ArrayList<>();
        for (CommentListJsonData comment : list.commentList.getDataList()) {
            contents.add(comment.getContent());
        }
        return contents;
    }

    private static View clickableOf(View view) {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }

    static TextView shown(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.getWidth() > 0) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = shown(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
