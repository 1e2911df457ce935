package cn.callalin.android.saturn.core.newly.topic.mvp.view;

import cn.callalin.android.saturn.owners.publish.view.OwnerNewTopicInfoView;

import cn.callalin.android.saturn.core.ui.EmojiPagerPanel;

/**
 * The bottom bar of the publish page: picture (with the count uploaded) and emoji buttons, the
 * coins an ask costs and owns, and the emoji panel under them.
 */
public class NewTopicInfoView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {
    public final android.widget.TextView imageButton;
    public final android.widget.TextView emojiButton;
    public final android.widget.TextView coinText;
    public final EmojiPagerPanel emojiPanel;

    public NewTopicInfoView(android.content.Context context) {
        this(context, null);
    }

    public NewTopicInfoView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        android.widget.LinearLayout bar = new android.widget.LinearLayout(context);
        imageButton = OwnerNewTopicInfoView.addButton(bar, "图片");
        emojiButton = OwnerNewTopicInfoView.addButton(bar, "表情");
        coinText = OwnerNewTopicInfoView.addButton(bar, "");
        coinText.setVisibility(GONE);
        addView(bar);
        emojiPanel = new EmojiPagerPanel(context);
        emojiPanel.setVisibility(GONE);
        addView(emojiPanel);
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
