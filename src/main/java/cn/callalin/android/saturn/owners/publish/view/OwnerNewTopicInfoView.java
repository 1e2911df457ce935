package cn.callalin.android.saturn.owners.publish.view;

import cn.callalin.android.saturn.core.ui.EmojiPagerPanel;

/**
 * The bottom bar of the owners' publish page: picture (with the count uploaded), emoji and quote
 * buttons, and the emoji panel under them.
 */
public class OwnerNewTopicInfoView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {
    public final android.widget.TextView imageButton;
    public final android.widget.TextView emojiButton;
    public final android.widget.TextView quoteButton;
    public final EmojiPagerPanel emojiPanel;

    public OwnerNewTopicInfoView(android.content.Context context) {
        this(context, null);
    }

    public OwnerNewTopicInfoView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        android.widget.LinearLayout bar = new android.widget.LinearLayout(context);
        imageButton = addButton(bar, "图片");
        emojiButton = addButton(bar, "表情");
        quoteButton = addButton(bar, "引用");
        addView(bar);
        emojiPanel = new EmojiPagerPanel(context);
        emojiPanel.setVisibility(GONE);
        addView(emojiPanel);
    }

    /** Adds a button of equal width with this text to the bar; the publish page's bar takes its buttons from here too. */
    public static android.widget.TextView addButton(android.widget.LinearLayout bar, String text) {
        android.widget.TextView button = new android.widget.TextView(bar.getContext());
        button.setText(text);
        button.setGravity(android.view.Gravity.CENTER);
        bar.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
