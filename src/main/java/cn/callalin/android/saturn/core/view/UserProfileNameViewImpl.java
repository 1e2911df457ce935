package cn.callalin.android.saturn.core.view;

/**
 * The user's name at the top of the user profile.
 */
public class UserProfileNameViewImpl extends UserNameView {

    public UserProfileNameViewImpl(android.content.Context context) {
        this(context, null);
    }

    public UserProfileNameViewImpl(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        nameView.setTextSize(18);
    }
}
