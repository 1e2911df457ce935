package app.article.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.search.SearchApi;
import app.search.list.SearchArticleRequest;
import app.video.api.UserVideoRequest;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.framework.video.lib.common.model.entity.GenericPagingRsp;
import cn.callalin.android.framework.video.lib.common.model.entity.Video;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleEntity;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import examserver.ExamServerTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The news jobs through the app's own request classes, against the news server's stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class NewsServerJobsTest extends ExamServerTest {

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
}
