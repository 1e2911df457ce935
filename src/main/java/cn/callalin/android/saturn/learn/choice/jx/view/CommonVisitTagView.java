/*
 * Holds references to a head row with a label and a clear action, and to a tag name, all looked up
 * from children supplied by an XML layout. The references stay null until onFinishInflate runs, so
 * the getters only return views once inflation has finished.
 */
package cn.callalin.android.saturn.learn.choice.jx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callalin.android.saturn.R;

public class CommonVisitTagView extends LinearLayout {

    public LinearLayout headLayout;
    public TextView headLabel;
    public TextView headClear;

    public TextView tagName;

    protected CommonVisitTagView() {
        super(null);
    }

    public CommonVisitTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The lookups happen here rather than in the constructor because the XML children are
        // attached only once inflation finishes.
        headLayout = (LinearLayout) findViewById(R.id.layout_head);
        headLabel = (TextView) findViewById(R.id.tv_head_label);
        headClear = (TextView) findViewById(R.id.tv_head_clear);

        tagName = (TextView) findViewById(R.id.tv_tag_name);
    }

    public LinearLayout getHeadLayout() {
        return headLayout;
    }

    public TextView getHeadLabel() {
        return headLabel;
    }

    public TextView getHeadClear() {
        return headClear;
    }


    public TextView getTagName() {
        return tagName;
    }
}
