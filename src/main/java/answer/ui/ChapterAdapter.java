/*
 * Binds a chapter entry to a list row by writing the chapter name into the title view and
 * colouring that view from AnswerThemeManager.INSTANCE. The colours are fetched from the theme
 * manager on every bind and are not cached in the holder.
 */
package answer.ui;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import answer.theme.AnswerThemeManager;
import app.ui.base.recycler.BindingItemBinder;
import app.ui.base.recycler.BindingViewHolder;
import cn.selnotia.app.android.databinding.SelnotiaAnswerSheetChapterItemBinding;
import cn.selnotia.app.android.model.entity.answer.ChapterData;

import org.jetbrains.annotations.NotNull;

public final class ChapterAdapter extends BindingItemBinder<ChapterData, SelnotiaAnswerSheetChapterItemBinding> {

    @Override
    public void onBindViewHolder(@NotNull BindingViewHolder<SelnotiaAnswerSheetChapterItemBinding> holder, @NotNull ChapterData chapter) {
        TextView title = holder.getViewBinding().title;
        title.setText(chapter.getName());
        // Background and text colour are both set on every bind, so a recycled holder cannot keep
        // the colours of an earlier row.
        title.setBackgroundColor(AnswerThemeManager.INSTANCE.getAnswerSheetChapterBg());
        title.setTextColor(AnswerThemeManager.INSTANCE.getAnswerSheetChapterTextColor());
    }

    @NotNull
    @Override
    public BindingViewHolder<SelnotiaAnswerSheetChapterItemBinding> onCreateViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
        // Adds nothing to the base binder's holder creation; it only forwards the inflater and
        // parent.
        return super.onCreateViewHolder(inflater, parent);
    }
}
