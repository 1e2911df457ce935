package app.article.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.article.ArticleViewHelper;
import app.search.SearchApi;
import app.search.list.SearchArticleRequest;
import app.video.api.UserVideoRequest;
import app.video.api.VideoInfoRequest;
import app.video.detail.VideoDetailFragment;
import app.video.detail2.NewsUtils;
import cn.callalin.android.account.AccountTestSupport;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.framework.video.lib.common.model.entity.GenericPagingRsp;
import cn.callalin.android.framework.video.lib.common.model.entity.Video;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleEntity;
import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import cn.callalin.android.qichetoutiao.lib.home.ToutiaoHomeNewsActivity;
import cn.callalin.android.qichetoutiao.lib.news.BlankOfFitSystemWindowFalseActivity;
import cn.callalin.android.qichetoutiao.lib.search.SearchActivity;
import cn.callalin.android.qichetoutiao.lib.tordaria.TordaRiaPageActivity;
import cn.solvotra.android.jinrongkaoshi.Screens;
import examserver.ExamServerTest;
import news.list.holder.ArticleViewHolder;
import video.action.presenter.VideoLikePresenter;
import webview.router.UrlRouterHolder;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The news jobs through the app's own request classes, against the news server's stand-in; and the lists that
 * hold the four-picture album 1027 as a three-picture row (推荐's second page, a search, its author's page), each
 * saving target/news-album-*.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35, qualifiers = "w400dp-h800dp")
public class NewsServerJobsTest extends ExamServerTest {

    private static final String ALBUM = "图集：银行从业考试考点探访";

    private static List<Long> ids(List<ArticleListEntity> articles) {
        List<Long> ids = new ArrayList<>();
        for (ArticleListEntity article : articles) {
            ids.add(article.getArticleId());
        }
        return ids;
    }

    @Test
    public void channelListsItsArticlesAndTheNextPage() throws Exception {
        ArticleListApi2 api = new ArticleListApi2();
        List<ArticleListEntity> first = api.fetchArticleList(3, 0, true, false, null).articleListEntityList;
        assertEquals(16, first.size());
        assertEquals("银行从业资格考试下半年报名今日开始", first.get(0).getTitle());
        // the recommendation channel holds all 37: a page of 20, then the 17 after the last one held
        List<ArticleListEntity> recommended = api.fetchArticleList(-1, 0, true, false, null).articleListEntityList;
        assertEquals(20, recommended.size());
        long last = recommended.get(19).getArticleId();
        List<ArticleListEntity> more = api.fetchArticleList(-1, last, false, false, null).articleListEntityList;
        assertEquals(17, more.size());
        assertFalse(ids(recommended).contains(more.get(0).getArticleId()));
        // a channel's pages by number
        ChannelArticleListApi paged = new ChannelArticleListApi();
        assertEquals(List.of(1006L, 1009L, 1012L), ids(paged.fetchChannelArticles(3, 2, 3, null)));
    }

    @Test
    public void articleDetailHoldsItsTextAuthorAndVote() throws Exception {
        ArticleEntity article = new ArticleDetailApi().fetchDetail(1006, "test", null);
        assertEquals("银行从业《法律法规》易错题十道", article.getTitle());
        assertTrue(article.getContent().contains("<p>整理了近期模拟考试中错误率最高的十道题。</p>"));
        assertTrue(article.getTordaRiaProfile().contains("备考小课堂"));
        assertEquals("801", article.getVotes());
        assertTrue(new VoteApi2().getVoteList(article.getVotes()).contains("风险管理"));
        // opened again, from the copy the app keeps
        assertEquals("801", new ArticleDetailApi().fetchDetail(1006, "test", null).getVotes());
    }

    @Test
    public void searchFindsAnArticleByAWordOfItsTitle() throws Exception {
        List<ArticleListEntity> found = new SearchArticleRequest().searchArticles("定投", "article", 1, 10, false);
        assertEquals(List.of(1008L), ids(found));
        assertEquals(List.of(1008L), ids(new SearchApi().searchGlobal("定投", false, 0, 0, 0, 1, 20, false).data));
        assertNull(new SearchApi().searchGlobal("外汇", false, 0, 0, 0, 1, 20, false));
        try {
            new SearchArticleRequest().searchArticles("", "article", 1, 10, false);
            fail("an empty search is refused");
        } catch (ApiException expected) {
        }
    }

    @Test
    public void uploaderVideosComePageByPage() {
        GenericPagingRsp<Video> first = new UserVideoRequest(null, "v-user-1", 0, 2).fetchPage();
        assertEquals(2, first.getItemList().size());
        assertTrue(first.isHasMore());
        GenericPagingRsp<Video> next = new UserVideoRequest(null, "v-user-1", first.getCursor(), 2).fetchPage();
        assertEquals(1, next.getItemList().size());
        assertEquals("考前一晚该做什么", next.getItemList().get(0).getTitle());
    }

