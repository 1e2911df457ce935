package cn.callalin.android.saturn.core.newly.search.widget;

/**
 * The search page's bar: the keyword input and a cancel that closes the page (unless the page sets its own).
 * The search key, or with autoSearch each change of the text, sends the keyword to the result pages.
 */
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
        setOrientation(HORIZONTAL);
        setGravity(android.view.Gravity.CENTER_VERTICAL);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        final android.widget.EditText input = new android.widget.EditText(context);
        input.setHint("搜索");
        input.setSingleLine(true);
        input.setImeOptions(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        input.setOnEditorActionListener(new android.widget.TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(android.widget.TextView v, int actionId, android.view.KeyEvent event) {
                search(v.getText().toString());
                return true;
            }
        });
        input.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(android.text.Editable s) {
                if (autoSearch) {
                    search(s.toString());
                }
            }
        });
        inputView = input;
        addView(inputView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        android.widget.TextView cancel = new android.widget.TextView(context);
        cancel.setText("取消");
        cancel.setPadding(padding, padding, padding, padding);
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if (getContext() instanceof android.app.Activity) {
                    ((android.app.Activity) getContext()).finish();
                }
            }
        });
        cancelView = cancel;
        addView(cancelView);
    }

    /** Sends the keyword to the pages that listen for it. */
    public void search(String keyword) {
        app.saturn.support.ListenerRegistry.getInstance().dispatch(
                new app.saturn.search.listener.OnKeywordChangedListener.SearchKeywordEvent(keyword.trim()));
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
