package app.saturn;

import static cn.callalin.android.account.AccountTestSupport.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.saturn.channel.subscribe.CityLocationHelper;
import app.saturn.channel.subscribe.SubscribeManager;
import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.AccountTestSupport;
import cn.callalin.android.saturn.core.newly.channel.model.TagData;
import cn.callalin.android.saturn.owners.carclub.banner.BannerView;
import cn.callalin.android.saturn.owners.goodattopic.GoodAtTopicActivity;
import cn.callalin.android.saturn.owners.invite.InviteAnswerActivity;
import cn.solvotra.android.jinrongkaoshi.R;
import examserver.ExamServerTest;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The community's pages that the stand-in answers from what it keeps, opened as
 * the app opens them while the discover tab is up: the car club home, the hot events, the user's
 * level, the ask tag's lists from 考友求助's 更多, a subject's topics, my zone's secrets, the same-city
 * channel, the users to invite to answer and the tags one is good at.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35, qualifiers = "w360dp-h720dp")
public class CommunityStandInPagesTest extends ExamServerTest {
    /** a club member who posts in 用车 and answers in 车友问答 */
    static final String MEMBER = "token-club-member-0927";
    static final String TOPIC = "冬天预热发动机几分钟";
    static boolean posted;

    @Before
    public void signInOnTheDiscoverTab() throws Exception {
        AccountTestSupport.signIn("13800002701");
        if (!posted) {
            CommunityPosts.channel(MEMBER, 34100, "用车");
            CommunityPosts.topic(MEMBER, 34100, TOPIC, "一两分钟就够了");
            posted = true;
        }
        CommunityScreens.openDiscoverTab();
        AccountTestSupport.registerTheOnceAProcessRoutesAgain();
    }

    static String token() {
        return AccountManager.getInstance().getUser().getAuthToken();
    }

    /** the number in the field of the stand-in's answer (an id) */
    static String field(String answer, String name) {
        Matcher id = Pattern.compile("\"" + name + "\":(\\d+)").matcher(answer);
        assertTrue(id.find());
        return id.group(1);
    }

    /** whether the view is within the window, not on a page beside the one shown */
    static boolean onScreen(View view) {
        return view != null && view.getGlobalVisibleRect(new android.graphics.Rect());
    }

    @Test
    public void theCarClubHome() throws Exception {
        // the clubs' topics come newest first, after what the other test classes posted
        CommunityPosts.topic(ChannelHomeTest.OTHER, 34099, "洗车后要不要打蜡", "打蜡能护漆");
        Activity home = CommunityPagesTest.open("carClub", "洗车后要不要打蜡", "car_club");
        // the club's line, and the banner's picture
        waitFor(() -> CommunityScreens.shown(home, "用车") != null);
        BannerView banner = null;
        for (View view : CommunityScreens.all(home.getWindow().getDecorView())) {
            banner = view instanceof BannerView ? (BannerView) view : banner;
        }
        ImageView picture = banner.getBannerImage();
        waitFor(() -> picture.getDrawable() != null);
        CommunityScreens.snap(home, "car_club");
    }

    @Test
    public void theHotEvents() throws Exception {
        Activity events = CommunityPagesTest.open("activity/home", "用车", "events");
        waitFor(() -> CommunityScreens.shown(events, "热门活动") != null);
    }

    @Test
    public void myLevelAndTheOilRules() throws Exception {
        CommunityPosts.topic(token(), 34100, "我的第一次保养", "四千公里");
        Activity level = CommunityPagesTest.open("user/mylevel", "发表话题", "my_level");
        boolean oilLeft = false;
        for (View view : CommunityScreens.all(level.getWindow().getDecorView())) {
            oilLeft |= view instanceof TextView && view.isShown()
                    && ((TextView) view).getText().toString().matches("升级还需要\\d+油量");
        }
        assertTrue(oilLeft);
    }

    @Test
    public void theAskHelpsMoreListsTheUnansweredQuestions() throws Exception {
        String question = "雪天刹车要注意什么";
        CommunityPosts.post("topic/create.htm", MEMBER, "tagId", "28681", "topicType", "105",
                "title", question, "content", "第一次在雪地开车");
        Activity main = CommunityScreens.openDiscoverTab();
        waitFor(() -> CommunityScreens.shown(main, "考友求助") != null);
        CommunityScreens.clickHolder(main, "考友求助");
        // the ask tag's page, or its channel on the discover tab when it is one
        Activity page = shadowOf(RuntimeEnvironment.getApplication())
                .peekNextStartedActivity() != null ? CommunityScreens.started() : main;
        try {
            waitFor(() -> CommunityScreens.shown(page, question) != null);
        } finally {
            CommunityScreens.snap(page, "ask_unsolved");
        }
    }

    @Test
    public void aSubjectListsItsOwnTopics() throws Exception {
        String question = "新车磨合期能跑高速吗";
        CommunityPosts.post("topic/create.htm", MEMBER, "tagId", "28681", "topicType", "105",
                "title", question, "content", "三百公里");
        Activity subjects = CommunityPagesTest.open("subject/home", "车友问答", "subject_home");
        CommunityScreens.shown(subjects, "车友问答").performClick();
        try {
            // its list comes late on a slow machine, after a whole run's pages: it is given more time
            for (int i = 0; i < 3 && !onScreen(CommunityScreens.shown(subjects, question)); i++) {
                platform.Screens.waitFor(() -> onScreen(CommunityScreens.shown(subjects, question)));
            }
            waitFor(() -> onScreen(CommunityScreens.shown(subjects, question)));
        } finally {
            CommunityScreens.snap(subjects, "subject_asks");
        }
        // the 用车 topic is on its own tab's page, beside this one, not on this one
        assertFalse(onScreen(CommunityScreens.shown(subjects, TOPIC)));
    }

