package cn.callalin.android.saturn.core.topiclist.mvp.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callalin.android.saturn.core.topiclist.widget.MultiLineTagsView;
import cn.callalin.android.saturn.core.view.SaturnView;

/**
 * A question in its short form: one text of at most two lines, and its tags under it.
 */
public class TopicSimpleAskView extends LinearLayout implements SaturnView {
    public final TextView content;
    public final MultiLineTagsView tags;

    public TopicSimpleAskView(Context context) {
        this(context, null);
    }

    public TopicSimpleAskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
        setPadding(padding, padding / 2, padding, padding / 2);
        content = new TextView(context);
        content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        content.setTextColor(0xFF333333);
        content.setMaxLines(2);
        content.setEllipsize(TextUtils.TruncateAt.END);
        addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tags = new MultiLineTagsView(context);
        tags.setTagMaxLineCount(1);
        LayoutParams tagsParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tagsParams.topMargin = padding / 2;
        addView(tags, tagsParams);
    }

    public static TopicSimpleAskView newInstance(Context context) {
        TopicSimpleAskView view = new TopicSimpleAskView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    public TextView getContent() {
        return content;
    }

    public MultiLineTagsView getTags() {
        return tags;
    }

    @Override
    public View getView() {
        return this;
    }
}
