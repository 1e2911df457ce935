package cn.selnotia.app.android.answerresult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import android.view.ViewGroup;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.IntSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import answer.paper.RemotePaperLoader;
import app.answer.share.SharePreviewDialog;
import app.api.exercise.ExamTranscriptApi;
import app.exam.dao.ExamDao;
import app.exam.dao.XingceExamQuestionDao;
import app.sync.SyncManager;
import cn.selnotia.app.android.R;
import cn.selnotia.app.android.db.entity.QuestionStatusEntity;
import cn.selnotia.app.android.exercise.ExamReportAndRankActivity;
import cn.selnotia.app.android.model.entity.answer.XingCePaper;
import examserver.ExamServerTest;

/**
 * The result screens under MyApp, opened as the code opens them, with their figures from the bank
 * (question_1201.db) and the exam server's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ResultScreensTest extends ExamServerTest {
    @Test
    public void exerciseResultShowsAccuracyCountsTimeAndChapters() {
        Application app = RuntimeEnvironment.getApplication();
        // after a practice: three right answers and a wrong one (status 2), 30 s each
        List<QuestionStatusEntity> answers = new ArrayList<>();
        answers.add(status("1201001", 1, "16"));
        answers.add(status("1201002", 2, "16"));
        answers.add(status("1201004", 1, "176"));
        answers.add(status("1201006", 1, "16"));
        ExerciseResultActivity.start(app, 1201, answers, 4, 6, 4, null);
        Activity activity = open(ExerciseResultActivity.class, app);
        ViewGroup recycler = activity.findViewById(R.id.recycler);
        // the header, then the two chapters the server sums the answers up by
        settle(() -> laidOut(recycler), 3);
        View header = recycler.getChildAt(0);
        assertEquals("75%", text(header, R.id.main_progress_text));
        assertEquals("4\n已答题数", text(header, R.id.answered_count));
        assertEquals("02:00\n答题时间", text(header, R.id.practice_time));
        assertEquals("00:30\n平均用时", text(header, R.id.average_time));
        assertEquals("剩余未做   6", text(header, R.id.total_remain_count));
        View chapter = recycler.getChildAt(1);
        assertEquals("金融基础知识", text(chapter, R.id.tv_title));
        assertEquals("答对 2/3  |  正确率 67%  |  用时 01:30", text(chapter, R.id.tv_desc));
        // a chapter's toggle shows its section under it, and hides it again
        chapter.findViewById(R.id.ll_toggle).performClick();
        settle(() -> laidOut(recycler), 4);
        assertEquals("金融基础知识一", text(recycler.getChildAt(2), R.id.tv_title));
        recycler.getChildAt(1).findViewById(R.id.ll_toggle).performClick();
        settle(() -> laidOut(recycler), 3);
    }

    @Test
    public void examResultShowsTheGradedScoreAfterASimulatedExam() {
        Application app = RuntimeEnvironment.getApplication();
        // a simulated exam of the label's paper (9 questions since version 2 of its bank): one right, one wrong, 40 s
        RemotePaperLoader loader = new RemotePaperLoader(1201, false);
        XingCePaper paper = loader.createPaper();
        loader.preparePaper(paper);
        long examId = paper.getExamId();
        XingceExamQuestionDao.updateAnswer(examId, "1201001", "16", 1, 20000);
        XingceExamQuestionDao.updateAnswer(examId, "1201002", "16", 2, 20000);
        ExamDao.finishExam(examId, 40000, System.currentTimeMillis());
        ExamResultActivity.start(app, 1201, SyncManager.INSTANCE.enqueueExam(examId));
        Activity activity = open(ExamResultActivity.class, app);
        ViewGroup recycler = activity.findViewById(R.id.recycler);
        settle(() -> laidOut(recycler), 3);
        View header = recycler.getChildAt(0);
        assertEquals("11.1", text(header, R.id.score));
        assertEquals("/100", text(header, R.id.total_score));
        assertEquals("9\n试卷题量", text(header, R.id.total_count));
        assertEquals("1\n答对题数", text(header, R.id.answered_count));
        assertEquals("11%\n正确率", text(header, R.id.correct_ratio));
        assertEquals("00:40\n考试用时", text(header, R.id.practice_time));
        // the chapter's time: its two answered questions' 20 s each
        assertEquals("答对 1/5  |  正确率 20%  |  用时 00:40", text(recycler.getChildAt(1), R.id.tv_desc));
    }

    @Test
    public void examReportListsTheTranscriptAndOpensAResult() {
        Application app = RuntimeEnvironment.getApplication();
        String uuid = new ExamTranscriptApi().submitExamResult(1201, System.currentTimeMillis(),
                "{\"elapsed\":60000,\"type\":2,\"questions\":[{\"code\":\"1201001\",\"answer\":\"16\"},"
                        + "{\"code\":\"1201006\",\"answer\":\"16\"}]}").getUuid();
        Intent intent = new Intent(app, ExamReportAndRankActivity.class).putExtra("label_id", 1201L);
        Activity activity = Robolectric.buildActivity(ExamReportAndRankActivity.class, intent).setup().get();
        ViewGroup list = activity.findViewById(R.id.recycler_view);
        // the newest exam heads the list
        settle(() -> Math.min(laidOut(list), 1), 1);
        assertEquals("22.2分", text(list.getChildAt(0), R.id.tv_score));
        assertEquals("01:00", text(list.getChildAt(0), R.id.tv_duration));
        list.getChildAt(0).performClick();
        assertEquals(uuid, shadowOf(app).getNextStartedActivity().getStringExtra("exam_uuid"));
        // the ranking tab: the user's own row (a guest is asked to sign in), then the podium
        activity.findViewById(R.id.right_tab).performClick();
        settle(() -> rankRows(activity), 3);
        View podium = rankList(activity).getChildAt(1);
        assertEquals("22.2分", text(podium, R.id.tv_score_1));
        assertEquals("01:00", text(podium, R.id.tv_time_1));
        assertEquals("--分", text(podium, R.id.tv_score_2));
    }

    @Test
    public void theRankingIsSharedAlsoAfterTheScreenIsRebuilt() {
        Application app = RuntimeEnvironment.getApplication();
        new ExamTranscriptApi().submitExamResult(1201, System.currentTimeMillis(),
                "{\"elapsed\":60000,\"type\":2,\"questions\":[{\"code\":\"1201001\",\"answer\":\"16\"}]}");
        Intent intent = new Intent(app, ExamReportAndRankActivity.class).putExtra("label_id", 1201L);
        ActivityController<ExamReportAndRankActivity> controller =
                Robolectric.buildActivity(ExamReportAndRankActivity.class, intent).setup();
        controller.get().findViewById(R.id.right_tab).performClick();
        settle(() -> rankRows(controller.get()), 3);
        // rebuilt as on a rotation: the ranking's pages come back from the saved state
        Activity activity = controller.recreate().get();
        activity.findViewById(R.id.right_tab).performClick();
        settle(() -> rankRows(activity), 3);
        View rank = ((FragmentActivity) activity).getSupportFragmentManager().getFragments().get(1).getView();
        rank.findViewById(R.id.tv_share).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof SharePreviewDialog);
    }

    private static QuestionStatusEntity status(String code, int status, String answer) {
        QuestionStatusEntity entity = new QuestionStatusEntity();
        entity.setCode(code);
        entity.setStatus(status);
        entity.setAnswer(answer);
        entity.setElapsed(30000);
        return entity;
    }

    private static <T extends Activity> T open(Class<T> cls, Application app) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Lets the screens' background loads post back and lays out what they bring. */
    private static void settle(IntSupplier rows, int expected) {
        for (int i = 0; i < 100 && rows.getAsInt() != expected; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertEquals(expected, rows.getAsInt());
    }

    /** The rows of the city ranking, the first page of the ranking tab; -1 before it is there. */
    private static int rankRows(Activity activity) {
        laidOut((ViewGroup) activity.getWindow().getDecorView());
        ViewGroup list = rankList(activity);
        return list == null ? -1 : laidOut(list);
    }

    private static ViewGroup rankList(Activity activity) {
        List<Fragment> pages = ((FragmentActivity) activity).getSupportFragmentManager().getFragments();
        List<Fragment> ranks = pages.size() < 2 ? List.of() : pages.get(1).getChildFragmentManager().getFragments();
        return ranks.isEmpty() || ranks.get(0).getView() == null ? null
                : ranks.get(0).getView().findViewById(R.id.recycler_view);
    }

    /** Lays the list out on a tall page, so that each of its rows is bound. */
    private static int laidOut(ViewGroup list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.getChildCount();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
