/*
 * A row of three talent entries, built the same way as each entry: every constructor inflates the
 * row layout into this frame and then caches the three item views by id. Each item inflates its
 * own avatar layout while it is constructed, so the whole tree is ready when this constructor
 * returns.
 */
package cn.callalin.android.saturn.core.topiclist.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.framework.mvp.ItemView;

import cn.callalin.android.saturn.R;

public class TalentTagInfoView extends FrameLayout implements ItemView {

    /**
     * No getters exist for the three items, so callers read these public fields directly.
     */
    public TalentTagInfoItemView item1;
    public TalentTagInfoItemView item2;
    public TalentTagInfoItemView item3;

    public TalentTagInfoView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public TalentTagInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TalentTagInfoView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public final void initViews() {
        // The row layout is attached to this frame, so the three lookups search inside it. Each
        // cast throws if an item id names a view of another type.
        LayoutInflater.from(getContext()).inflate(R.layout.saturn__tag_info_talent_layout, this);
        item1 = (TalentTagInfoItemView) findViewById(R.id.item01);
        item2 = (TalentTagInfoItemView) findViewById(R.id.item02);
        item3 = (TalentTagInfoItemView) findViewById(R.id.item03);
    }

    @Override
    public View getView() {
        return this;
    }
}
