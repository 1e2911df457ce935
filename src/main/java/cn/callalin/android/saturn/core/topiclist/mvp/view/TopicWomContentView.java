package cn.callalin.android.saturn.core.topiclist.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The word-of-mouth part of a row: car name, price, city of purchase, pros and cons, one line each.
 */
public class TopicWomContentView extends LinearLayout {
    public final TextView carName;
    public final TextView price;
    public final TextView location;
    public final TextView advantage;
    public final TextView disadvantage;

    public TopicWomContentView(Context context) {
        this(context, null);
    }

    public TopicWomContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        carName = addText(context);
        price = addText(context);
        location = addText(context);
        advantage = addText(context);
        disadvantage = addText(context);
    }

    private TextView addText(Context context) {
        TextView textView = new TextView(context);
        addView(textView);
        return textView;
    }

    public TextView getCarName() {
        return carName;
    }

    public TextView getPrice() {
        return price;
    }

    public TextView getLocation() {
        return location;
    }

    public TextView getAdvantage() {
        return advantage;
    }

    public TextView getDisadvantage() {
        return disadvantage;
    }
}