    @Test
    public void myZonesSecrets() throws Exception {
        String zone = field(CommunityPosts.post("zone/introduce.htm", token(), "cityCode", "320500"), "zoneId");
        CommunityPosts.post("zone/join.htm", token(), "zoneId", zone);
        CommunityPosts.topic(token(), 34100, "苏州考友周末约练", "周六上午");
        Activity myZone = CommunityPagesTest.open("zone/myZone", "苏州考友周末约练", "my_zone_secrets");
        waitFor(() -> "苏州考友周末约练".contentEquals(((TextView) myZone.findViewById(R.id.title1)).getText()));
    }

    @Test
    public void theSameCityChannelOfTheCityPicked() throws Exception {
        // a member of 无锡 posted in the city's tag; the user picked 无锡 and added the city channel
        String tag = field(CommunityPosts.post("tag/detail-by-name.htm", MEMBER, "name", "320200"), "tagId");
        CommunityPosts.topic(MEMBER, Long.parseLong(tag), "无锡哪个考场好考", "求推荐");
        CityLocationHelper.saveLocation(0, "320200", "无锡", true);
        long city = TagData.LOCAL_ID_CITY;
        SubscribeManager.getInstance().addModel(TagData.getEmptyCitySubscribeModel(), null);
        waitFor(() -> SubscribeManager.getInstance().findSubscribed(city, city) != null);
        try {
            Activity main = CommunityScreens.openDiscoverTab();
            // the channel's tab, clicked again while the channel list takes in the city's tag (which
            // builds the tabs anew); the channel lists the city's topics alone
            try {
                waitFor(() -> {
                    boolean shown = false;
                    for (View view : CommunityScreens.all(main.getWindow().getDecorView())) {
                        shown |= view instanceof ListView && onScreen(view) && ((ListView) view).getAdapter() != null
                                && List.of("无锡哪个考场好考").equals(CommunityScreens.topicTitles((ListView) view));
                    }
                    if (!shown) {
                        cityTab(main).performClick();
                    }
                    return shown;
                });
            } finally {
                CommunityScreens.snap(main, "same_city");
            }
        } finally {
            SubscribeManager.getInstance().unsubscribe(SubscribeManager.getInstance().findSubscribed(city, city), null);
            waitFor(() -> SubscribeManager.getInstance().findSubscribed(city, city) == null);
        }
    }

    /** the city channel's tab, at the top (the city's tag shows among the hot list's tags too) */
    static View cityTab(Activity main) {
        View tab = null;
        int[] at = new int[2];
        int top = Integer.MAX_VALUE;
        for (View view : CommunityScreens.all(main.getWindow().getDecorView())) {
            view.getLocationInWindow(at);
            if (view instanceof TextView && view.isShown() && at[1] < top
                    && "同城".contentEquals(((TextView) view).getText())) {
                tab = view;
                top = at[1];
            }
        }
        return tab;
    }

    @Test
    public void theUsersToInviteToAnswer() throws Exception {
        CommunityPosts.topic(MEMBER, 28681, "刚提车的一点经验", "多看说明书");
        CommunityPosts.topic("token-club-member-0928", 28681, "提车验车清单", "先看漆面");
        String question = field(CommunityPosts.post("topic/create.htm", token(), "tagId", "28681", "topicType", "105",
                "title", "倒车雷达怎么装", "content", "原车没有"), "topicId");
        Activity main = CommunityScreens.openDiscoverTab();
        InviteAnswerActivity.start(main, Long.parseLong(question));
        Activity invite = CommunityScreens.started();
        try {
            waitFor(() -> CommunityScreens.shown(invite, "用户0927") != null && CommunityScreens.shown(invite, "用户0928") != null);
        } finally {
            CommunityScreens.snap(invite, "invite_answer");
        }
        // the word typed in the search box and Enter list the users whose name holds it, the word sent as typed
        EditText box = invite.findViewById(R.id.search_edt);
        box.requestFocus();
        int logged = standInLog().length();
        for (int key : new int[] {KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_9, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_8, KeyEvent.KEYCODE_ENTER}) {
            invite.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            invite.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        }
        try {
            waitFor(() -> CommunityScreens.shown(invite, "用户0927") == null && CommunityScreens.shown(invite, "用户0928") != null);
        } finally {
            CommunityScreens.snap(invite, "invite_answer_search");
        }
        assertTrue(standInLog().substring(logged).contains("search/invite-users.htm?limit=20&page=0&keyword=0928&"));
    }

    @Test
    public void theTagsImGoodAt() throws Exception {
        CommunityPosts.post("user/manage-adept-tag.htm", token(), "tagId", "34100", "type", "tag", "add", "true");
        Activity main = CommunityScreens.openDiscoverTab();
        GoodAtTopicActivity.start(main);
        Activity goodAt = CommunityScreens.started();
        try {
            waitFor(() -> CommunityScreens.shown(goodAt, "用车") != null);
        } finally {
            CommunityScreens.snap(goodAt, "good_at");
        }
    }
}
