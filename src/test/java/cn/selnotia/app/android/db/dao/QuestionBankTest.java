package cn.selnotia.app.android.db.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.selnotia.app.android.model.entity.answer.BaseQuestionData;
import cn.selnotia.app.android.model.entity.answer.PaperChapter;
import cn.selnotia.app.android.model.entity.answer.PaperChaptersWithCurrentEntity;
import cn.selnotia.app.android.model.entity.answer.QuestionCodesWithCurrentEntity;

/**
 * Chapter practice reads the bank that the app ships for a label (assets/db/question_1201.db),
 * opened through QuestionDb as MyApp has set it up.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionBankTest {

    @Test
    public void chapterPracticeListsTheLiveQuestionsOfEachChapter() {
        PaperChaptersWithCurrentEntity entity = LocalQuestionDao.INSTANCE.getPaperChaptersWithCurrent(1201, "1201005");
        List<PaperChapter> chapters = entity.getChapterList();
        assertEquals(2, chapters.size());
        assertEquals("金融基础知识", chapters.get(0).getChapter().getName());
        List<String> codes = new ArrayList<>();
        for (BaseQuestionData q : chapters.get(0).getQuestions()) {
            codes.add(q.getCode());
        }
        // the deleted 1201005 is left out, and the position after it is the next chapter's first
        assertEquals(List.of("1201001", "1201002", "1201003", "1201004"), codes);
        assertEquals("1201006", entity.getCurrent());
        assertEquals("银行", LocalQuestionDao.INSTANCE.getLabelName(1301));
    }

    @Test
    public void styleAndDifficultyFiltersSelectFromTheBank() {
        QuestionCodesWithCurrentEntity judge = LocalQuestionDao.INSTANCE.getStyle3Questions(1301, null);
        assertEquals(2, judge.getQuestions().size());
        assertEquals("1301003", judge.getQuestions().get(0).getCode());
        QuestionCodesWithCurrentEntity hard = LocalQuestionDao.INSTANCE.getHardQuestions(1301, null);
        assertEquals(2, hard.getQuestions().size());
        // the analysis question 1301013, of difficulty 6, is not easy (under 6), so it is among the medium-hard
        List<String> mediumHard = new ArrayList<>();
        for (BaseQuestionData q : LocalQuestionDao.INSTANCE.getMediumHardQuestions(1301, null).getQuestions()) {
            mediumHard.add(q.getCode());
        }
        assertTrue(mediumHard.toString(), mediumHard.contains("1301013"));
    }
}
