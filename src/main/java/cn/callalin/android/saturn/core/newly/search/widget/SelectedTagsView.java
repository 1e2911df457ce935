package cn.callalin.android.saturn.core.newly.search.widget;

public class SelectedTagsView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {

    public SelectedTagsView(android.content.Context context) {
        this(context, null);
    }

    public SelectedTagsView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
