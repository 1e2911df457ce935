package cn.selnotia.app.android.answerresult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.alibaba.fastjson.JSON;

import app.answer.fragment.PracticeUtilsKt;
import app.answer.share.AppUtils;
import app.core.di.QuestionType;
import app.exam.dao.ExamDao;
import app.exam.dao.SyncItemDao;
import app.exam.dao.XingceExamQuestionDao;
import app.sync.SyncManager;
import cn.selnotia.app.android.db.dao.LocalQuestionDao;
import cn.selnotia.app.android.sync.QuestionStatus;
import cn.selnotia.app.android.sync.SyncItemExam;

/**
 * The rules the result screens rest on: which questions of an exam are handed in for grading, and
 * how scores and accuracy are shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ResultRulesTest {

    @Test
    public void anExamHandsInTheQuestionsAnsweredOrLookedAtOnly() {
        long examId = ExamDao.insertExam(2, 1201, null, "农信社招聘", 7, "模拟考试", 1800, 8,
                System.currentTimeMillis(), null).getSecond();
        XingceExamQuestionDao.saveQuestions(examId,
                LocalQuestionDao.INSTANCE.getPaperChaptersWithCurrent(1201, null).getChapterList());
        XingceExamQuestionDao.updateAnswer(examId, "1201001", "16", 1, 5000);
        XingceExamQuestionDao.updateElapsed(examId, "1201002", 3000);
        long syncId = SyncManager.INSTANCE.enqueueExam(examId);
        SyncItemExam exam = JSON.parseObject(SyncItemDao.INSTANCE.findById(syncId).getData(), SyncItemExam.class);
        List<String> codes = new ArrayList<>();
        for (QuestionStatus status : exam.getQuestions()) {
            codes.add(status.getCode() + ":" + status.getAnswer() + ":" + status.getElapsed());
        }
        assertEquals(List.of("1201001:16:5000", "1201002:null:3000"), codes);
        assertEquals(1201, exam.getLabelId());
        // an exam that isn't stored is not queued
        assertEquals(-1, SyncManager.INSTANCE.enqueueExam(examId + 100));
    }

    @Test
    public void scoresAndAccuracyAreRoundedAndNeverDivideByZero() {
        // the bank's label is of a scored type: its results show accuracy and scores
        assertTrue(QuestionType.registry.find(1201).isScored());
        // 7 of 9 right is 78%; with nothing answered the accuracy is 0, not NaN
        assertEquals(78, Math.round(AppUtils.INSTANCE.divideSafe(7, 9) * 100));
        assertEquals(0.0, AppUtils.INSTANCE.divideSafe(3, 0), 0);
        // scores keep one decimal and drop a trailing zero
        assertEquals("12.5", AppUtils.formatDouble(12.5, "#.#"));
        assertEquals("25", AppUtils.formatDouble(25.0, "#.#"));
    }

    @Test
    public void aTimeSpentRoundsItsSecondsIntoTheMinutes() {
        // 1 min 59.6 s shows as two minutes, not as 60 seconds of the first
        assertEquals("02:00", PracticeUtilsKt.formatDuration(119600L));
    }
}
