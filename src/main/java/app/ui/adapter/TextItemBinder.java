/*
 * Fills a recycled row from a TextItem. It sets the text size, then either HTML or plain text, an
 * optional line limit, the color and padding, and the typeface from the style. Last, it hides the
 * flag view and shows it again only when the item has a flag color.
 */
package app.ui.adapter;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import app.answer.share.HtmlTextKt;
import app.ui.base.recycler.BindingItemBinder;
import app.ui.base.recycler.BindingViewHolder;

import cn.selnotia.app.android.databinding.SelnotiaCommonTextBinding;

import org.jetbrains.annotations.NotNull;

public final class TextItemBinder extends BindingItemBinder<TextItem, SelnotiaCommonTextBinding> {

    @Override
    public void onBindViewHolder(@NotNull BindingViewHolder<SelnotiaCommonTextBinding> viewBinder, @NotNull TextItem item) {
        TextView textView = viewBinder.getViewBinding().text1;
        textView.setTextSize(item.getTextSize());
        if (item.isRichText()) {
            textView = viewBinder.getViewBinding().text1;
            HtmlTextKt.appendHtml(textView, item.getText().toString(), null, false, null);
        } else {
            textView = viewBinder.getViewBinding().text1;
            textView.setText(item.getText());
        }

        Number maxLines = item.getMaxLines();
        // When the limit is null, the view keeps whatever limit it already has.
        if (maxLines != null) {
            int maxLine = maxLines.intValue();
            textView = viewBinder.getViewBinding().text1;
            textView.setMaxLines(maxLine);
        }

        viewBinder.getViewBinding().text1.setTextColor(item.getColor());
        TextView paddedView = viewBinder.getViewBinding().text1;
        int left = item.getPaddingLeft();
        int top = item.getPaddingTop();
        int right = item.getPaddingRight();
        // This holder's adapter position, compared with the item count to find the last row. For
        // example, with 5 items, position 4 gets a bottom padding of 0.
        int position = this.getPosition(viewBinder);
        com.drakeet.multitype.MultiTypeAdapter adapter = this.getAdapter();
        // The last item gets no bottom padding
        paddedView.setPadding(left, top, right, position == adapter.getItemCount() - 1 ? 0 : item.getPaddingBottom());
        textView = viewBinder.getViewBinding().text1;
        textView.setTypeface(Typeface.defaultFromStyle(item.getTextStyle()));
        View flag = viewBinder.getViewBinding().flag;
        // 8 is View.GONE. Hiding the flag first stops a recycled row from keeping a flag from an
        // earlier item.
        flag.setVisibility(8);
        Number flagColor = item.getFlagColor();
        if (flagColor != null) {
            int color = flagColor.intValue();
            flag = viewBinder.getViewBinding().flag;
            // 0 is View.VISIBLE.
            flag.setVisibility(0);
            viewBinder.getViewBinding().flag.setBackgroundColor(color);
        }

    }
}
