package app.label.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.answer.share.PrefsFacade;
import app.home.AdvertDialog;
import cn.callalin.android.core.webview.HTML5Activity;
import cn.callalin.android.core.webview.core.CallalinWebView;
import cn.callalin.android.toutiao.ui.channel.ChannelFeedActivity;
import cn.callalin.android.toutiao.ui.subject.SubjectDetailActivity;
import cn.callalin.android.download.service.DownloadService;
import cn.selnotia.app.android.answer.AnswerActivity;
import cn.selnotia.app.android.exercise.PastQuestionActivity;
import cn.selnotia.app.android.exercise.SimulateExamActivity;
import cn.selnotia.app.android.exercise.SpecialExerciseActivity;
import cn.selnotia.app.android.exercise.StrengthenExerciseActivity;
import cn.solvotra.android.jinrongkaoshi.R;
import cn.solvotra.android.jinrongkaoshi.main.MainActivity;
import examserver.ExamServerTest;
import platform.Screens;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The practice tab of MainActivity under MyApp, with the exam server's stand-in: the popup advert and the
 * banner open their channels' feeds, the page of the chosen exam shows its entrances, and each entrance
 * opens its screen with the intent the code builds; and the feed's subject, from its link.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35, qualifiers = "w400dp-h2000dp")
