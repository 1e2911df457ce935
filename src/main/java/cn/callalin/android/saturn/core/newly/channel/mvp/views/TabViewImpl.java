/*
 * LinearLayout fixed to horizontal orientation in each of its constructors and exposed as a
 * TagRankView through getView.
 */
package cn.callalin.android.saturn.core.newly.channel.mvp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import app.saturn.tag.subscribe.view.TagRankView;

public class TabViewImpl extends LinearLayout implements TagRankView {

    public TabViewImpl(Context context) {
        super(context);
        setHorizontalOrientation();
    }

    /**
     * Runs after super has read the XML attributes, so a vertical android:orientation set in
     * layout XML is overridden; final keeps subclasses from replacing a method the constructors
     * call.
     */
    public final void setHorizontalOrientation() {
        setOrientation(LinearLayout.HORIZONTAL);
    }

    public TabViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalOrientation();
    }

    public TabViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalOrientation();
    }

    @Override
    public View getView() {
        return this;
    }
}
