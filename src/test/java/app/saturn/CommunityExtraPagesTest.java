package app.saturn;

import static cn.callalin.android.account.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.ask.fragment.BaseTopicListFragment;
import app.saturn.api.TagApi;
import app.saturn.search.listener.TopicListener;
import app.saturn.support.ListenerRegistry;
import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.AccountTestSupport;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.core.activity.AlbumActivity;
import cn.callalin.android.saturn.core.newly.common.listener.ListenerType;
import cn.callalin.android.saturn.core.refactor.detail.activity.TopicDetailActivity;
import cn.callalin.android.saturn.core.refactor.detail.view.TopicDetailMoreMenu;
import cn.callalin.android.saturn.core.topiclist.activity.AskRecommendActivity;
import cn.callalin.android.saturn.core.topiclist.activity.AskTagActivity;
import cn.callalin.android.saturn.learn.zone.vip.ExchangeVipActivity;
import cn.callalin.android.saturn.owners.goodattopic.GoodAtTopicActivity;
import cn.callalin.android.saturn.owners.oil.record.AddOilRecordActivity;
import cn.callalin.android.saturn.owners.role.RoleApplyActivity;
import cn.callalin.android.saturn.owners.role.RoleListActivity;
import cn.solvotra.android.jinrongkaoshi.R;
import examserver.ExamServerTest;

import java.lang.ref.WeakReference;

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
 * The community pages whose requests the stand-in answers from what it keeps,
 * each opened from its starter, or by its intent where nothing in the app starts it: a topic's
 * likers and a supplement, the oil log, the zone's VIP exchange from the daily rank, the question
 * tags to be good at, a user's album, the ask pages, and a tag's 副会长 with an application to be one.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35, qualifiers = "w360dp-h720dp")
public class CommunityExtraPagesTest extends ExamServerTest {
    /** another user, who likes, posts and answers */
    static final String OTHER = "token-extra-pages-4301";

    static String token() {
        return AccountManager.getInstance().getUser().getAuthToken();
    }

    static long id(String answer, String field) {
        return Long.parseLong(CommunityStandInPagesTest.field(answer, field));
    }

    @Test
    public void aTopicsLikersAndASupplementShownOnItsPage() throws Exception {
        AccountTestSupport.signIn("13800004301");
        CommunityPosts.channel(token(), 34301, "自驾游");
        long topic = id(CommunityPosts.topic(token(), 34301, "川西自驾路线", "成都出发十天"), "topicId");
        CommunityPosts.post("topic/add-zan.htm", OTHER, "topicId", String.valueOf(topic));
        TopicDetailActivity.launch(RuntimeEnvironment.getApplication(), topic);
        Activity page = CommunityScreens.started();
        waitFor(() -> CommunityScreens.shown(page, "1人赞了这个话题") != null);
        // the wall opens the list of those who liked it
        CommunityScreens.clickHolder(page, "1人赞了这个话题");
        Activity likers = CommunityScreens.started();
        try {
            waitFor(() -> CommunityScreens.shown(likers, "用户4301") != null);
            // listed once: the list asks for no next page before its first is in
            int[] turns = {0};
            waitFor(() -> ++turns[0] > 5);
            assertEquals(1, CommunityScreens.all(likers.getWindow().getDecorView()).stream()
                    .filter(view -> view.isShown() && view instanceof android.widget.TextView
                            && "用户4301".contentEquals(((android.widget.TextView) view).getText())).count());
        } finally {
            CommunityScreens.snap(likers, "topic_likers");
        }

        // 话题补充 from the page's more menu: sent, and shown on the page opened again
        TopicDetailMoreMenu more = null;
        for (View view : CommunityScreens.all(page.getWindow().getDecorView())) {
            more = view instanceof TopicDetailMoreMenu ? (TopicDetailMoreMenu) view : more;
        }
        more.performClick();
        View item = AccountTestSupport.shown(more.getPopMenu().window.getContentView(), "话题补充");
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        item.performClick();
        Activity append = CommunityScreens.started();
        for (View view : CommunityScreens.all(append.getWindow().getDecorView())) {
            if (view instanceof EditText) {
                ((EditText) view).setText("第三天住在新都桥");
            }
        }
        CommunityScreens.shown(append, "发送").performClick();
        waitFor(append::isFinishing);
        TopicDetailActivity.launch(RuntimeEnvironment.getApplication(), topic);
        Activity again = CommunityScreens.started();
        try {
            waitFor(() -> CommunityScreens.shown(again, "第三天住在新都桥") != null);
        } finally {
            CommunityScreens.snap(again, "topic_supplement");
        }
    }

