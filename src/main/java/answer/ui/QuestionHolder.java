/*
 * Holds one question, but unlike the other holders here its field is public and not final, so the
 * question can be replaced after construction.
 */
package answer.ui;

import cn.selnotia.app.android.model.entity.answer.SimpleQuestionData;

import org.jetbrains.annotations.NotNull;

/**
 * 持有单道题目数据。
 */
public final class QuestionHolder {

    @NotNull
    public SimpleQuestionData question;

    public QuestionHolder(@NotNull SimpleQuestionData question) {
        this.question = question;
    }

    @NotNull
    public SimpleQuestionData getQuestion() {
        return question;
    }
}
