package cn.callalin.android.saturn.owners.role.views;

public class AllMemberView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {

    public AllMemberView(android.content.Context context) {
        this(context, null);
    }

    public AllMemberView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
