package cn.callalin.android.selectcity.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The title row above a group of the city picker (hot cities, recent cities, the chosen cities).
 */
public class SectionHeaderView extends TextView {

    public SectionHeaderView(Context context) {
        super(context);
    }

    public SectionHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeaderTitle(String title) {
        setText(title);
    }
}
