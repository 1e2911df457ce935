package cn.callalin.android.saturn.core.view;

public class AvatarViewImpl extends cn.callalin.android.saturn.core.view.AvatarView {

    public AvatarViewImpl(android.content.Context context) {
        this(context, null);
    }

    public AvatarViewImpl(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
