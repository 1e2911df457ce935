/*
 * Search section view made of a title, a flow layout of tags and a remove label. The static
 * inflate builds it from its layout. When inflation finishes, onFinishInflate calls initViews,
 * which binds the three children into public fields exposed by the getters.
 */
package cn.callalin.android.saturn.core.newly.search.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.ad.viewutil.ViewUtils;
import app.ui.framework.mvp.ItemView;

import cn.callalin.android.saturn.R;
import cn.callalin.android.shrinkflowLayout.FlowLayout;

public class SearchChildTagsView extends FrameLayout implements ItemView {
    public TextView title;
    public FlowLayout tags;
    public TextView remove;

    public SearchChildTagsView(Context context) {
        super(context);
    }

    public SearchChildTagsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The layout's root must be this class, otherwise the cast throws ClassCastException.
     */
    public static SearchChildTagsView inflate(ViewGroup parent) {
        return (SearchChildTagsView) ViewUtils.inflate(parent, R.layout.saturn__view_search_child_tags);
    }

    /**
     * Each call repeats the lookups, and a child missing from the layout leaves its field null.
     */
    public final void initViews() {
        title = (TextView) findViewById(R.id.title);
        tags = (FlowLayout) findViewById(R.id.tags);
        remove = (TextView) findViewById(R.id.remove);
    }

    public TextView getRemove() {
        return remove;
    }

    public FlowLayout getTags() {
        return tags;
    }

    public TextView getTitle() {
        return title;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    @Override
    public View getView() {
        return this;
    }
}
