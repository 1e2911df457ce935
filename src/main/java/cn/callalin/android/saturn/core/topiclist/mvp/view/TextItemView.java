/*
 * A list row with a single text and top and bottom dividers. After inflation it caches the text
 * and both divider views so a binder can set the text and show or hide either divider.
 */
package cn.callalin.android.saturn.core.topiclist.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ad.viewutil.ViewUtils;
import app.ui.framework.mvp.ItemView;

import cn.callalin.android.saturn.R;

public class TextItemView extends LinearLayout implements ItemView {

    public TextView textView;
    public View topDivider;
    public View bottomDivider;

    public TextItemView(Context context) {
        super(context);
    }

    public TextItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View getBottomDivider() {
        return bottomDivider;
    }

    public TextView getTextView() {
        return textView;
    }

    public View getTopDivider() {
        return topDivider;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // A part the layout does not declare leaves its field null. A view built in code without
        // inflation has all three fields null.
        textView = (TextView) findViewById(R.id.text);
        topDivider = findViewById(R.id.divider_top);
        bottomDivider = findViewById(R.id.divider_bottom);
    }

    @Override
    public View getView() {
        return this;
    }

    public static TextItemView inflate(ViewGroup parent) {
        // The layout root must be a TextItemView, or the cast fails.
        return (TextItemView) ViewUtils.inflate(parent, R.layout.saturn__item_topic_text);
    }
}
