package cn.callalin.android.saturn.learn.zone.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import app.ui.framework.mvp.ItemView;
import cn.callalin.android.saturn.R;

/**
 * 列表中的分组标题，右侧一段说明。
 */
public class ListTitleView extends LinearLayout implements ItemView {
    private TextView title;
    private TextView rightTitle;

    public ListTitleView(Context context) {
        this(context, null);
    }

    public ListTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.saturn__zone_list_title_view, this);
        setOrientation(VERTICAL);
        title = findViewById(R.id.title);
        rightTitle = findViewById(R.id.rightTitle);
    }

    @Override
    public View getView() {
        return this;
    }

    public TextView getTitle() {
        return title;
    }

    public TextView getRightTitle() {
        return rightTitle;
    }

    /**
     * Looks up a child of this title by id, as the list holders do for the right-hand title.
     */
    public View _$_findCachedViewById(int id) {
        return findViewById(id);
    }
}
