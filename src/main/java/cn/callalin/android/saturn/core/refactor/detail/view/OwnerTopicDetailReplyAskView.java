package cn.callalin.android.saturn.core.refactor.detail.view;

public class OwnerTopicDetailReplyAskView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {
    public Object followLayout;
    public Object replyAskTextView;
    public Object redEnvelope;
    public Object replyInput;
    public Object replyButton;
    public Object inviteButton;
    public Object shareButton;
    public int commentCount;

    public OwnerTopicDetailReplyAskView(android.content.Context context) {
        this(context, null);
    }

    public OwnerTopicDetailReplyAskView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
