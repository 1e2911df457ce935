package cn.callalin.android.saturn.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The title line of a wish topic: the exam day, then the subject.
 */
public class WishTitleView extends LinearLayout implements SaturnView {
    public final TextView date;
    public final TextView course;

    public WishTitleView(Context context) {
        this(context, null);
    }

    public WishTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        date = new TextView(context);
        addView(date);
        course = new TextView(context);
        addView(course);
    }

    public TextView getDate() {
        return date;
    }

    public TextView getCourse() {
        return course;
    }

    @Override
    public View getView() {
        return this;
    }
}
