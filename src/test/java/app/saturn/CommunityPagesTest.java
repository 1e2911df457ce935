package app.saturn;

import static cn.callalin.android.account.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSON;
import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.activity.LoginMultiDefaultSmsActivity;
import app.saturn.channel.subscribe.CityLocationHelper;
import app.saturn.channel.subscribe.SubscribeManager;
import app.saturn.search.tag.SearchResultFragment;
import cn.callalin.android.account.AccountTestSupport;
import cn.callalin.android.saturn.core.newly.channel.model.TagData;
import cn.callalin.android.saturn.core.user.medal.mvp.view.MedalItemView;
import cn.callalin.android.saturn.learn.zone.activity.MyZoneActivity;
import cn.callalin.android.saturn.core.topiclist.mvp.view.TagInfoView;
import cn.callalin.android.saturn.owners.role.model.ItemMemberModel;
import cn.callalin.android.saturn.owners.ranking.mvp.view.UserRankingItemView;
import cn.callalin.android.saturn.owners.ranking.mvp.viewmodel.UserRankingTopViewModel;
import cn.callalin.android.saturn.owners.ranking.mvp.viewmodel.UserRankingViewModel;
import cn.solvotra.android.jinrongkaoshi.R;
import examserver.ExamServerTest;
import webview.router.UrlRouterHolder;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The community's other pages, opened from the routes the app registers while
 * the discover tab is up, show what the stand-in holds: a user's profile, fans and follows, medals,
 * the rankings and subjects, the tag and club pages, the questions to answer, the zone to join and
 * the search; a club's role manager with its members and its 达人堂.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35, qualifiers = "w360dp-h720dp")
public class CommunityPagesTest extends ExamServerTest {
    /**
     * another user (用户user) with a topic and a question, and a fan of theirs (用户0808): this class's own user, so
     * that no other class's posts change the counts its pages show
     */
    static final String OTHER = "token-community-pages-user";
    static final String FAN = "token-fan-0808";
    static final String TOPIC = "周末洗车攻略";
    static final String QUESTION = "新车多久做一次保养";
    static boolean posted;
    Activity main;

    @Before
    public void signInOnTheDiscoverTab() throws Exception {
        AccountTestSupport.signIn("13800002004");
        if (!posted) {
            CommunityPosts.channel(OTHER, 34099, "提车作业");
            CommunityPosts.topic(OTHER, 34099, TOPIC, "先冲洗再打泡沫，最后擦干");
            CommunityPosts.post("topic/create.htm", OTHER, "tagId", "28681", "topicType", "105",
                    "title", QUESTION, "content", "五千公里还是一万公里？");
            CommunityPosts.post("user-follow/follow.htm", FAN, "userId", OTHER);
            posted = true;
        }
        main = CommunityScreens.openDiscoverTab();
        AccountTestSupport.registerTheOnceAProcessRoutesAgain();
    }

    /** Opens the route as the app's links do, and the page it starts once it shows the text. */
    static Activity open(String route, String shows, String name) throws Exception {
        assertTrue(UrlRouterHolder.open("http://saturn.nav.callalin.cn/" + route));
        Activity page = CommunityScreens.started();
        try {
            waitFor(() -> CommunityScreens.shown(page, shows) != null);
        } finally {
            CommunityScreens.snap(page, name);
        }
        return page;
    }

    /** The header of a tag's page (its cover, name and counts). */
    static TagInfoView header(Activity page) {
        for (View view : CommunityScreens.all(page.getWindow().getDecorView())) {
            if (view instanceof TagInfoView && view.isShown()) {
                return (TagInfoView) view;
            }
        }
        throw new AssertionError("no header");
    }

