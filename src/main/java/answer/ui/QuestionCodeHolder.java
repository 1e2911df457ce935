/*
 * Wraps a single non-null question code string so that it can be passed around as its own object.
 */
package answer.ui;

import org.jetbrains.annotations.NotNull;

/**
 * 题目编码数据。
 */
public final class QuestionCodeHolder {

    @NotNull
    public final String questionCode;

    public QuestionCodeHolder(@NotNull String code) {
        this.questionCode = code;
    }

    @NotNull
    public String getQuestionCode() {
        return questionCode;
    }
}
