package cn.callalin.android.saturn.core.user.view;

/** What a user's page shows in place of their topics when the user is forbidden to post (禁言). */
public class UserProfileForbiddenView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {

    public UserProfileForbiddenView(android.content.Context context) {
        this(context, null);
    }

    public UserProfileForbiddenView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(android.view.Gravity.CENTER);
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        android.widget.TextView message = new android.widget.TextView(context);
        message.setText("用户已被禁言");
        message.setPadding(padding, padding, padding, padding);
        addView(message);
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