    @Test
    public void aLikeTappedOnTheShortVideoPageIsKeptByTheServer() throws Exception {
        AccountTestSupport.signIn("13800007101");
        long id = new UserVideoRequest(null, "v-user-1", 0, 1).fetchPage().getItemList().get(0).getId();
        VideoDetailFragment page = new VideoDetailFragment();
        page.voteManager = new VideoLikePresenter();
        page.voteManager.attachView(page);
        // as the page's like button hands it on for a video not liked yet
        page.onLike(id);
        awaitServer();
        // the video as the server holds it for the user, asked once the like is answered
        assertTrue(new VideoInfoRequest(String.valueOf(id)).executeSync().getJsonObject()
                .getJSONObject("data").getJSONArray("itemList").getJSONObject(0).getBooleanValue("liked"));
    }

    @Test
    public void aThreePictureRowTakesAnAlbumOfFourPictures() throws Exception {
        ArticleListEntity album = new SearchArticleRequest().searchArticles("考点探访", "article", 1, 10, false).get(0);
        album.images = NewsUtils.parseImageUrls(new ArticleDetailApi().fetchDetail(1027, "test", null).getThumbnails());
        assertEquals(4, album.images.length);
        ViewGroup list = Robolectric.buildActivity(BlankOfFitSystemWindowFalseActivity.class).setup().get().findViewById(android.R.id.content);
        ArticleViewHolder<ArticleListEntity> row = ArticleViewHelper.createViewHolder(list, ArticleViewHelper.resolveViewType(album), null);
        row.bind(album);
        assertNotNull(((ImageView) row.getView().findViewById(R.id.item_list_news_image3)).getDrawable());
    }

    @Test
    public void theRecommendationsScrollPastTheirFirstPageToTheAlbum() throws Exception {
        Activity front = Robolectric.buildActivity(BlankOfFitSystemWindowFalseActivity.class).setup().get();
        assertTrue(UrlRouterHolder.open("http://toutiao.nav.callalin.cn/toutiao/home"));
        Activity home = Robolectric.buildActivity(ToutiaoHomeNewsActivity.class, shadowOf(front).getNextStartedActivity()).setup().get();
        AccountTestSupport.waitFor(() -> Screens.find(home.getWindow().getDecorView(), "银行从业资格考试下半年报名今日开始") != null);
        // the album is the 28th of 37: the first page holds 20
        assertAlbumRowShowsThreePictures(home, "news-album-recommended");
    }

    @Test
    public void aSearchListsItsResultsWithTheAlbum() throws Exception {
        Activity search = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup().get();
        ((EditText) search.findViewById(R.id.searchInputEditText)).setText("银行从业");
        search.findViewById(R.id.search_textview).performClick();
        AccountTestSupport.waitFor(() -> Screens.find(search.getWindow().getDecorView(), "银行从业资格考试下半年报名今日开始") != null);
        assertAlbumRowShowsThreePictures(search, "news-album-search");
    }

    @Test
    public void theAuthorsPageListsTheAlbum() throws Exception {
        app.news.NewsScreens.serveDownloads();
        Robolectric.buildActivity(BlankOfFitSystemWindowFalseActivity.class).setup();
        assertTrue(UrlRouterHolder.open("http://toutiao.nav.callalin.cn/tordaRia/detail?tordaRiaId=501"));
        Activity author = AccountTestSupport.started(TordaRiaPageActivity.class);
        AccountTestSupport.waitFor(() -> Screens.find(author.getWindow().getDecorView(), "金融考试快讯") != null);
        assertAlbumRowShowsThreePictures(author, "news-album-author");
    }

    /** Scrolls the page's lists down until the album's row shows (loading the next pages), and checks its three pictures. */
    private static void assertAlbumRowShowsThreePictures(Activity page, String png) throws Exception {
        View window = page.getWindow().getDecorView();
        AccountTestSupport.waitFor(() -> {
            scrollDown(window);
            return Screens.find(window, ALBUM) != null;
        });
        View row = Screens.find(window, ALBUM);
        while (!(row.getParent() instanceof AdapterView || row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        // the row at the top of its list, whole in the window
        if (row.getParent() instanceof AbsListView) {
            ((AbsListView) row.getParent()).scrollListBy(row.getTop());
        } else {
            ((View) row.getParent()).scrollBy(0, row.getTop());
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Screens.save(page, png);
        for (int id : new int[]{R.id.item_list_news_image1, R.id.item_list_news_image2, R.id.item_list_news_image3}) {
            ImageView picture = row.findViewById(id);
            assertTrue(picture.isShown() && picture.getWidth() > 0 && picture.getDrawable() != null);
        }
    }

    /** Scrolls each shown list under the view down by half its height. */
    private static void scrollDown(View view) {
        if (view instanceof AbsListView && view.isShown()) {
            ((AbsListView) view).scrollListBy(view.getHeight() / 2);
        } else if (view instanceof RecyclerView && view.isShown()) {
            view.scrollBy(0, view.getHeight() / 2);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            scrollDown(((ViewGroup) view).getChildAt(i));
        }
    }
}
