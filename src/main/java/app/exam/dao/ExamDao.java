/*
 * Keeps exam sessions as ExamEntity rows in t_exam, reaching the database through SelnotiaDb's
 * shared instance on each call. insertExam asks findExamId for a matching row first, so callers
 * get either that row's id or a new one. The progress writers reload the row through load, change
 * some fields and write the whole entity back, and they do nothing for an unknown id. finishExam
 * sets status 1, which is the value listUnfinishedExams selects and then deletes.
 */
package app.exam.dao;

import cn.selnotia.app.android.db.SelnotiaDb;
import cn.selnotia.app.android.db.entity.ExamEntity;

import app.core.db.SqlQuery;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 考试 Data Access Object
 *
 * @see ExamEntity
 */
public final class ExamDao {

    public static final ExamDao instance = new ExamDao();

    /**
     * 创建考试，并返回该考试ID
     *
     * @param type          考试类型
     * @param siteId        地区ID
     * @param examType      分类考试类型
     * @param examName      考试名称
     * @param paperId       试卷ID
     * @param name          试卷名称
     * @param duration      考试时长
     * @param questionCount 题目数量
     * @param beginTime     开始时间
     * @param extraData     扩展信息
     */
    @NotNull
    public static Pair<Boolean, Long> insertExam(
            int type,
            long siteId,
            @Nullable String examType,
            @Nullable String examName,
            long paperId,
            @Nullable String name,
            long duration,
            int questionCount,
            long beginTime,
            @Nullable String extraData) {
        // Example: paperId 0 and siteId 5, with an open paperless exam 9 under label 5, returns
        // (false, 9) and inserts nothing. With paperId above zero, any exam on that paper is
        // reused, even a finished one.
        long examId = findExamId(paperId, siteId);
        // -1 is the not-found value from findExamId, so an existing row with id 0 still counts as
        // found.
        if (examId >= 0) {
            return new Pair<>(false, examId);
        }
        ExamEntity examEntity = new ExamEntity();
        examEntity.setType(type);
        examEntity.setLabelId(siteId);
        examEntity.setExamType(examType);
        examEntity.setExamName(examName);
        examEntity.setPaperId(paperId);
        examEntity.setName(name);
        examEntity.setDuration(duration);
        examEntity.setQuestionCount(questionCount);
        examEntity.setBeginTime(beginTime);
        examEntity.setExtraData(extraData);
        SelnotiaDb.Companion.getInstance().getDb().insert(examEntity);
        // The first element reports whether a new row was written; the id is read from the entity
        // after the insert call.
        return new Pair<>(true, examEntity.getId());
    }

    public static long findExamId(long paperId, long labelId) {
        ExamEntity examEntity = findExamByPaperOrLabel(paperId, labelId);
        if (examEntity != null && examEntity.getId() != null) {
            return examEntity.getId();
        }
        return -1;
    }

    /**
     * @param id 考试ID
     */
    public static void deleteExam(long id) {
        SelnotiaDb.Companion.getInstance().getDb().deleteById(ExamEntity.class, id);
    }

    /**
     * 获取最近一次保存的已用时时长
     */
    public static long getElapsed(long examId) {
        ExamEntity examEntity = load(examId);
        return examEntity != null ? examEntity.getElapsed() : 0;
    }

    /**
     * 保存已用时时长
     *
     * @param examId  考试ID
     * @param elapsed 累加用时
     */
    public static void updateElapsed(long examId, long elapsed) {
        // The stored elapsed value is replaced by the argument, so callers pass the full total; an
        // unknown id is silently ignored.
        ExamEntity examEntity = load(examId);
        if (examEntity != null) {
            examEntity.setElapsed(elapsed);
            SelnotiaDb.Companion.getInstance().getDb().update(examEntity);
        }
    }

    /**
     * 取出并删除所有已完成的考试
     */
    @NotNull
    public static List<ExamEntity> listUnfinishedExams() {
        // Selects rows with status 1, the value finishExam writes, and deletes each one by id
        // before adding it to the result, so a second call returns only exams finished since the
        // first.
        List<ExamEntity> list = new ArrayList<>();
        // Any Throwable from the query or a delete is swallowed, and the list then holds only the
        // rows deleted before the failure.
        try {
            Iterable<ExamEntity> list2 = SelnotiaDb.Companion.getInstance().getDb().queryList(ExamEntity.class,
                    SqlQuery.create("select * from t_exam where status=1"));
            if (list2 != null) {
                for (ExamEntity examEntity : list2) {
                    SelnotiaDb.Companion.getInstance().getDb().deleteById(ExamEntity.class, examEntity.getId());
                    list.add(examEntity);
                }
            }
        } catch (Throwable ignored) {
        }

        return list;
    }

    /**
     * 获取考试
     */
    @Nullable
    public static ExamEntity findExam(long examId) {
        return load(examId);
    }

    /**
     * With paperId above zero only paper_id is matched and labelId is ignored; otherwise the first
     * paperless row for labelId with status 0 is returned, or null if there is none.
     */
    @Nullable
    public static ExamEntity findExamByPaperOrLabel(long paperId, long labelId) {
        ExamEntity examEntity;
        if (paperId > 0) {
            examEntity = SelnotiaDb.Companion.getInstance().getDb().queryFirst(ExamEntity.class,
                    SqlQuery.create("select * from t_exam where paper_id=?",
                            String.valueOf(paperId)));
        } else {
            List<ExamEntity> list = SelnotiaDb.Companion.getInstance().getDb().queryList(ExamEntity.class,
                    SqlQuery.create("select * from t_exam where paper_id<=0 and label_id=? and status=0",
                            String.valueOf(labelId)));
            examEntity = CollectionsKt.firstOrNull(list);
        }

        return examEntity;
    }

    /**
     * 更新已答题数
     *
     * @param examId        考试ID
     * @param answeredCount 已答题数
     */
    public static void updateAnsweredCount(long examId, int answeredCount) {
        ExamEntity examEntity = load(examId);
        if (examEntity != null) {
            examEntity.setAnsweredCount(answeredCount);
            SelnotiaDb.Companion.getInstance().getDb().update(examEntity);
        }
    }

    /**
     * Setting status 1 makes listUnfinishedExams pick the exam up and takes it out of the
     * paperless lookup in findExamByPaperOrLabel.
     */
    public static void finishExam(long examId, long elapsed, long endTime) {
        ExamEntity examEntity = load(examId);
        if (examEntity != null) {
            examEntity.setElapsed(elapsed);
            examEntity.setEndTime(endTime);
            examEntity.setStatus(1);
            SelnotiaDb.Companion.getInstance().getDb().update(examEntity);
        }
    }

    public static void updateCurrentQuestion(long examId, long elapsed, @NotNull String currentQuestionCode) {
        ExamEntity examEntity = load(examId);
        if (examEntity != null) {
            examEntity.setElapsed(elapsed);
            examEntity.setCurrentQuestionCode(currentQuestionCode);
            SelnotiaDb.Companion.getInstance().getDb().update(examEntity);
        }
    }

    public static void deleteAllExams() {
        // No selection or arguments are passed, unlike deleteExam, which targets a single id.
        SelnotiaDb.Companion.getInstance().getDb().delete(ExamEntity.class, null, null);
    }

    /** The exam stored under this id, else null. */
    @Nullable
    private static ExamEntity load(long examId) {
        return SelnotiaDb.Companion.getInstance().getDb().queryFirst(ExamEntity.class,
                SqlQuery.create("select * from t_exam where _id=?", String.valueOf(examId)));
    }
}
