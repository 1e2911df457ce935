package cn.callalin.android.saturn.owners.role.views;

/** The header over a car club's member list. */
public class AllMemberView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {

    public AllMemberView(android.content.Context context) {
        this(context, null);
    }

    public AllMemberView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        android.widget.TextView label = new android.widget.TextView(context);
        label.setText("全部成员");
        label.setPadding(padding, padding, padding, padding);
        addView(label);
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
