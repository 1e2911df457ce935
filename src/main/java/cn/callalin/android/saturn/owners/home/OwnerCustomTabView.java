package cn.callalin.android.saturn.owners.home;

public class OwnerCustomTabView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {
    public boolean badgeVisible;

    public OwnerCustomTabView(android.content.Context context) {
        this(context, null);
    }

    public OwnerCustomTabView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public Object init(String arg0, boolean arg1, int arg2, int arg3) {
        return null;
    }

    public void setBadgeVisible(boolean badgeVisible) {
        this.badgeVisible = badgeVisible;
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