    @Test
    public void theOilLogListsWhatEarnedOilAndAnEmptyOneSaysSo() throws Exception {
        AccountTestSupport.signIn("13800004302");
        AccountTestSupport.registerTheOnceAProcessRoutesAgain();
        Activity level = CommunityPagesTest.open("user/mylevel", "加油记录", "oil_level");
        CommunityScreens.clickHolder(level, "加油记录");
        Activity empty = CommunityScreens.started();
        try {
            waitFor(() -> CommunityScreens.shown(empty, "暂无加油记录") != null);
        } finally {
            CommunityScreens.snap(empty, "oil_log_empty");
        }
        CommunityPosts.channel(token(), 34301, "自驾游");
        CommunityPosts.topic(token(), 34301, "换了冬季胎", "雪地更稳");
        AddOilRecordActivity.start(level);
        Activity log = CommunityScreens.started();
        try {
            waitFor(() -> CommunityScreens.all(log.getWindow().getDecorView()).stream().anyMatch(view -> view.isShown()
                    && view instanceof android.widget.TextView
                    && ((android.widget.TextView) view).getText().toString().startsWith("发表话题：换了冬季胎  +5")));
        } finally {
            CommunityScreens.snap(log, "oil_log");
        }
    }

    @Test
    public void theDailyRanksVipExchangeShowsTheDaysPosted() throws Exception {
        AccountTestSupport.signIn("13800004303");
        AccountTestSupport.registerTheOnceAProcessRoutesAgain();
        platform.Screens.bindDownloadService();
        // the screen in front is still the last test's, in a gone app: the route starts from the app
        CallalinConfig.setCurrentActivity(null);
        CommunityPosts.channel(token(), 34301, "自驾游");
        CommunityPosts.topic(token(), 34301, "今天练了科目一", "做了两套题");
        String zone = CommunityStandInPagesTest.field(CommunityPosts.post("zone/introduce.htm", token(),
                "cityCode", "320700"), "zoneId");
        CommunityPosts.post("zone/join.htm", token(), "zoneId", zone, "cityCode", "320700");
        // my zone's rank title opens the daily rank; my row, in the exchange's activity, offers 兑换VIP
        Activity myZone = CommunityPagesTest.open("zone/myZone", "同城考友圈", "my_zone_for_rank");
        myZone.findViewById(R.id.rankTitleContainer).performClick();
        Activity rank = CommunityScreens.started();
        try {
            waitFor(() -> CommunityScreens.shown(rank, "兑换VIP") != null);
            assertTrue(CommunityScreens.shown(rank, "第1名").getWidth() > 0);
        } finally {
            CommunityScreens.snap(rank, "zone_daily_rank_vip");
        }
        CommunityScreens.shown(rank, "兑换VIP").performClick();
        Activity exchange = AccountTestSupport.started(ExchangeVipActivity.class);
        try {
            waitFor(() -> CommunityScreens.shown(exchange, "兑换进度：1/7") != null);
        } finally {
            CommunityScreens.snap(exchange, "vip_exchange");
        }
    }

    @Test
    public void addingAGoodAtTopicListsTheQuestionTags() throws Exception {
        AccountTestSupport.signIn("13800004304");
        CommunityPosts.post("topic/create.htm", OTHER, "tagId", "28681", "topicType", "105", "title", "雨刮器多久换",
                "content", "有点刮不干净");
        Activity goodAt = Robolectric.buildActivity(GoodAtTopicActivity.class).setup().get();
        waitFor(() -> goodAt.findViewById(R.id.layout_add_question_type) != null
                && goodAt.findViewById(R.id.layout_add_question_type).isShown());
        goodAt.findViewById(R.id.layout_add_question_type).performClick();
        Activity tags = CommunityScreens.started();
        try {
            waitFor(() -> CommunityScreens.shown(tags, "问答") != null && CommunityScreens.shown(tags, "车友问答") != null);
        } finally {
            CommunityScreens.snap(tags, "question_tags");
        }
        // the one picked is added to the tags one is good at
        ListView list = (ListView) CommunityScreens.shown(tags, "车友问答").getParent();
        list.performItemClick(null, list.indexOfChild(CommunityScreens.shown(tags, "车友问答")) + list.getFirstVisiblePosition(), 0);
        AccountTestSupport.returnResult(goodAt, tags);
        waitFor(() -> CommunityScreens.shown(goodAt, "车友问答") != null);
    }

