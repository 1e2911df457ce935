/*
 * Renders an AnswerItem as a single text line, a fixed 答案 label followed by the decoded answer
 * letters, then styles that line from the theme manager.
 */
package answer.ui;

import android.widget.TextView;

import answer.theme.AnswerThemeManager;
import app.answer.share.AppUtils;
import app.ui.base.recycler.BindingItemBinder;
import app.ui.base.recycler.BindingViewHolder;
import cn.selnotia.app.android.databinding.SelnotiaCorrectAnswerBinding;

import org.jetbrains.annotations.NotNull;

public final class CorrectAnswerAdapter extends BindingItemBinder<AnswerItem, SelnotiaCorrectAnswerBinding> {

    @Override
    public void onBindViewHolder(@NotNull BindingViewHolder<SelnotiaCorrectAnswerBinding> holder, @NotNull AnswerItem item) {
        StringBuilder builder = new StringBuilder("答案");
        // Each decoded entry is prefixed by one space, so if decodeLetters yields "A" and "C" the
        // text becomes 答案 A C.
        for (String answer : AppUtils.decodeLetters(item.getAnswer())) {
            builder.append(" ").append(answer);
        }
        TextView answerText = holder.getViewBinding().answerText;
        answerText.setText(builder.toString());
        // The background is applied as a drawable resource id and the text colour as a colour
        // value, and both are reapplied on every bind.
        answerText.setBackgroundResource(AnswerThemeManager.INSTANCE.getGradientBg());
        answerText.setTextColor(AnswerThemeManager.INSTANCE.getMainTextColor());
    }
}
