/*
 * Holds the outcome of one exercise run as the item for the exercise result header: exam id,
 * per-question statuses, question count, time spent, mode, score and optional extras. Every value
 * is fixed at construction except the submitted flag, which setSubmitted can change later. The
 * other constructors all delegate to the full constructor; the shorter one sets submitted to
 * false.
 */
package app.answer.result;

import android.os.Bundle;

import cn.selnotia.app.android.db.entity.QuestionStatusEntity;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class ExerciseResultItem {
    public final long examId;
    public final long timeCost;
    @Nullable
    public final List<QuestionStatusEntity> statuses;
    public final int score;
    public final int questionCount;
    public final int mode;
    @Nullable
    public final Bundle extras;
    /**
     * This is the only mutable field. It starts false unless a constructor passes true.
     */
    public boolean submitted;

    public ExerciseResultItem(long examId, @Nullable List<? extends QuestionStatusEntity> statuses,
                              int questionCount, long timeCost, int mode, int score, @Nullable Bundle extras,
                              boolean submitted) {
        this.examId = examId;
        // The list is stored as passed, not copied, and may be null. A caller that later changes
        // the list changes this item too.
        this.statuses = (List<QuestionStatusEntity>) statuses;
        this.questionCount = questionCount;
        this.timeCost = timeCost;
        this.mode = mode;
        this.score = score;
        this.extras = extras;
        this.submitted = submitted;
    }

    /** Not yet submitted. */
    public ExerciseResultItem(long examId, @Nullable List<? extends QuestionStatusEntity> statuses,
                              int questionCount, long timeCost, int mode, int score, @Nullable Bundle extras) {
        this(examId, statuses, questionCount, timeCost, mode, score, extras, false);
    }

    @Nullable
    public final Bundle getExtras() {
        return extras;
    }

    public final int getQuestionCount() {
        return questionCount;
    }

    public final boolean isSubmitted() {
        return submitted;
    }

    public final long getExamId() {
        return examId;
    }

    public final long getTimeCost() {
        return timeCost;
    }

    @Nullable
    public final List<QuestionStatusEntity> getStatuses() {
        return statuses;
    }

    public final int getScore() {
        return score;
    }

    public final int getMode() {
        return mode;
    }

    public final void setSubmitted(boolean submitted) {
        this.submitted = submitted;
    }

    public ExerciseResultItem(long examId, List list, int questionCount, long timeCost, int mode,
                              int score, Bundle bundle, boolean submitted, int mask, DefaultConstructorMarker defMarker) {
        // Bit 128 of mask chooses the value of submitted. With mask = 128, the item gets submitted
        // = false whatever value was passed; with mask = 0, the passed value is kept. No other bit
        // changes anything.
        this(examId, list, questionCount, timeCost, mode, score, bundle, (mask & 128) != 0 ? false : submitted);
    }
}
