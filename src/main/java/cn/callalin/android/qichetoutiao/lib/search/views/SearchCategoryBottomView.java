package cn.callalin.android.qichetoutiao.lib.search.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The search page's bottom line naming the channel a search runs in (or the channel being edited).
 */
public class SearchCategoryBottomView extends TextView {

    public String category;
    public boolean fromCategoryEdit;

    public SearchCategoryBottomView(Context context) {
        super(context);
    }

    public SearchCategoryBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCategory(String category, boolean fromCategoryEdit) {
        this.category = category;
        this.fromCategoryEdit = fromCategoryEdit;
        setText(category);
    }
}
