package app.saturn;

import static cn.callalin.android.account.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.ask.fragment.ChannelHomeLayoutTest;
import app.saturn.channel.subscribe.SubscribeManager;
import app.saturn.search.listener.CallbackList;
import cn.callalin.android.account.AccountTestSupport;
import examserver.ExamServerTest;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The discover tab's channel home (发现 → DiscoverFragment → ChannelHomeFragment), signed in: a
 * channel shows the topics another user posted to the stand-in, newest first, ten a page, with
 * the author's level;
 * the end of the list loads the next page and a pull from the top shows what was posted since, first, above the topics it showed;
 * a closed channel home leaves the subscriptions it listened to.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35, qualifiers = "w360dp-h720dp")
public class ChannelHomeTest extends ExamServerTest {
    static final String OTHER = "token-of-another-user";

    @Test
    public void aChannelShowsTheStandInsTopicsThenLoadsMoreAndRefreshes() throws Exception {
        AccountTestSupport.signIn("13800002001");
        CommunityPosts.channel(OTHER, 34099, "提车作业");
        for (int day = 1; day <= 12; day++) {
            CommunityPosts.topic(OTHER, 34099, "提车第" + day + "天", "第" + day + "天的用车记录");
        }
        Activity main = CommunityScreens.openDiscoverTab();
        CommunityScreens.openChannel(main, "提车作业");
        waitFor(() -> CommunityScreens.shownList(main) != null
                && CommunityScreens.topicTitles(CommunityScreens.shownList(main)).size() == 10);
        ListView list = CommunityScreens.shownList(main);
        List<String> titles = CommunityScreens.topicTitles(list);
        assertEquals("提车第12天", titles.get(0));
        assertEquals("提车第3天", titles.get(9));
        // the rows show the author's level as the level page gives it (twelve topics: above Lv.1)
        String level = CommunityPosts.post("exp/user-level.htm", OTHER).replaceAll("(?s).*\"level\":(\\d+).*", "$1");
        assertTrue(Integer.parseInt(level) > 1);
        waitFor(() -> CommunityScreens.shown(main, "Lv." + level) != null);
        CommunityScreens.snap(main, "channel");

        // the end of the list asks for the next page, which begins with the two oldest
        list.setSelection(list.getAdapter().getCount() - 1);
        waitFor(() -> CommunityScreens.topicTitles(list).size() > 10);
        assertEquals(11, CommunityScreens.topicTitles(list).indexOf("提车第1天"));

        // a pull from the top shows the topic posted meanwhile first
        CommunityPosts.topic(OTHER, 34099, "新提的车", "刚刚提车");
        CommunityScreens.pull(list);
        waitFor(() -> CommunityScreens.topicTitles(list).indexOf("新提的车") == 0);
        // the refreshed first page keeps the topics it showed before
        assertEquals("提车第12天", CommunityScreens.topicTitles(list).get(1));
        assertEquals(10, CommunityScreens.topicTitles(list).size());
        list.setSelection(0);
        waitFor(() -> CommunityScreens.shown(main, "新提的车") != null);
        CommunityScreens.snap(main, "channel_refreshed");
    }

    @Test
    public void aClosedChannelHomeNoLongerListensToTheSubscriptions() throws Exception {
        AccountTestSupport.signIn("13800002011");
        CommunityPosts.channel(OTHER, 34099, "提车作业");
        Activity main = CommunityScreens.openDiscoverTab();
        Fragment home = (Fragment) ChannelHomeLayoutTest.find(((FragmentActivity) main).getSupportFragmentManager());
        // the home's result callbacks (its own and its panel's), tab listener and red-dot listener
        String[] lists = {"cacheCallbacks", "cacheCallbacks", "tabListeners", "refreshListeners"};
        Object[] listeners = {field(home, "subscribeCallback"), field(home, "subscribePanelPresenter"),
                field(home, "subscribeChangeListener"), field(home, "refreshListener")};
        for (int i = 0; i < lists.length; i++) {
            assertTrue(holds(lists[i], listeners[i]));
        }
        // the discover tab's home closed: the subscriptions reach it no more
        home.getParentFragmentManager().beginTransaction().remove(home).commitNow();
        for (int i = 0; i < lists.length; i++) {
            assertFalse(lists[i] + " still holds " + listeners[i], holds(lists[i], listeners[i]));
        }
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** Whether the subscription manager's list of that name holds the listener. */
    @SuppressWarnings("unchecked")
    private static boolean holds(String list, Object listener) throws ReflectiveOperationException {
        boolean[] held = {false};
        ((CallbackList<Object>) field(SubscribeManager.getInstance(), list)).visitAll(item -> held[0] = item == listener);
        return held[0];
    }
}
