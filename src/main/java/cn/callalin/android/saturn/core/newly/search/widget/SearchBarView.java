package cn.callalin.android.saturn.core.newly.search.widget;

public class SearchBarView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {
    public cn.callalin.android.saturn.core.newly.search.data.SearchType searchType;
    public boolean autoSearch;
    public final android.view.View cancelView;
    public final android.view.View inputView;

    public SearchBarView(android.content.Context context) {
        this(context, null);
    }

    public SearchBarView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        cancelView = new android.view.View(context);
        addView(cancelView);
        inputView = new android.view.View(context);
        addView(inputView);
    }

    public android.view.View getCancelView() {
        return cancelView;
    }

    public android.view.View getInputView() {
        return inputView;
    }

    public void setSearchType(cn.callalin.android.saturn.core.newly.search.data.SearchType searchType) {
        this.searchType = searchType;
    }

    public void setAutoSearch(boolean autoSearch) {
        this.autoSearch = autoSearch;
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
