/*
 * Question type 12, always enabled and scored, with a fixed label; DataProviderRegistrar adds it
 * to QuestionType.registry.
 */
package app.exam.bootstrap;

import app.core.di.QuestionType;

import org.jetbrains.annotations.NotNull;

public final class AnswerTimeItemV12 extends QuestionType {
    public AnswerTimeItemV12() {
        // Type number 12 is the only thing that sets it apart from AnswerTimeItemV13, which has
        // the same label.
        super(12);
    }

    @Override // app.core.di.QuestionType
    public boolean isEnabled() {
        return true;
    }

    @Override // app.core.di.QuestionType
    public boolean isScored() {
        return true;
    }

    @Override // app.core.di.QuestionType
    @NotNull
    public String getLabel() {
        return "答错时间";
    }
}
