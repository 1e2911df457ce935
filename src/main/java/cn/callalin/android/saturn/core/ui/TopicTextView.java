package cn.callalin.android.saturn.core.ui;

/**
 * The text of a topic or comment. Its links (spans) are clicked through {@link TopicTextLinkMovementMethod},
 * which lets a touch outside the links fall through to the row.
 */
public class TopicTextView extends androidx.appcompat.widget.AppCompatTextView implements cn.callalin.android.saturn.core.view.SaturnView {

    public TopicTextView(android.content.Context context) {
        this(context, null);
    }

    public TopicTextView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Clicks the link span under the touch; a touch that hits no link is not taken, so the row
     * under the text still gets its click.
     */
    public static class TopicTextLinkMovementMethod extends android.text.method.LinkMovementMethod {
        private static TopicTextLinkMovementMethod instance;

        public static TopicTextLinkMovementMethod getInstance() {
            if (instance == null) {
                instance = new TopicTextLinkMovementMethod();
            }
            return instance;
        }

        @Override
        public boolean onTouchEvent(android.widget.TextView widget, android.text.Spannable buffer, android.view.MotionEvent event) {
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            android.text.Layout layout = widget.getLayout();
            if (layout == null) {
                return false;
            }
            int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
            android.text.style.ClickableSpan[] links = buffer.getSpans(offset, offset, android.text.style.ClickableSpan.class);
            if (links.length == 0) {
                android.text.Selection.removeSelection(buffer);
                return false;
            }
            return super.onTouchEvent(widget, buffer, event);
        }
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
