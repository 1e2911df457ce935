package cn.callalin.android.saturn.core.view;

/**
 * A user's round avatar with, around it, the identity mark (such as a live host), the avatar's
 * widget frame and the status icon of a certified car owner.
 */
public class AvatarView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {
    public final cn.callalin.android.image.view.CallalinCircleImageView avatar;
    public final android.widget.ImageView identity;
    public final android.widget.ImageView widgetView;
    public final android.widget.ImageView statusIcon;

    public AvatarView(android.content.Context context) {
        this(context, null);
    }

    public AvatarView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        avatar = new cn.callalin.android.image.view.CallalinCircleImageView(context);
        addView(avatar);
        identity = new android.widget.ImageView(context);
        identity.setVisibility(GONE);
        addView(identity);
        widgetView = new android.widget.ImageView(context);
        addView(widgetView);
        statusIcon = new android.widget.ImageView(context);
        statusIcon.setVisibility(GONE);
        addView(statusIcon);
    }

    public cn.callalin.android.image.view.CallalinCircleImageView getAvatar() {
        return avatar;
    }

    public android.widget.ImageView getIdentity() {
        return identity;
    }

    public android.widget.ImageView getWidgetView() {
        return widgetView;
    }

    /**
     * A positive status shows the certified car owner icon, any other hides it; returns whether it
     * shows.
     */
    public boolean showStatusIcon(int status) {
        boolean show = status > 0;
        if (show) {
            statusIcon.setImageResource(cn.callalin.android.saturn.R.drawable.saturn__ic_car_owner_user);
        }
        statusIcon.setVisibility(show ? VISIBLE : GONE);
        return show;
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
