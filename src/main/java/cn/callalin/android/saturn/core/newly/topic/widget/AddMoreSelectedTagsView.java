package cn.callalin.android.saturn.core.newly.topic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import cn.callalin.android.saturn.core.newly.search.widget.SelectedTagsView;

/**
 * The picked tags with a "more tags" button after them, shown while more may be picked.
 */
public class AddMoreSelectedTagsView extends SelectedTagsView {
    public View.OnClickListener moreTagsClickedListener;
    public boolean addMoreEnabled = true;

    public AddMoreSelectedTagsView(Context context) {
        this(context, null);
    }

    public AddMoreSelectedTagsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        render();
    }

    public void setMoreTagsClickedListener(View.OnClickListener moreTagsClickedListener) {
        this.moreTagsClickedListener = moreTagsClickedListener;
        render();
    }

    public void setAddMoreEnabled(boolean addMoreEnabled) {
        this.addMoreEnabled = addMoreEnabled;
        render();
    }

    @Override
    public void render() {
        super.render();
        if (addMoreEnabled) {
            TextView more = new TextView(getContext());
            more.setText("+ 更多标签");
            more.setOnClickListener(moreTagsClickedListener);
            addView(more);
        }
    }
}
