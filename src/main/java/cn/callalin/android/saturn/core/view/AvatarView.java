package cn.callalin.android.saturn.core.view;

public class AvatarView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {
    public final android.view.View avatar;
    public final android.widget.ImageView identity;
    public final android.widget.ImageView widgetView;

    public AvatarView(android.content.Context context) {
        this(context, null);
    }

    public AvatarView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        avatar = new android.view.View(context);
        addView(avatar);
        identity = new android.widget.ImageView(context);
        addView(identity);
        widgetView = new android.widget.ImageView(context);
        addView(widgetView);
    }

    public android.view.View getAvatar() {
        return avatar;
    }

    public android.widget.ImageView getIdentity() {
        return identity;
    }

    public android.widget.ImageView getWidgetView() {
        return widgetView;
    }

    public boolean showStatusIcon(int arg0) {
        return false;
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
