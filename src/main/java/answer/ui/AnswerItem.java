/*
 * Holds one nullable correct-answer string; CorrectAnswerAdapter passes it to
 * AppUtils.decodeLetters to build its displayed text.
 */
package answer.ui;

import org.jetbrains.annotations.Nullable;

/**
 * 正确答案显示数据。
 */
public final class AnswerItem {

    @Nullable
    public final String answer;

    public AnswerItem(@Nullable String answer) {
        this.answer = answer;
    }

    @Nullable
    public String getAnswer() {
        return answer;
    }
}
