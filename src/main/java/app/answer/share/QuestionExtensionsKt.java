/*
 * Helpers on answer entities that take the object as their first parameter: one tests a content
 * block's type, the other gives a label for a question's style number.
 */
package app.answer.share;

import cn.selnotia.app.android.model.entity.answer.BlockedContent;
import cn.selnotia.app.android.model.entity.answer.SimpleQuestionData;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class QuestionExtensionsKt {

    /**
     * 是否是html静态内容
     *
     * @return true表示html静态内容，否则表示其他类型
     */
    public static final boolean isHtml(@NotNull BlockedContent $this$isHtml) {
        return "html".equals($this$isHtml.getType());
    }

    @Nullable
    public static final String getTypeLabel(@NotNull SimpleQuestionData $this$typeLabel) {
        // 1 is single choice, 2 multiple choice, 3 true or false, 4 indefinite choice, 7 fill in
        // the blank and 8 cloze. Styles 5 and 6, and any other value, give null, so callers must
        // handle a missing label.
        switch ($this$typeLabel.getStyle()) {
            case 1:
                return "单选题";
            case 2:
                return "多选题";
            case 3:
                return "判断题";
            case 4:
                return "不定项";
            case 7:
                return "填空题";
            case 8:
                return "完形填空";
            default:
                return null;
        }
    }
}
