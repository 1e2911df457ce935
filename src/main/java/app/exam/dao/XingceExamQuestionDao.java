/*
 * Stores the xingce question list of an exam as one row per question in t_xingce_exam_question.
 * The paper's chapters are flattened on save and rebuilt in listChapters. Rows are keyed by exam
 * id and question code, and each update method writes only the columns it names through
 * updateQuestion. The chapter grouping survives only through the chapter id and name copied onto
 * every row.
 */
package app.exam.dao;

import android.content.ContentValues;

import androidx.collection.LongSparseArray;

import app.core.db.SqlQuery;

import cn.selnotia.app.android.db.SelnotiaDb;
import cn.selnotia.app.android.db.entity.XingceExamQuestionEntity;
import cn.selnotia.app.android.model.entity.answer.BaseQuestionData;
import cn.selnotia.app.android.model.entity.answer.ChapterData;
import cn.selnotia.app.android.model.entity.answer.PaperChapter;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 行测考试题目 Dao
 *
 * @see XingceExamQuestionEntity
 */
public final class XingceExamQuestionDao {

    public static final XingceExamQuestionDao instance = new XingceExamQuestionDao();

    public static void saveQuestions(
            long examId,
            @NotNull List<? extends PaperChapter> chapterQuestions) {
        List<XingceExamQuestionEntity> questions = new ArrayList<>();
        for (PaperChapter chapterQuestion : chapterQuestions) {
            // A group with no chapter is saved under chapter id -1 with no name, and listChapters
            // later regroups all such rows into one chapter with id -1.
            long chapterId = chapterQuestion.getChapter() != null ? chapterQuestion.getChapter().getChapterId() : -1;
            String chapterName = chapterQuestion.getChapter() != null ? chapterQuestion.getChapter().getName() : null;
            for (BaseQuestionData questionCode : chapterQuestion.getQuestions()) {
                XingceExamQuestionEntity entity = new XingceExamQuestionEntity();
                entity.setChapterId(chapterId);
                entity.setChapterName(chapterName);
                entity.setCode(questionCode.getCode());
                entity.setExamId(examId);
                entity.setStyle(questionCode.getStyle());
                questions.add(entity);
            }
        }
        // All rows of the exam go through one insertAll call, in chapter order and then question
        // order.
        SelnotiaDb.Companion.getInstance().getDb().insertAll(questions);
    }

    /**
     * 返回属于指定考试的题目
     *
     * @param examId 考试ID
     */
    @NotNull
    public static List<XingceExamQuestionEntity> listByExamId(long examId) {
        List<XingceExamQuestionEntity> questions =
                SelnotiaDb.Companion.getInstance().getDb().queryList(XingceExamQuestionEntity.class,
                        SqlQuery.create("select * from t_xingce_exam_question where exam_id=?", String.valueOf(examId)));
        // A null result from queryList becomes an empty list, so listChapters can iterate without
        // checks.
        return questions != null ? questions : new ArrayList<>();
    }

    /**
     * 删除属于指定考试的题目
     *
     * @param examId 考试ID
     */
    public static void deleteByExamId(long examId) {
        SelnotiaDb.Companion.getInstance().getDb().delete(XingceExamQuestionEntity.class,
                "exam_id=?", new String[]{String.valueOf(examId)});
    }

    @NotNull
    public static List<PaperChapter> listChapters(long examId) {
        List<XingceExamQuestionEntity> entities = listByExamId(examId);
        List<PaperChapter> chapters = new ArrayList<>();
        // Maps each chapter id to the PaperChapter already built, so rows of one chapter join the
        // same group even when they are not adjacent. Example: rows with chapter ids 3, 3, 7, 3
        // give two chapters in first-seen order: chapter 3 with questions one, two and four, and
        // chapter 7 with question three.
        LongSparseArray<PaperChapter> cache = new LongSparseArray<>();
        for (XingceExamQuestionEntity entity : entities) {
            PaperChapter paperChapter = cache.get(entity.getChapterId());
            if (paperChapter == null) {
                paperChapter = new PaperChapter();
                chapters.add(paperChapter);
                cache.put(entity.getChapterId(), paperChapter);
            }
            // These fields are set again on every row: paperId is the exam id, not a paper id, and
            // the chapter name comes from the latest row of that group.
            paperChapter.setPaperId(examId);
            ChapterData chapter = new ChapterData();
            chapter.setChapterId(entity.getChapterId());
            chapter.setName(entity.getChapterName());
            paperChapter.setChapter(chapter);
            List<BaseQuestionData> questions = paperChapter.getQuestions();
            if (questions == null) {
                questions = new ArrayList<>();
                paperChapter.setQuestions(questions);
            }
            // Only code and style are restored; the answer, draft, mark and elapsed columns are
            // not copied into the question data.
            BaseQuestionData questionData = new BaseQuestionData();
            questionData.setCode(entity.getCode());
            questionData.setStyle(entity.getStyle());
            questions.add(questionData);
        }
        return chapters;
    }

    /**
     * 更新答题用时
     *
     * @param examId       考试ID
     * @param questionCode 试题code
     * @param elapsed      用时
     */
    public static void updateElapsed(long examId, @NotNull String questionCode, long elapsed) {
        ContentValues values = new ContentValues();
        values.put("elapsed", elapsed);
        updateQuestion(examId, questionCode, values);
    }

    /**
     * 更新答案
     *
     * @param examId       考试ID
     * @param questionCode 试题code
     * @param answer       答案
     * @param right        正误
     * @param elapsed      用时
     */
    public static void updateAnswer(
            long examId,
            @NotNull String questionCode,
            @Nullable String answer,
            int right,
            long elapsed) {
        ContentValues values = new ContentValues();
        values.put("answer", answer);
        // The right value is stored in the status column.
        values.put("status", right);
        values.put("elapsed", elapsed);
        updateQuestion(examId, questionCode, values);
    }

    /**
     * 更新草稿
     *
     * @param examId       考试ID
     * @param questionCode 试题code
     * @param draft        草稿
     */
    public static void updateDraft(
            long examId,
            @NotNull String questionCode,
            @Nullable String draft) {
        ContentValues values = new ContentValues();
        // Only the draft column changes; answer and status are left alone.
        values.put("draft", draft);
        updateQuestion(examId, questionCode, values);
    }

    /**
     * 更新收藏
     *
     * @param examId       考试ID
     * @param questionCode 试题code
     * @param mark         收藏状态
     */
    public static void updateMark(long examId, @NotNull String questionCode, boolean mark) {
        ContentValues values = new ContentValues();
        // Stored as 1 or 0.
        values.put("mark", mark ? 1 : 0);
        updateQuestion(examId, questionCode, values);
    }

    public static void deleteAll() {
        SelnotiaDb.Companion.getInstance().getDb().delete(XingceExamQuestionEntity.class, null, null);
    }

    public static void updateQuestion(long examId, String questionCode, ContentValues values) {
        // Matches on exam id plus code, so the same code in another exam is not touched.
        SelnotiaDb.Companion.getInstance().getDb().update(
                XingceExamQuestionEntity.class,
                values,
                "exam_id=? and code=?",
                new String[]{String.valueOf(examId), questionCode});
    }

}
