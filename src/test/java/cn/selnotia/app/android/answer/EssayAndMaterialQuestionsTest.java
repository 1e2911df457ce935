package cn.selnotia.app.android.answer;

import static cn.callalin.android.account.AccountTestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import answer.pager.ShenLunQuestionFragment;
import app.api.exercise.CorrectionApi;
import app.sync.SyncApi;
import cn.selnotia.app.android.sync.QuestionStatus;
import cn.solvotra.android.jinrongkaoshi.R;
import cn.solvotra.android.jinrongkaoshi.Screens;
import examserver.ExamServerTest;

/**
 * The chapter 申论与材料分析 of the bank exam (1301), opened as 专项练习 opens a chapter
 * (AnswerActivity.start(context, labelId, 8, chapter)): a choice question on a material, an essay (申论) that
 * is submitted for the exam server's marking, and an analysis question.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35, qualifiers = "w360dp-h1200dp")
public class EssayAndMaterialQuestionsTest extends ExamServerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void anEssayIsAnsweredMarkedWithItsScoreAndListedInTheUsersRecords() throws Exception {
        signIn("13900004512");
        Activity activity = openChapter();
        View page = answerEssay(activity, "农村银行网点少，设备老旧；农户缺少抵押，贷款难。", "essay");
        markWithTheUsersThreeMarkings(page, "essay");
        // 10 of 20: the key words of two points and half of two others
        assertNotNull(Screens.texts(page).toString(), Screens.find(page, "10/20分"));
        assertNotNull(Screens.find(page, "50%"));
        click(Screens.find(page, "得分分析"));
        List<String> texts = Screens.texts(page);
        assertTrue(texts.toString(), texts.contains("得分要点"));
        assertTrue(texts.toString(), texts.toString().contains("缺少抵押物，贷款难、审批慢 5/5分"));
        assertTrue(texts.toString(), texts.toString().contains("未答到本要点（关键词：金融知识、诈骗）"));
        Screens.save(activity, "essay_marked");

        // 作答记录 lists the answer with its score; a row opens the record
        View history = row(Screens.find(page, "作答记录"));
        click(Screens.find(history, "作答记录"));
        click(Screens.find(history, "10/20分"));
        Intent record = shadowOf(app).getNextStartedActivity();
        assertEquals(AnswerRecordActivity.class.getName(), record.getComponent().getClassName());
        Activity recordPage = Robolectric.buildActivity(AnswerRecordActivity.class, record).setup().get();
        Screens.await(2000);
        Screens.save(recordPage, "essay_record");
        View root = recordPage.getWindow().getDecorView();
        assertNotNull(Screens.find(root, "作答记录"));
        assertNotNull(Screens.texts(root).toString(), Screens.find(root, "10/20分"));
        assertNotNull(Screens.find(root, "参考答案"));

        // the user's other two markings of the day, through the app's own calls, leave the user none
        for (int i = 0; i < 2; i++) {
            QuestionStatus status = new QuestionStatus();
            status.setCode("1301012");
            status.setAnswer("网点少");
            new CorrectionApi().submitCorrection(new SyncApi().uploadExerciseLog(status));
        }
        assertEquals(0, new CorrectionApi().getCorrectionTimes());

        // another user has three of their own, and 作答记录 lists only that user's answer
        signOut();
        signIn("13900004513");
        Activity other = openChapter();
        View otherPage = answerEssay(other, "农户缺少抵押，贷款难。", "essay_of_another_user");
        markWithTheUsersThreeMarkings(otherPage, "essay_of_another_user");
        View otherHistory = row(Screens.find(otherPage, "作答记录"));
        click(Screens.find(otherHistory, "作答记录"));
        Screens.save(other, "essay_records_of_another_user");
        List<String> scores = new ArrayList<>();
        for (String text : Screens.texts(otherHistory)) {
            if (text.endsWith("/20分")) {
                scores.add(text);
            }
        }
        assertEquals(List.of("5/20分"), scores);
    }

    /** Opens the chapter's essay and answers it: the draft opens the editor; the answer saved, 提交 sends it. */
    private View answerEssay(Activity activity, String answer, String screens) throws Exception {
        View pager = activity.findViewById(R.id.question_pager);
        ((ViewPager) pager).setCurrentItem(1);
        Screens.await(2000);
        Screens.save(activity, screens + "_question");
        View page = essayPage(((Fragment) page(pager, 1)).getChildFragmentManager().getFragments());
        assertTrue(Screens.texts(page).toString().contains("根据给定资料，概括当前农村金融服务存在的主要问题"));
        click(withHint(page, "点击输入答案"));
        View editor = ((AnswerActivity) activity).getSupportFragmentManager().findFragmentByTag("answer_input").getView();
        ((EditText) editor.findViewById(R.id.input)).setText(answer);
        Screens.save(activity, screens + "_editor");
        click(editor.findViewById(R.id.save));
        click(page.findViewById(R.id.submit));
        Screens.await(2000);
        return page;
    }

    /**
     * The answer waits for marking: 提交批改 tells today's remaining times, all three of a user who has had none,
     * and 立即提交 has it marked.
     */
    private static void markWithTheUsersThreeMarkings(View page, String screens) throws Exception {
        click(Screens.find(page, "提交批改"));
        Screens.await(1000);
        View confirm = Screens.dialog("今日的剩余智能批改次数为");
        assertNotNull(Screens.texts(confirm).toString(), Screens.find(confirm, "今日的剩余智能批改次数为3，请确定是否继续提交批改？"));
        Screens.save(confirm, screens + "_marking");
        click(confirm.findViewById(R.id.positive_button));
        Screens.await(2000);
    }

    @Test
    public void aQuestionOnAMaterialAndAnAnalysisQuestionOpenAndAreAnswered() throws Exception {
        Activity activity = openChapter();
        View pager = activity.findViewById(R.id.question_pager);
        View material = ((Fragment) page(pager, 0)).getView();
        assertTrue(Screens.texts(material).toString(), Screens.texts(material).toString().contains("截至2025年底，某省县域银行网点覆盖率仍不足七成"));
        Screens.save(activity, "material_question");
        // the tips before it (moving between questions, the recite mode, excluding options) taken note of, the
        // guide to the drag thumb shows its close, and once that is tapped the page takes taps again
        View window = activity.getWindow().getDecorView();
        TextView guide;
        for (int tip = 0; (guide = Screens.find(window, "按住下方的拖动条上下拖动")) == null && tip < 5; tip++) {
            Screens.tap(Screens.find(window, "我知道了"));
            Screens.await(1000);
        }
        assertNotNull(Screens.texts(window).toString(), guide);
        Screens.save(activity, "material_drag_guide");
        Screens.tap(((View) guide.getParent()).findViewById(R.id.close));
        Screens.await(1000);
        assertTrue(Screens.texts(window).toString(), Screens.find(window, "按住下方的拖动条上下拖动") == null);
        Screens.save(activity, "material_drag_guide_closed");
        Screens.tap(Screens.find(material, "该省县域银行网点覆盖率不足七成"));
        Screens.await(1000);
        assertTrue(((AnswerActivity) activity).getViewModel().isAnswered("1301011"));

        ((ViewPager) pager).setCurrentItem(2);
        Screens.await(1000);
        View analysis = ((Fragment) page(pager, 2)).getView();
        assertTrue(Screens.texts(analysis).toString(), Screens.texts(analysis).toString().contains("利率市场化改革对商业银行经营有哪些影响"));
        click(Screens.find(analysis, "查看答案"));
        Screens.await(1000);
        Screens.save(activity, "analysis_question");
        assertTrue(Screens.texts(analysis).toString(), Screens.texts(analysis).toString().contains("存贷利差收窄"));
        // 背题模式 and the answer sheet answer taps too
        Screens.tap(window.findViewById(R.id.right_tab));
        Screens.await(1000);
        assertEquals(true, ((AnswerActivity) activity).getViewModel().reciteMode().getValue());
        ViewGroup bar = activity.findViewById(R.id.bottom_bar_container);
        Screens.tap(((ViewGroup) bar.getChildAt(bar.getChildCount() - 1)).getChildAt(0));
        assertNotNull(((AnswerActivity) activity).getSupportFragmentManager().findFragmentByTag("answer_sheet"));
    }

    private Activity openChapter() throws InterruptedException {
        AnswerActivity.start(app, 1301L, 8, 130103L, false, 0, 0, 0, false, null);
        Activity activity = Robolectric.buildActivity(AnswerActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        Screens.await(3000);
        return activity;
    }

    /** the question pager's page (a Fragment: no signature here names the libraries' classes) */
    private static Object page(View pager, int position) {
        return ((ViewPager) pager).getAdapter().instantiateItem((ViewGroup) pager, position);
    }

    /**
     * Clicks the view, or the clickable view that holds it, as a tap would (the answer page's first-run tips lie
     * over the page), and lets the main looper run.
     */
    private static void click(View view) {
        assertNotNull("not shown", view);
        assertTrue(view + " is not shown", view.isShown());
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** the view of the essay's question page among the fragments and theirs */
    private static View essayPage(List<?> fragments) {
        for (Object fragment : fragments) {
            View found = fragment instanceof ShenLunQuestionFragment ? ((Fragment) fragment).getView()
                    : essayPage(((Fragment) fragment).getChildFragmentManager().getFragments());
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** the row of a list that holds the view */
    private static View row(View view) {
        assertNotNull("not shown", view);
        while (!(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** the shown text view under the view with the given hint */
    private static TextView withHint(View view, String hint) {
        if (view instanceof TextView && view.isShown() && hint.contentEquals(((TextView) view).getHint() + "")) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = withHint(((ViewGroup) view).getChildAt(i), hint);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
