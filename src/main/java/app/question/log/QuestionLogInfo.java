/*
 * Immutable pairing of a question code with a log id, both declared non-null and readable through
 * the public final fields or the getters.
 */
package app.question.log;

import org.jetbrains.annotations.NotNull;

public final class QuestionLogInfo {
    @NotNull
    public final String questionCode;

    @NotNull
    public final String logId;

    public QuestionLogInfo(@NotNull String questionCode, @NotNull String logId) {
        this.questionCode = questionCode;
        this.logId = logId;
    }

    @NotNull
    public final String getLogId() {
        return logId;
    }

    @NotNull
    public final String getQuestionCode() {
        return questionCode;
    }
}
