package cn.callalin.android.saturn.core.topiclist.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * A word-of-mouth row: the common topic row with the car, price, city, and the owner's pros and
 * cons.
 */
public class TopicListWOMView extends TopicListCommonView {
    public final TopicWomContentView womContentView;

    public TopicListWOMView(Context context) {
        this(context, null);
    }

    public TopicListWOMView(Context context, AttributeSet attrs) {
        super(context, attrs);
        womContentView = new TopicWomContentView(context);
        addView(womContentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public static TopicListWOMView inflate(ViewGroup parent) {
        TopicListWOMView view = new TopicListWOMView(parent.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    public TopicWomContentView getWomContentView() {
        return womContentView;
    }
}
