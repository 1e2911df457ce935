/*
 * Reads, clears and updates shenlun exam question rows in t_shenlun_exam_question through
 * SelnotiaDb's shared database. Rows are keyed by exam id together with question code. Each update
 * method builds a ContentValues holding only the columns it changes and passes it to
 * updateQuestion, so the other columns keep their stored values.
 */
package app.exam.dao;

import android.content.ContentValues;

import app.core.db.SqlQuery;

import cn.selnotia.app.android.db.SelnotiaDb;
import cn.selnotia.app.android.db.entity.ShenlunExamQuestionEntity;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 申论考试题目 Dao
 *
 * @see ShenlunExamQuestionEntity
 */
public final class ShenlunExamQuestionDao {

    public static final ShenlunExamQuestionDao instance = new ShenlunExamQuestionDao();

    /**
     * 返回属于指定考试的题目
     *
     * @param examId 考试ID
     */
    @NotNull
    public static List<ShenlunExamQuestionEntity> listByExamId(long examId) {
        // Returns whatever queryList yields, in the order the query returns rows, since no ORDER
        // BY is given.
        return SelnotiaDb.Companion.getInstance().getDb().queryList(ShenlunExamQuestionEntity.class,
                SqlQuery.create("select * from t_shenlun_exam_question where exam_id=?", String.valueOf(examId)));
    }

    /**
     * 删除属于指定考试的题目
     *
     * @param examId 考试ID
     */
    public static void deleteByExamId(long examId) {
        SelnotiaDb.Companion.getInstance().getDb().delete(ShenlunExamQuestionEntity.class,
                "exam_id=?", new String[]{String.valueOf(examId)});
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
        // Only elapsed is written; the saved answer and mark stay as they are.
        values.put("elapsed", elapsed);
        updateQuestion(examId, questionCode, values);
    }

    /**
     * 更新答案
     *
     * @param examId       考试ID
     * @param questionCode 试题code
     * @param answer       答案
     * @param elapsed      用时
     */
    public static void updateAnswer(long examId, @NotNull String questionCode, @Nullable String answer, long elapsed) {
        ContentValues values = new ContentValues();
        values.put("answer", answer);
        // Answer and elapsed time go in one update, so both change together; a null answer is
        // stored as null.
        values.put("elapsed", elapsed);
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
        // The boolean is stored as 1 or 0.
        values.put("mark", mark ? 1 : 0);
        updateQuestion(examId, questionCode, values);
    }

    public static void deleteAll() {
        SelnotiaDb.Companion.getInstance().getDb().delete(ShenlunExamQuestionEntity.class, null, null);
    }

    /**
     * Applies values to rows matching both exam_id and code; if no row matches, nothing is written
     * and no row is created.
     */
    public static void updateQuestion(long examId, String questionCode, ContentValues values) {
        SelnotiaDb.Companion.getInstance().getDb().update(
                ShenlunExamQuestionEntity.class,
                values,
                "exam_id=? and code=?",
                new String[]{String.valueOf(examId), questionCode});
    }

}