    @Test
    public void aUsersProfileFansFollowsAndMedals() throws Exception {
        Activity detail = open("user/detail?userId=" + OTHER, TOPIC, "user_detail");
        // the tabs show with their counts, and the ask tab lists the user's question
        assertTrue(CommunityScreens.shown(detail, "话题 1").getWidth() > 0);
        ((View) CommunityScreens.shown(detail, "问答 1").getParent()).performClick();
        waitFor(() -> CommunityScreens.shown(detail, QUESTION) != null);
        CommunityScreens.snap(detail, "user_detail_asks");
        open("user/fans?userId=" + OTHER, "用户0808", "user_fans");
        open("user/follow?userId=" + FAN, "用户user", "user_follow");
        open("medal/home?userId=" + OTHER + "&username=用户user", "初来乍到", "medals");
        CommunityPosts.topic(AccountManager.getInstance().getUser().getAuthToken(), 34099, "我的第一帖", "你好");
        open("user/topicList", "我的第一帖", "my_topics");
        // the own medal wall lays out its cells: the owned medal (of the first topic) and the market's
        Activity wall = open("medal/host", "用户2004", "my_medals");
        waitFor(() -> CommunityScreens.all(wall.getWindow().getDecorView()).stream()
                .filter(cell -> cell instanceof MedalItemView && cell.isShown() && cell.getHeight() > 0).count() > 1);
        for (View cell : CommunityScreens.all(wall.getWindow().getDecorView())) {
            assertTrue(!(cell instanceof MedalItemView) || !cell.isShown() || cell.getHeight() > 0);
        }
        CommunityScreens.snap(wall, "my_medals");
    }

