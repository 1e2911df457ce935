package app.label.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.answer.share.PrefsFacade;
import cn.callalin.android.download.service.DownloadService;
import cn.selnotia.app.android.answer.AnswerActivity;
import cn.selnotia.app.android.exercise.PastQuestionActivity;
import cn.selnotia.app.android.exercise.SimulateExamActivity;
import cn.selnotia.app.android.exercise.SpecialExerciseActivity;
import cn.selnotia.app.android.exercise.StrengthenExerciseActivity;
import cn.solvotra.android.jinrongkaoshi.R;
import cn.solvotra.android.jinrongkaoshi.main.MainActivity;
import examserver.ExamServerTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The practice tab of MainActivity under MyApp, with the exam server's stand-in: the page of the chosen
 * exam shows its entrances, and each entrance opens its screen with the intent the code builds.
 */
@RunWith(RobolectricTestRunner.class)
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
        View page = practicePage(main.getSupportFragmentManager().getFragments());
        View practice = page.findViewById(R.id.practice_layout);
        View exam = page.findViewById(R.id.exam_layout);
        assertTrue(practice.isShown());
        assertTrue(texts(page).containsAll(List.of("顺序练习", "随机练习", "专项练习", "真题演练", "强化练习", "模拟考试",
                "错题·收藏", "真题模考")));
        // the bank's progress from the server: none of its 8 live questions answered
        assertEquals("0/8", ((TextView) practice.findViewById(R.id.main_entrance_subtitle)).getText().toString());

        practice.findViewById(R.id.main_entrance).performClick();
        Intent order = opened(AnswerActivity.class);
        assertEquals(1301, order.getLongExtra("label_id", 0));
        assertEquals(0, order.getIntExtra("answer_type", -1));

        // chapter practice: the special exercise page lists the bank's chapters, a chapter opens answering
        practice.findViewById(R.id.top_right_icon).performClick();
        Activity special = open(opened(SpecialExerciseActivity.class));
        assertTrue(clickRowWith(special.findViewById(android.R.id.content), "货币银行学"));
        Intent chapter = opened(AnswerActivity.class);
        assertEquals(8, chapter.getIntExtra("answer_type", -1));
        assertEquals(130101, chapter.getLongExtra("related_id", 0));

        practice.findViewById(R.id.bottom_right_icon).performClick();
        assertTrue(texts(open(opened(StrengthenExerciseActivity.class)).findViewById(android.R.id.content))
                .contains("开始练习"));
        exam.findViewById(R.id.main_entrance).performClick();
        assertEquals(-1, opened(SimulateExamActivity.class).getLongExtra("related_id", 0));

        // past papers, for practice and as mock exams
        practice.findViewById(R.id.bottom_left_icon).performClick();
        assertEquals(false, opened(PastQuestionActivity.class).getBooleanExtra("simulate_exam", true));
        exam.findViewById(R.id.bottom_right_icon).performClick();
        assertEquals(true, opened(PastQuestionActivity.class).getBooleanExtra("simulate_exam", false));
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
