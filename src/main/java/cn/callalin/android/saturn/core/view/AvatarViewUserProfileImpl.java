package cn.callalin.android.saturn.core.view;

/**
 * The avatar at the top of the user profile: the community's avatar view, shown large.
 */
public class AvatarViewUserProfileImpl extends AvatarView {

    public AvatarViewUserProfileImpl(android.content.Context context) {
        this(context, null);
    }

    public AvatarViewUserProfileImpl(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
