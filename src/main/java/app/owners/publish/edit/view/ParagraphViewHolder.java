package app.owners.publish.edit.view;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A paragraph of text in the editor; a tap on it opens the text for editing.
 */
public class ParagraphViewHolder extends EditItemViewHolder {
    public final TextView textView;

    public ParagraphViewHolder(ViewGroup parent) {
        super(parent);
        textView = new TextView(parent.getContext());
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setHint("点击输入文字");
        itemContainer.addView(textView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
