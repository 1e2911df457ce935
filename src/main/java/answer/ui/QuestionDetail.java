/*
 * Immutable data for one question: its code, an index, the option blocks, optional analysis text,
 * an optional score and whether the answer is shown. The shorter constructors chain into the full
 * one, defaulting showAnswer to false and score to null, so new QuestionDetail(code, 2, options,
 * null) gives showAnswer false and score null.
 */
package answer.ui;

import cn.selnotia.app.android.model.entity.answer.BlockedContent;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 单道题目的题号与可选题项数据。
 */
public final class QuestionDetail {

    @NotNull
    public final String questionCode;
    /**
     * Stored as given; nothing here checks its range or whether counting starts at zero or one.
     */
    public final int index;
    @NotNull
    public final List<BlockedContent> answerOptions;
    @Nullable
    public final String analysis;
    @Nullable
    public final Integer score;
    public final boolean showAnswer;

    public QuestionDetail(@NotNull String questionCode, int index,
            @NotNull List<? extends BlockedContent> answerOptions, @Nullable String analysis) {
        this(questionCode, index, answerOptions, analysis, false);
    }

    public QuestionDetail(@NotNull String questionCode, int index,
            @NotNull List<? extends BlockedContent> answerOptions, @Nullable String analysis, boolean showAnswer) {
        this(questionCode, index, answerOptions, analysis, showAnswer, null);
    }

    public QuestionDetail(@NotNull String questionCode, int index,
            @NotNull List<? extends BlockedContent> answerOptions, @Nullable String analysis, boolean showAnswer, @Nullable Integer score) {
        this.questionCode = questionCode;
        this.index = index;
        // The unchecked cast keeps the caller's list by reference, so later edits to that list
        // show up in getAnswerOptions.
        this.answerOptions = (List<BlockedContent>) answerOptions;
        this.analysis = analysis;
        this.showAnswer = showAnswer;
        this.score = score;
    }

    @NotNull
    public List<BlockedContent> getAnswerOptions() {
        return answerOptions;
    }

    public int getIndex() {
        return index;
    }

    @Nullable
    public String getAnalysis() {
        return analysis;
    }

    @Nullable
    public Integer getScore() {
        return score;
    }

    public boolean isShowAnswer() {
        return showAnswer;
    }

    @NotNull
    public String getQuestionCode() {
        return questionCode;
    }
}
