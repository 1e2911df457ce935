/*
 * Pairs a question number with its question code; both fields are final, so the pairing is fixed
 * once the object is built.
 */
package answer.ui;

import org.jetbrains.annotations.NotNull;

/**
 * 题目编号与题目编码对应关系。
 */
public final class QuestionRef {

    public final int number;
    @NotNull
    public final String questionCode;

    public QuestionRef(int number, @NotNull String questionCode) {
        this.number = number;
        this.questionCode = questionCode;
    }

    public int getNumber() {
        return number;
    }

    @NotNull
    public String getQuestionCode() {
        return questionCode;
    }
}
