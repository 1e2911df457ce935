package app.car.buycar.main.feature.widget.text;

import android.view.View;
import android.widget.TextView;

/**
 * Folds a long text, folded at first: collapsed, the text view shows its first characters and "…"; a click (the
 * helper is the click listener) unfolds the whole text and folds it again, unless it is set not to
 * collapse. The action view says what a click will do.
 */
public class ExpandableTextHelper implements View.OnClickListener {

    private final TextView textView;
    private final TextView actionView;
    private final int maxLength;
    private final int collapsedLength;
    private final CharSequence fullText;
    private boolean expanded;
    private boolean collapsible = true;

    /**
     * @param maxLength       texts longer than this fold
     * @param collapsedLength the characters shown while folded
     */
    public ExpandableTextHelper(TextView textView, TextView actionView, int maxLength, int collapsedLength) {
        this.textView = textView;
        this.actionView = actionView;
        this.maxLength = maxLength;
        this.collapsedLength = collapsedLength;
        this.fullText = textView.getText();
        setExpanded(false);
    }

    /**
     * Whether the text of the view is longer than maxLength.
     */
    public static boolean needsExpand(TextView textView, int maxLength) {
        CharSequence text = textView.getText();
        return text != null && text.length() > maxLength;
    }

    public static boolean isOverflow(TextView textView, int maxLength) {
        return needsExpand(textView, maxLength);
    }

    public void setCollapsible(boolean collapsible) {
        this.collapsible = collapsible;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        boolean folds = fullText != null && fullText.length() > maxLength;
        if (!folds || expanded) {
            textView.setText(fullText);
        } else {
            textView.setText(fullText.subSequence(0, Math.min(collapsedLength, fullText.length())) + "…");
        }
        if (actionView != null) {
            actionView.setText(expanded ? "收起" : "展开");
            actionView.setVisibility(folds && (!expanded || collapsible) ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (expanded && !collapsible) {
            return;
        }
        setExpanded(!expanded);
    }
}
