/*
 * Immutable record tying a SimpleQuestionData to a log id, both declared non-null and exposed
 * through public final fields and getters. The two-argument constructor forwards to the
 * three-argument one with null for the optional MaterialData.
 */
package app.question.log;

import cn.selnotia.app.android.model.entity.answer.MaterialData;
import cn.selnotia.app.android.model.entity.answer.SimpleQuestionData;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class QuestionMaterialLog {
    @NotNull
    public final SimpleQuestionData question;

    @NotNull
    public final String logId;

    public QuestionMaterialLog(@NotNull SimpleQuestionData question, @NotNull String logId) {
        this(question, logId, null);
    }

    public QuestionMaterialLog(@NotNull SimpleQuestionData question, @NotNull String logId, @Nullable MaterialData material) {
        this.question = question;
        this.logId = logId;
    }

    @NotNull
    public final String getLogId() {
        return logId;
    }

    @NotNull
    public final SimpleQuestionData getQuestion() {
        return question;
    }
}
