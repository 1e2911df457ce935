/*
 * A search box header that opens the search screen when tapped. The click handler is set only in
 * onFinishInflate, so the box responds to taps only when it comes from an inflated layout and not
 * when it is built in code.
 */
package cn.callalin.android.saturn.core.topiclist.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import app.ad.viewutil.ViewUtils;
import app.saturn.support.TagEventTracker;
import app.ui.framework.mvp.ItemView;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.newly.search.activity.SearchActivity;

public class SearchBoxView extends RelativeLayout implements ItemView {

    public SearchBoxView(Context context) {
        super(context);
    }

    public SearchBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static SearchBoxView inflate(Context context) {
        return (SearchBoxView) ViewUtils.inflateFromContext(context, R.layout.saturn__widget_title_bar_search_box_header);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Replaces any click listener the layout may have set, because this call runs after the
        // XML has been applied.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tracking event is sent only when the box's direct parent is a list, for
                // example as a list header. In any other parent the tap opens search without the
                // event.
                if (getParent() instanceof AbsListView) {
                    TagEventTracker.onEvent("\u95ee\u7b54\u9891\u9053\uff0d\u70b9\u51fb\u641c\u7d22");
                }
                // Runs on every tap whether or not the event was logged, passing null for both
                // extra arguments.
                SearchActivity.start(getContext(), null, null);
            }
        });
    }

    @Override
    public View getView() {
        return this;
    }
}