public class PracticeTabFragmentTest extends ExamServerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void thePageOfTheChosenExamShowsItsEntrancesAndEachOpensItsScreen() throws Exception {
        // the exam chosen as PrepareExamActivity stores it
        PrefsFacade.putString("prepare_exam_label_list", "[{\"groupType\":13,\"labelId\":1301,\"name\":\"银行招聘\"}]");
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
                Robolectric.setupService(DownloadService.class).onBind(new Intent(app, DownloadService.class)));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        awaitServer();
        shadowOf(app).clearNextStartedActivities();
        // the start's popup advert opens its channel's feed
        assertTrue(Screens.waitFor(() -> shownDialog(AdvertDialog.class) != null));
        cn.solvotra.android.jinrongkaoshi.Screens.save(shownDialog(AdvertDialog.class).getWindow().getDecorView(), "popup_advert");
        shownDialog(AdvertDialog.class).findViewById(R.id.iv_advert).performClick();
        assertFeedShows(301, "银行春季校园招聘公告汇总");
        View page = practicePage(main.getSupportFragmentManager().getFragments());
        View practice = page.findViewById(R.id.practice_layout);
        View exam = page.findViewById(R.id.exam_layout);
        assertTrue(practice.isShown());
        assertTrue(texts(page).containsAll(List.of("顺序练习", "随机练习", "专项练习", "真题演练", "强化练习", "模拟考试",
                "错题·收藏", "真题模考")));
        // the bank's progress from the server, out of the 11 questions 顺序练习 holds (the bank's 13 but two deleted)
        String progress = ((TextView) practice.findViewById(R.id.main_entrance_subtitle)).getText().toString();
        assertTrue(progress, progress.matches("\\d+/11"));
        cn.solvotra.android.jinrongkaoshi.Screens.save(main.getWindow().getDecorView(), "practice_tab");
        // the first banner opens its channel's feed
        assertTrue(Screens.waitFor(() -> page.findViewById(R.id.fl_banner).isShown()));
        cn.solvotra.android.jinrongkaoshi.Screens.tap(page.findViewById(R.id.vp_banner));
        assertFeedShows(300, "银行从业资格考试下半年报名今日开始");

        practice.findViewById(R.id.main_entrance).performClick();
        Intent order = opened(AnswerActivity.class);
        assertEquals(1301, order.getLongExtra("label_id", 0));
        assertEquals(0, order.getIntExtra("answer_type", -1));

        // chapter practice: the special exercise page lists the bank's chapters, a chapter opens answering
        practice.findViewById(R.id.top_right_icon).performClick();
        Activity special = open(opened(SpecialExerciseActivity.class));
        Screens.save(special, "special_exercise");
        // the chapters' list right under the title bar
        assertEquals(bottom(special.findViewById(R.id.title_bar)), top(special.findViewById(R.id.recycler_view)));
        assertTrue(clickRowWith(special.findViewById(android.R.id.content), "货币银行学"));
        Intent chapter = opened(AnswerActivity.class);
        assertEquals(8, chapter.getIntExtra("answer_type", -1));
        assertEquals(130101, chapter.getLongExtra("related_id", 0));

        practice.findViewById(R.id.bottom_right_icon).performClick();
        Activity strengthen = open(opened(StrengthenExerciseActivity.class));
        Screens.save(strengthen, "strengthen_exercise");
        // 开始练习 is a button at the bottom of the window
        View start = strengthen.findViewById(R.id.tv_start_exercise);
        assertEquals("开始练习", ((TextView) start).getText().toString());
        assertTrue(start.getHeight() >= 40 * app.getResources().getDisplayMetrics().density && start.getBackground() != null);
        exam.findViewById(R.id.main_entrance).performClick();
        assertEquals(-1, opened(SimulateExamActivity.class).getLongExtra("related_id", 0));

        // past papers, for practice and as mock exams
        practice.findViewById(R.id.bottom_left_icon).performClick();
        assertEquals(false, opened(PastQuestionActivity.class).getBooleanExtra("simulate_exam", true));
        exam.findViewById(R.id.bottom_right_icon).performClick();
        assertEquals(true, opened(PastQuestionActivity.class).getBooleanExtra("simulate_exam", false));

        // 成绩·排行's web page shows its title on its bar, whose back button closes it
        exam.findViewById(R.id.top_right_icon).performClick();
        Activity web = open(opened(HTML5Activity.class));
        Screens.save(web, "web_page");
        assertTrue(web.getActionBar().isShowing());
        assertTrue(texts(web.getWindow().getDecorView()).contains(app.getString(R.string.app_name)));
        // a share link of the page goes on to WeChat, which is not installed
        CallalinWebView webPage = webView(web.getWindow().getDecorView());
        shadowOf(webPage).getWebViewClient().shouldOverrideUrlLoading(webPage, "mc-web://core.luban.callalin.cn/share/setting?shareKey=selnotia-common");
        shadowOf(webPage).getWebViewClient().shouldOverrideUrlLoading(webPage, "mc-web://core.luban.callalin.cn/share/open?channel=weixin");
        assertTrue(Screens.waitFor(() -> ShadowToast.showedToast("客户端没有安装!")));
        cn.solvotra.android.jinrongkaoshi.Screens.tap(navigateUp(web.getWindow().getDecorView()));
        assertTrue(web.isFinishing());
    }

    @Test
    public void theFeedsSubjectShowsItsTopicsAndArticles() throws Exception {
        assertTrue(UrlRouterHolder.open("http://toutiao.nav.callalin.cn/subject-articles/list?id=701"));
        Activity subject = open(opened(SubjectDetailActivity.class));
        assertTrue(Screens.waitFor(() -> texts(subject.getWindow().getDecorView()).contains("银行从业资格考试下半年报名今日开始")));
        Screens.save(subject, "subject_detail");
        assertTrue(texts(subject.getWindow().getDecorView()).contains("1/3 报名"));
    }

    /** the channel's feed opened, with the given article among its items */
    private void assertFeedShows(long channelId, String article) throws Exception {
        Intent intent = opened(ChannelFeedActivity.class);
        assertEquals(channelId, intent.getLongExtra("channelId", 0));
        Activity feed = open(intent);
        assertTrue(Screens.waitFor(() -> texts(feed.getWindow().getDecorView()).contains(article)));
        Screens.save(feed, "feed_" + channelId);
    }

    /** the newest shown dialog of the type, or null */
    private static Dialog shownDialog(Class<? extends Dialog> type) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (type.isInstance(dialogs.get(i)) && dialogs.get(i).isShowing()) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    /** the action bar's back button */
    private static View navigateUp(View view) {
        if ("Navigate up".contentEquals(String.valueOf(view.getContentDescription()))) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = navigateUp(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** the window's web page */
    private static CallalinWebView webView(View view) {
        if (view instanceof CallalinWebView) {
            return (CallalinWebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            CallalinWebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }

    private static int bottom(View view) {
        return top(view) + view.getHeight();
    }

    private Intent opened(Class<? extends Activity> screen) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws Exception {
        Activity activity = Robolectric.buildActivity(
                (Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        awaitServer();
        return activity;
    }

    private static View practicePage(List<Fragment> fragments) {
        for (Fragment fragment : fragments) {
            if (fragment instanceof PracticeTabFragment && fragment.isResumed()) {
                return fragment.getView();
            }
            View page = practicePage(fragment.getChildFragmentManager().getFragments());
            if (page != null) {
                return page;
            }
        }
        return null;
    }

    /** clicks the row of the shown list under the view that shows the text */
    private static boolean clickRowWith(View view, String text) {
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.isShown() && child.getClass().getName().equals("androidx.recyclerview.widget.RecyclerView")) {
                ViewGroup list = (ViewGroup) child;
                for (int j = 0; j < list.getChildCount(); j++) {
                    if (texts(list.getChildAt(j)).contains(text)) {
                        return list.getChildAt(j).performClick();
                    }
                }
            } else if (child instanceof ViewGroup && clickRowWith(child, text)) {
                return true;
            }
        }
        return false;
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
