package cn.callalin.android.saturn.core.view;

/**
 * The author's name line at the top of a topic's page: a user name view.
 */
public class TopicUserNameTitleView extends UserNameView {

    public TopicUserNameTitleView(android.content.Context context) {
        this(context, null);
    }

    public TopicUserNameTitleView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