    @Test
    public void aUsersProfileShowsTheSameUserOnceThePageIsRecreated() throws Exception {
        assertTrue(UrlRouterHolder.open("http://saturn.nav.callalin.cn/user/detail?userId=" + OTHER));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<? extends Activity> page = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        waitFor(() -> CommunityScreens.shown(page.get(), "用户user") != null);
        page.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> CommunityScreens.shown(page.get(), "用户user") != null);
    }

    @Test
    public void theRankingsAndSubjects() throws Exception {
        // the hottest topic heads the list: other classes' topics may have more replies than TOPIC
        String hottest = JSON.parseObject(CommunityPosts.post("group/hot-topic.htm", FAN))
                .getJSONObject("data").getJSONArray("itemList").getJSONObject(0).getString("title");
        open("ranking/home", hottest, "topic_ranking");
        // fifteen posters and more: more than a page of the other lists
        for (int i = 1; i <= 14; i++) {
            CommunityPosts.topic(String.format("token-rank-%04d", i), 34099, "排行第" + i + "帖", "来排行");
        }
        Activity ranking = open("user-ranking-list", "用户user", "user_ranking");
        // the rows under the top three show their names and counts
        waitFor(() -> CommunityScreens.all(ranking.getWindow().getDecorView()).stream()
                .anyMatch(row -> row instanceof UserRankingItemView && row.isShown()));
        for (View row : CommunityScreens.all(ranking.getWindow().getDecorView())) {
            if (row instanceof UserRankingItemView && row.isShown()) {
                assertTrue(((UserRankingItemView) row).nameView.getWidth() > 0);
                assertTrue(((UserRankingItemView) row).descView.getWidth() > 0);
            }
        }
        // the end of the list loads no more: each poster once, by rank, the top three first
        View list = CommunityScreens.shownRecycler(ranking);
        CommunityScreens.scrollTo(list, CommunityScreens.rows(list) - 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(CommunityScreens.noMore(list));
        List<UserRankingViewModel> ranked = new ArrayList<>();
        for (Object item : CommunityScreens.items(list)) {
            if (item instanceof UserRankingTopViewModel) {
                assertTrue(ranked.isEmpty());
                ranked.addAll(((UserRankingTopViewModel) item).topViewModels);
            } else if (item instanceof UserRankingViewModel) {
                ranked.add((UserRankingViewModel) item);
            }
        }
        assertTrue(ranked.size() >= 15);
        for (int i = 0; i < ranked.size(); i++) {
            assertEquals(i + 1, ranked.get(i).rank);
        }
        assertEquals(ranked.size(), ranked.stream().map(row -> row.user.userId).distinct().count());
        CommunityScreens.snap(ranking, "user_ranking_end");
        open("subject/home", "提车作业", "subjects");
    }

    @Test
    public void theTagAndClubPages() throws Exception {
        // 车友问答 from the discover tab's entrance: its header shows its name and counts, a tap its role manager
        waitFor(() -> CommunityScreens.shown(main, "车友问答") != null);
        CommunityScreens.clickHolder(main, "车友问答");
        Activity ask = CommunityCarZoneAndUserPagesTest.next(QUESTION);
        TagInfoView header = header(ask);
        CommunityScreens.snap(ask, "tag_detail_ask");
        assertEquals("车友问答", header.getName().getText().toString());
        assertTrue(header.getSubDetailText().getText().toString().matches("\\d+人关注 · \\d+个话题"));
        header.performClick();
        CommunityCarZoneAndUserPagesTest.next("达人堂");
        open("topic/list-by-tag?clubId=34099", TOPIC, "topic_list_by_tag");
        open("label-page?clubId=34099", TOPIC, "label_page");
        open("club/detail?id=34099", TOPIC, "club_detail");
        open("club/home", TOPIC, "club_home");
    }

    @Test
    public void aContentBoardWithPictureTopics() throws Exception {
        CommunityPosts.channel(OTHER, 34102, "晒图");
        String picture = "{\"url\":\"http://saturn.example/images/e0a030.png?width=320&height=200\",\"width\":320,\"height\":200}";
        CommunityPosts.post("topic/create.htm", OTHER, "tagId", "34102", "title", "一张图", "content", "新车",
                "imageList", "[" + picture + "]");
        CommunityPosts.post("topic/create.htm", OTHER, "tagId", "34102", "title", "两张图", "content", "内饰",
                "imageList", "[" + picture + "," + picture + "]");
        Activity board = open("content-board/list?boardId=34102&boardName=晒图", "两张图", "content_board");
        // the one picture and the two, loaded from the stand-in in place of their placeholders
        waitFor(() -> CommunityScreens.all(board.getWindow().getDecorView()).stream().filter(view -> view.isShown()
                && view.getWidth() > 0 && view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable
                && (view.getId() == R.id.iv_content || ((View) view.getParent()).getId() == R.id.layout_img_container)).count() == 3);
        assertTrue(CommunityScreens.shown(board, "一张图") != null);
        CommunityScreens.snap(board, "content_board");
    }

    @Test
    public void theRoleManagerListsTheClubsMembers() throws Exception {
        // more members than the manager's page of fifteen
        for (int i = 1; i <= 17; i++) {
            CommunityPosts.channel(String.format("token-club-49%02d", i), 34420, "摩友会");
        }
        // the club's line on the car club home opens its page, whose header opens its role manager
        Activity clubs = open("carClub", "摩友会", "car_clubs");
        CommunityScreens.clickHolder(clubs, "摩友会");
        Activity club = CommunityCarZoneAndUserPagesTest.next("17人关注 · 0个话题");
        CommunityScreens.snap(club, "club_header");
        header(club).performClick();
        Activity roles = CommunityCarZoneAndUserPagesTest.next("用户4901");
        assertTrue(CommunityScreens.shown(roles, "成员17 · 话题0") != null);
        CommunityScreens.snap(roles, "role_manager_members");
        View list = CommunityScreens.shownRecycler(roles);
        waitFor(() -> {
            CommunityScreens.scrollTo(list, CommunityScreens.rows(list) - 1);
            return CommunityScreens.noMore(list);
        });
        List<String> members = new ArrayList<>();
        for (Object item : CommunityScreens.items(list)) {
            if (item instanceof ItemMemberModel) {
                members.add(((ItemMemberModel) item).member.name);
            }
        }
        assertEquals(17, members.size());
        assertEquals("用户4917", members.get(16));
        assertEquals(17, members.stream().distinct().count());
        CommunityScreens.snap(roles, "role_manager_members_end");
    }

    @Test
    public void theTalentHallOpensFromTheRoleListAndARowOpensItsUser() throws Exception {
        // 提车作业's roles and 达人榜 come from its posters (用户user's TOPIC among them): no topics added
        Activity tag = open("tag/detail?tagId=34099", TOPIC, "tag_detail");
        header(tag).performClick();
        Activity roles = CommunityCarZoneAndUserPagesTest.next("达人堂");
        CommunityScreens.clickHolder(roles, "达人堂");
        Activity talents = CommunityCarZoneAndUserPagesTest.next("达人榜");
        assertTrue(CommunityScreens.shown(talents, "标签管理员") != null);
        CommunityScreens.snap(talents, "talent_hall");
        // 用户user's row of the 达人榜 (its big avatar: a manager's row has the small one) opens the user's page
        View avatar = null;
        for (View view : CommunityScreens.all(talents.getWindow().getDecorView())) {
            if (view.getId() == R.id.nickname && "用户user".contentEquals(((TextView) view).getText())) {
                View big = ((View) view.getParent().getParent().getParent()).findViewById(R.id.avatar_big);
                avatar = big.isShown() ? big : avatar;
            }
        }
        avatar.performClick();
        Activity user = CommunityCarZoneAndUserPagesTest.next(TOPIC);
        assertTrue(CommunityScreens.shown(user, "用户user") != null);
        CommunityScreens.snap(user, "talent_user");
    }

    @Test
    public void aClubIsJoinedAndLeftFromItsHeaderSignedInOnly() throws Exception {
        CommunityPosts.channel(OTHER, 34421, "自驾会");
        int logged = standInLog().length();
        Activity club = open("tag/detail?tagId=34421", "加入", "club_to_join");
        // the page loads its first page twice (its tabs, once known, load it again, with the detail then
        // fetched): a tap before the second has come shows that load's count, taken before the join
        waitFor(() -> standInLog().substring(logged).split("tag-topic-list.htm").length > 2);
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(CommunityScreens.shown(club, "1人关注 · 0个话题") != null);
        CommunityScreens.shown(club, "加入").performClick();
        waitFor(() -> CommunityScreens.shown(club, "退出") != null);
        assertEquals("加入车友会成功", ShadowToast.getTextOfLatestToast());
        assertTrue(CommunityScreens.shown(club, "2人关注 · 0个话题") != null);
        CommunityScreens.snap(club, "club_joined");
        CommunityScreens.shown(club, "退出").performClick();
        waitFor(() -> CommunityScreens.shown(club, "1人关注 · 0个话题") != null);
        assertTrue(CommunityScreens.shown(club, "加入") != null);
        // signed out, 加入 asks to sign in
        AccountManager.getInstance().logout();
        CommunityScreens.shown(club, "加入").performClick();
        assertEquals(LoginMultiDefaultSmsActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theQuestionsToAnswer() throws Exception {
        Activity answers = open("answer-list/home", "最新", "answers");
        CommunityScreens.shown(answers, "最新").performClick();
        waitFor(() -> CommunityScreens.shown(answers, QUESTION) != null);
        CommunityScreens.snap(answers, "answers_newest");
    }

    @Test
    public void theQuestionsToAnswerShowOnceThePageIsRecreated() throws Exception {
        assertTrue(UrlRouterHolder.open("http://saturn.nav.callalin.cn/answer-list/home"));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<? extends Activity> page = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        waitFor(() -> CommunityScreens.shown(page.get(), "最新") != null);
        page.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        try {
            waitFor(() -> CommunityScreens.shown(page.get(), "最新") != null);
        } finally {
            CommunityScreens.snap(page.get(), "answers_recreated");
        }
    }

    @Test
    public void theZoneToJoin() throws Exception {
        // the city the user chose on the same-city tab
        CityLocationHelper.saveLocation(0, "320100", "南京", true);
        Activity join = open("circle/join", "圈子·同城考友圈", "zone_join");
        CommunityScreens.shown(join, "立即加入").performClick();
        waitFor(join::isFinishing);
        assertTrue(CommunityPosts.post("zone/entrance.htm", AccountManager.getInstance().getUser().getAuthToken())
                .contains("\"hasJoinZone\":true"));
        // my zone shows the zone's topics, a member's post among them
        CommunityPosts.topic(AccountManager.getInstance().getUser().getAuthToken(), 34099, "同城考友周末练车", "一起去练车");
        Activity myZone = open("zone/myZone", "同城考友周末练车", "my_zone");
        waitFor(() -> CommunityScreens.shown(myZone, "同城考友圈") != null);
        CommunityScreens.snap(myZone, "my_zone");
        // the zone's name opens its introduction, which keeps its page when the screen is recreated
        assertTrue(UrlRouterHolder.open("http://saturn.nav.callalin.cn/zone/myZone"));
        ActivityController<MyZoneActivity> zonePage = Robolectric.buildActivity(MyZoneActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        waitFor(() -> CommunityScreens.shown(zonePage.get(), "同城考友圈") != null);
        CommunityScreens.shown(zonePage.get(), "同城考友圈").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        zonePage.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment introduce = (DialogFragment) zonePage.get().getSupportFragmentManager().findFragmentByTag("introduce");
        WebView web = introduce.requireDialog().findViewById(cn.callalin.android.saturn.R.id.webview);
        assertEquals("http://zone.example/layer", shadowOf(web).getLastLoadedUrl());
        // the discover tab's 我的圈子 channel shows them too
        assertTrue(UrlRouterHolder.open("http://saturn.nav.callalin.cn/zone/showMyZone"));
        waitFor(() -> CommunityScreens.shown(main, "同城考友周末练车") != null);
        CommunityScreens.snap(main, "my_zone_channel");
        // the page put the zone's channel on the discover tab: taken off again for the other tests
        long zone = TagData.LOCAL_ID_MY_ZONE;
        waitFor(() -> SubscribeManager.getInstance().findSubscribed(zone, zone) != null);
        SubscribeManager.getInstance().unsubscribe(SubscribeManager.getInstance().findSubscribed(zone, zone), null);
        waitFor(() -> SubscribeManager.getInstance().findSubscribed(zone, zone) == null);
    }

    @Test
    public void theZoneToJoinWithNoCityChosen() throws Exception {
        CityLocationHelper.saveLastLocation(null);
        open("circle/join", "圈子·同城考友圈", "zone_join_no_city");
    }

    @Test
    public void theZoneToJoinOnceThePageIsRecreated() throws Exception {
        CityLocationHelper.saveLocation(0, "320100", "南京", true);
        assertTrue(UrlRouterHolder.open("http://saturn.nav.callalin.cn/circle/join"));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<? extends Activity> page = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        waitFor(() -> CommunityScreens.shown(page.get(), "圈子·同城考友圈") != null);
        page.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> CommunityScreens.shown(page.get(), "圈子·同城考友圈") != null);
    }

    @Test
    public void theSearchFromTheClubHomesSearchBox() throws Exception {
        Activity home = open("club/home", TOPIC, "club_home_search_box");
        View box = home.findViewById(cn.solvotra.android.jinrongkaoshi.R.id.search);
        box.performClick();
        Activity search = CommunityScreens.started();
        EditText input = null;
        for (View view : CommunityScreens.all(search.getWindow().getDecorView())) {
            input = view instanceof EditText ? (EditText) view : input;
        }
        input.setText("洗车");
        input.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> CommunityScreens.shown(search, TOPIC) != null);
        CommunityScreens.snap(search, "search");
        // a word that nothing holds says so
        input.setText("潜水艇");
        input.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> CommunityScreens.shown(search, "没有找到与“潜水艇”相关的内容") != null);
        CommunityScreens.snap(search, "search_no_result");
    }

    /** The search's result pages, in the fragments under the manager (Object: JUnit reads the signatures outside Robolectric). */
    static List<SearchResultFragment> resultPages(Object manager) {
        List<SearchResultFragment> pages = new ArrayList<>();
        for (Fragment fragment : ((FragmentManager) manager).getFragments()) {
            if (fragment instanceof SearchResultFragment) {
                pages.add((SearchResultFragment) fragment);
            }
            pages.addAll(resultPages(fragment.getChildFragmentManager()));
        }
        return pages;
    }

    @Test
    public void aSearchResultPageTakenAwayHearsNoLaterSearch() throws Exception {
        Activity home = open("club/home", TOPIC, "club_home_search_box");
        home.findViewById(cn.solvotra.android.jinrongkaoshi.R.id.search).performClick();
        Activity search = CommunityScreens.started();
        EditText input = null;
        for (View view : CommunityScreens.all(search.getWindow().getDecorView())) {
            input = view instanceof EditText ? (EditText) view : input;
        }
        input.setText("洗车");
        input.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> CommunityScreens.shown(search, TOPIC) != null);
        // the users' page, out of sight, is taken away
        List<SearchResultFragment> pages = resultPages(((FragmentActivity) search).getSupportFragmentManager());
        SearchResultFragment gone = pages.get(pages.size() - 1);
        assertEquals("洗车", gone.query);
        gone.getParentFragmentManager().beginTransaction().remove((Fragment) (Object) gone).commitNow();
        input.setText("潜水艇");
        input.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> CommunityScreens.shown(search, "没有找到与“潜水艇”相关的内容") != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("洗车", gone.query);
    }
}
