package webview.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.base.android.saturn.core.user.medal.host.MedalHostActivity;
import app.saturn.navigation.SaturnRouter;
import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.AccountTestSupport;
import cn.callalin.android.account.activity.LoginMultiDefaultSmsActivity;
import cn.callalin.android.account.data.AuthUser;
import cn.callalin.android.core.webview.HTML5Activity;
import cn.callalin.android.core.webview.HtmlExtra;
import cn.callalin.android.jifen.lib.JifenActivity;
import cn.callalin.android.qichetoutiao.lib.news.BlankWithTitleActivity;
import cn.callalin.android.saturn.core.user.activity.UserProfileActivity;
import cn.callalin.android.saturn.owners.subject.SubjectTabListActivity;
import cn.callalin.android.saturn.sdk.model.ShowUserProfileConfig;
import cn.selnotia.app.android.answer.AnswerActivity;
import cn.solvotra.android.jinrongkaoshi.R;
import cn.solvotra.android.jinrongkaoshi.Screens;
import examserver.ExamServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The links the app opens under hosts that register no route (user, core, jifen, app, saturn's other
 * hosts, the subject links' three): each reaches the page that a *.nav.callalin.cn host registers its
 * path for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class LinksUnderOtherHostsTest extends ExamServerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void eachCallersLinkReachesThePageOfItsPath() throws Exception {
        // the links open from the answer page, in its recite mode, which explains each answer
        AnswerActivity.start(app, 1201L, 0, 0L, false, 0, 0, 0, false, null);
        Activity answer = Robolectric.buildActivity(AnswerActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        AccountTestSupport.registerTheOnceAProcessRoutesAgain();
        Screens.await(3000);
        answer.findViewById(R.id.right_tab).performClick();
        Screens.await(3000);
        View pager = answer.findViewById(R.id.question_pager);
        View page = ((Fragment) ((ViewPager) pager).getAdapter().instantiateItem((ViewGroup) pager, 0)).getView()
                .findViewById(R.id.recycler);
        page.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 1000, 4000);
        shadowOf(app).clearNextStartedActivities();
        // 纠错 asks a signed-out user to sign in, and a signed-in one gets its page
        page.findViewById(R.id.error_correction).performClick();
        next(LoginMultiDefaultSmsActivity.class);
        AccountTestSupport.signIn("13800004601");
        AuthUser me = AccountManager.getInstance().getUser();
        page.findViewById(R.id.error_correction).performClick();
        assertTrue(((HtmlExtra) next(HTML5Activity.class).getSerializableExtra(HTML5Activity.EXTRA_HTML)).originUrl
                .endsWith("/activity/subject-error?questionId=1201001"));

        SaturnRouter.openUserDetail("u13800004602");
        assertEquals("u13800004602", ShowUserProfileConfig.fromBundle(next(UserProfileActivity.class).getExtras())
                .getUserInfo().getCallalinId());
        SaturnRouter.openJifenWidget("设置头像挂件", me.getCallalinId(), null);
        assertTrue(next(JifenActivity.class).getStringExtra("__jifen_extra_url__").contains("/widget.html?userId=" + me.getCallalinId()));
        SaturnRouter.openMedalHost(me.getCallalinId(), me.getNickname(), false);
        assertEquals(me.getCallalinId(), next(MedalHostActivity.class).getStringExtra("callalin_id"));
        // the search's link of a word naming a channel
        assertTrue(UrlRouterHolder.open("http://app.nav.example/channel_list?id=4&name=理财"));
        assertEquals(4L, next(BlankWithTitleActivity.class).getLongExtra(BlankWithTitleActivity.EXTRA_CHANNEL_ID, 0));
        // the subject links of the owners' community, an ask's page and a topic's page
        for (String subject : new String[]{"http://nav.example/subject/home", "http://topics.example/subject/home?subjectId=7",
                "http://nav.app.example/subject/home?subjectId=7"}) {
            assertTrue(UrlRouterHolder.open(subject));
            next(SubjectTabListActivity.class);
        }
    }

    @Test
    public void theAppsParametersGoOnlyToTheLinksHostItself() {
        assertTrue(UrlRouterHolder.open("http://links.example/72Cvy"));
        assertTrue(page(next(HTML5Activity.class)).startsWith("http://links.example/72Cvy?_platform=android&"));
        // a host whose name merely ends the same way is an outside one, opened as it is
        assertTrue(UrlRouterHolder.open("http://mylinks.example/72Cvy"));
        assertEquals("http://mylinks.example/72Cvy", page(next(HTML5Activity.class)));
    }

    private static String page(Intent web) {
        return ((HtmlExtra) web.getSerializableExtra(HTML5Activity.EXTRA_HTML)).originUrl;
    }

    private Intent next(Class<?> page) {
        AccountTestSupport.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
