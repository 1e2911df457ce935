package cn.selnotia.app.android.answer;

import static cn.callalin.android.account.AccountTestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.answer.share.PrefsFacade;
import app.exam.bootstrap.api.PrepareExamConfigApi;
import app.exam.cache.PrepareExamConfigCache;
import app.exam.cache.QuestionStatusCache;
import app.label.pager.PracticeTabFragment;
import app.sync.FavoriteApi;
import app.sync.SyncApi;
import app.sync.SyncManager;
import cn.callalin.android.account.AccountManager;
import cn.selnotia.app.android.answerresult.ExamResultActivity;
import cn.selnotia.app.android.answerresult.ExerciseResultActivity;
import cn.selnotia.app.android.exercise.SimulateExamActivity;
import cn.solvotra.android.jinrongkaoshi.AppLauncher;
import cn.solvotra.android.jinrongkaoshi.R;
import cn.solvotra.android.jinrongkaoshi.Screens;
import examserver.ExamServerTest;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

/**
 * Sequential practice and the mock exam of the bank exam (1301), from their entrances on the practice
 * tab of the app's start, with the exam server's stand-in: two questions answered, one right and one
 * wrong, handed in, and the result with its score and the time spent.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35, qualifiers = "w360dp-h640dp")
public class PracticeAndMockExamTest extends ExamServerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<Activity> host;
    private Activity main;
    private View page;

    @Before
    public void startWithTheBankExamChosen() throws Exception {
        PrefsFacade.putBoolean("show_prepare_exam", false);
        PrefsFacade.putString("prepare_exam_label_list", "[{\"groupType\":13,\"labelId\":1301,\"name\":\"银行招聘\"}]");
        host = AppLauncher.startController();
        main = host.get();
        page = practicePage(((androidx.fragment.app.FragmentActivity) main).getSupportFragmentManager().getFragments());
        shadowOf(app).clearNextStartedActivities();
    }

    @Test
    public void sequentialPracticeHandsInToTheExerciseResult() throws Exception {
        Screens.tap(page.findViewById(R.id.practice_layout).findViewById(R.id.main_entrance));
        Activity answer = open(AnswerActivity.class);
        View pager = answer.findViewById(R.id.question_pager);
        Screens.save(answer, "practice_answer");
        Screens.tap(option(pager, 0));
        Screens.await(3000);
        ((ViewPager) pager).setCurrentItem(2, false);
        Screens.await(1000);
        Screens.tap(option(pager, 1));
        Screens.await(3000);
        Screens.save(answer, "practice_answered");
        answer.onBackPressed();
        Activity result = open(ExerciseResultActivity.class);
        Screens.save(result, "practice_result");
        // one right of the two answered, in the seconds the questions were open
        List<String> texts = Screens.texts(result.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("50%"));
        String time = ((TextView) result.findViewById(R.id.practice_time)).getText().toString();
        assertTrue(time, time.endsWith("答题时间") && !time.startsWith("00:00"));
    }

    @Test
    public void theMockExamHandsInToItsScoreAndTime() throws Exception {
        Screens.tap(page.findViewById(R.id.exam_layout).findViewById(R.id.main_entrance));
        // the host stops the main screen under the screens opened over it
        host.pause().stop();
        Activity simulate = open(SimulateExamActivity.class);
        Screens.save(simulate, "simulate_exam");
        assertTrue(Screens.texts(simulate.getWindow().getDecorView()).contains("9题，30分钟"));
        Screens.tap(simulate.findViewById(R.id.tv_start_exam));
        Activity answer = open(AnswerActivity.class);
        View pager = answer.findViewById(R.id.question_pager);
        Screens.tap(option(pager, 0));
        Screens.await(5000);
        ((ViewPager) pager).setCurrentItem(2, false);
        Screens.await(5000);
        Screens.tap(option(pager, 1));
        Screens.await(5000);
        Screens.save(answer, "exam_answer");
        Screens.tap(Screens.find(answer.findViewById(R.id.bottom_bar_container), "交卷"));
        View dialog = Screens.dialog("现在交卷");
        Screens.save(dialog, "exam_hand_in");
        // the questions left unanswered, under their label
        assertTrue(Screens.texts(dialog).containsAll(List.of("未答题目", "7/9题")));
        Screens.tap(Screens.find(dialog, "现在交卷"));
        Screens.await(2000);
        Activity result = open(ExamResultActivity.class);
        Screens.save(result, "exam_result");
        // one of the paper's 9 questions right
        assertEquals("11.1", ((TextView) result.findViewById(R.id.score)).getText().toString());
        assertNotEquals("", ((TextView) result.findViewById(R.id.practice_time)).getText().toString());

        // back on the main screen, the wrong answer shows the red dot of the exam's 错题·收藏 on the practice tab
        host.restart().start().resume();
        Screens.await(1000);
        Screens.save(main, "practice_tab_red_dot");
        assertTrue(page.findViewById(R.id.exam_layout).findViewById(R.id.top_left_red_dot).isShown());
    }

    @Test
    public void eachSignedInUserSeesOnlyTheirOwnPracticeData() throws Exception {
        // user A answers a question wrong and stops at the next in 顺序练习, keeps a favourite and chooses the
        // bank exam, as answering and the exam's choice store them on the server
        signInAfresh("13900005801");
        SyncManager.INSTANCE.enqueueQuestionStatus("1301006", "16", 2);
        SyncManager.INSTANCE.enqueueQuestionLocation("1301007", "sequence:1301");
        assertTrue(SyncManager.INSTANCE.uploadPending());
        assertTrue(new FavoriteApi().addFavorite("1301008"));
        assertTrue(new PrepareExamConfigApi().saveSettings("110000", "1301"));
        assertSeesOwnData("1/11", true);
        // user B, signed in next on the same app, sees none of it; then A their own again
        signInAfresh("13900005802");
        assertSeesOwnData("0/11", false);
        Screens.save(main, "practice_tab_other_user");
        signInAfresh("13900005801");
        assertSeesOwnData("1/11", true);
    }

    private static void signInAfresh(String phone) throws Exception {
        AccountManager.getInstance().logout();
        awaitServer();
        signIn(phone);
        awaitServer();
    }

    /** the practice tab's 顺序练习 progress, and A's wrong, favourite, position and exam target or none of them */
    private void assertSeesOwnData(String progress, boolean own) throws Exception {
        // the tab reloads its summary on resume
        host.pause().resume();
        TextView subtitle = page.findViewById(R.id.practice_layout).findViewById(R.id.main_entrance_subtitle);
        assertTrue(platform.Screens.waitFor(() -> progress.contentEquals(subtitle.getText())));
        // as signing in syncs them
        SyncManager.INSTANCE.syncUserStatus(false);
        PrepareExamConfigCache.loadConfig();
        assertEquals(own, QuestionStatusCache.isWrong("1301006"));
        assertEquals(own, QuestionStatusCache.isFavorite("1301008"));
        assertEquals(own ? "1301007" : null, new SyncApi().getQuestionLocation("sequence:1301"));
        assertEquals(own ? 1 : 0, PrepareExamConfigCache.config.getLabels().size());
    }

    /** the option of the pager's current question */
    private static View option(View view, int index) {
        ViewPager pager = (ViewPager) view;
        Fragment current = (Fragment) pager.getAdapter().instantiateItem((ViewGroup) view, pager.getCurrentItem());
        ViewGroup options = current.getView().findViewById(R.id.option_list);
        assertNotNull(options);
        return options.getChildAt(index);
    }

    @SuppressWarnings("unchecked")
    private Activity open(Class<?> screen) throws Exception {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(screen.getSimpleName() + " not opened", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity((Class<Activity>) screen, intent).setup().get();
        Screens.await(2000);
        // the first answer page shows its tips (moving between questions, the recite mode) one after
        // the other until each is taken note of
        for (TextView tip; (tip = Screens.find(activity.getWindow().getDecorView(), "我知道了")) != null; ) {
            Screens.tap(tip);
            Screens.await(1000);
        }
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
}
