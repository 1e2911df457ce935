package cn.callalin.android.saturn.owners.role.views;

public class RoleDescItemView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {
    public final android.widget.TextView descView;

    public RoleDescItemView(android.content.Context context) {
        this(context, null);
    }

    public RoleDescItemView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        descView = new android.widget.TextView(context);
        addView(descView);
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
