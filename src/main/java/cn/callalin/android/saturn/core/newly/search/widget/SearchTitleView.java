package cn.callalin.android.saturn.core.newly.search.widget;

public class SearchTitleView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {
    public String title;

    public SearchTitleView(android.content.Context context) {
        this(context, null);
    }

    public SearchTitleView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