    @Test
    public void theAlbumListsTheUsersPictures() throws Exception {
        AccountTestSupport.signIn("13800004305");
        CommunityPosts.channel(token(), 34301, "自驾游");
        long topic = id(CommunityPosts.post("topic/create.htm", token(), "tagId", "34301", "title", "两张风景",
                "content", "路上拍的", "imageList", "[{\"url\":\"http://saturn.example/images/3060e0.png?width=320&height=200\",\"width\":320,\"height\":200},"
                        + "{\"url\":\"http://saturn.example/images/e0a030.png?width=320&height=200\",\"width\":320,\"height\":200}]"), "topicId");
        CommunityPosts.post("comment/create.htm", token(), "topicId", String.valueOf(topic), "content", "再补一张",
                "imageList", "[{\"url\":\"http://saturn.example/images/30a060.png?width=320&height=200\",\"width\":320,\"height\":200}]");
        String me = AccountManager.getInstance().getUser().getCallalinId();
        Activity album = Robolectric.buildActivity(AlbumActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AlbumActivity.class).putExtra("__callalin_id__", me)).setup().get();
        GridView grid = album.findViewById(R.id.gridView);
        try {
            // three cells, each with its picture loaded from the stand-in in place of the grey placeholder
            waitFor(() -> grid.getChildCount() == 3 && CommunityScreens.all(grid).stream().filter(view -> view instanceof ImageView
                    && ((ImageView) view).getDrawable() instanceof BitmapDrawable).count() == 3);
        } finally {
            CommunityScreens.snap(album, "album");
        }
    }

    @Test
    public void theAskPagesListTheQuestions() throws Exception {
        AccountTestSupport.signIn("13800004306");
        CommunityPosts.post("topic/create.htm", OTHER, "tagId", "28681", "topicType", "105", "title", "胎压多少合适",
                "content", "冬天要不要打高一点");
        long answered = id(CommunityPosts.post("topic/create.htm", OTHER, "tagId", "28681", "topicType", "105",
                "title", "机油多久换一次", "content", "五千还是一万公里"), "topicId");
        CommunityPosts.comment(token(), answered, "看保养手册");
        Activity recommend = Robolectric.buildActivity(AskRecommendActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AskRecommendActivity.class)
                        .putExtra("extra.channel.id", 28681L).putExtra("extra.tag.name", "车友问答")).setup().get();
        try {
            waitFor(() -> CommunityScreens.shown(recommend, "胎压多少合适") != null
                    && CommunityScreens.shown(recommend, "机油多久换一次") != null);
        } finally {
            CommunityScreens.snap(recommend, "ask_recommend");
        }
        // the ask tag's page opened by its type, as the tag rows open it: the unsolved, then the solved
        AskTagActivity.startByTagType(recommend, 28681, "车友问答", null);
        Activity tag = CommunityScreens.started();
        try {
            waitFor(() -> CommunityScreens.shown(tag, "胎压多少合适") != null);
        } finally {
            CommunityScreens.snap(tag, "ask_tag_unsolved");
        }
        CommunityScreens.clickHolder(tag, "已解决");
        try {
            waitFor(() -> CommunityScreens.shown(tag, "机油多久换一次") != null);
        } finally {
            CommunityScreens.snap(tag, "ask_tag_solved");
        }
    }

    @Test
    public void aClosedAskListNoLongerHearsNewTopics() throws Exception {
        AccountTestSupport.signIn("13800004309");
        ActivityController<AskRecommendActivity> page = Robolectric.buildActivity(AskRecommendActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AskRecommendActivity.class)
                        .putExtra("extra.channel.id", 28681L).putExtra("extra.tag.name", "车友问答")).setup();
        BaseTopicListFragment list = null;
        for (Fragment fragment : ((FragmentActivity) page.get()).getSupportFragmentManager().getFragments()) {
            list = fragment instanceof BaseTopicListFragment ? (BaseTopicListFragment) fragment : list;
        }
        assertTrue(list != null && list.getView() != null);
        // the page closed: a topic published later reaches its list no more
        page.pause().stop().destroy();
        for (WeakReference<TopicListener> ref : ListenerRegistry.getInstance().listenerMap.get(ListenerType.TOPIC_LIST_CHANGED)) {
            assertTrue(ref.get() != list.topicListener);
        }
    }

    @Test
    public void aTagsManagersAndAnApplicationToBeOne() throws Exception {
        AccountTestSupport.signIn("13800004307");
        CommunityPosts.channel(OTHER, 34307, "摩托车");
        CommunityPosts.topic(OTHER, 34307, "骑行装备推荐", "头盔最重要");
        CommunityPosts.topic(OTHER, 34307, "冬天骑车冷不冷", "加护膝");
        CommunityPosts.topic("token-extra-pages-4308", 34307, "第一次跑长途", "三百公里");
        // the role pages are opened by their intents (nothing in the app links the role manager)
        Activity managers = Robolectric.buildActivity(RoleListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                RoleListActivity.class).putExtra("role", 4).putExtra("data", new TagApi().getTagDetail(34307))).setup().get();
        try {
            waitFor(() -> CommunityScreens.shown(managers, "用户4308") != null);
        } finally {
            CommunityScreens.snap(managers, "tag_managers");
        }
        CommunityScreens.shown(managers, "申请成为副会长").performClick();
        Activity apply = AccountTestSupport.started(RoleApplyActivity.class);
        ((EditText) apply.findViewById(R.id.apply_input)).setText("我骑摩托车十年了，熟悉各种车型和保养，愿意回答车友的问题，维护好版面");
        CommunityScreens.snap(apply, "tag_manager_apply");
        apply.findViewById(R.id.submit).performClick();
        waitFor(apply::isFinishing);
        assertEquals("发送申请成功, 请等待管理员审核", ShadowToast.getTextOfLatestToast());
        assertTrue(CommunityPosts.post("tag/can-apply-manager.htm", token(), "role", "4").contains("\"canApply\":false"));
    }
}
