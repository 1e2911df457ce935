/*
 * One talent entry: a round avatar with a round identity badge. Unlike the views that are inflated
 * from outside, it inflates its own layout into itself in every constructor, so both children
 * exist as soon as the object is built, whether it is created in code or from XML.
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

import cn.callalin.android.image.view.CallalinCircleImageView;
import cn.callalin.android.saturn.R;

public class TalentTagInfoItemView extends FrameLayout implements ItemView {

    public CallalinCircleImageView avatar;
    public CallalinCircleImageView identity;

    /**
     * All three constructors end in initViews, so the layout is inflated the same way whichever
     * one the framework or a caller uses.
     */
    public TalentTagInfoItemView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public TalentTagInfoItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TalentTagInfoItemView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public final void initViews() {
        // Passing this view as the root attaches the inflated content to the frame, so the lookups
        // below find the children inside it.
        LayoutInflater.from(getContext()).inflate(R.layout.saturn__item_tag_info_talent_avatar, this);
        avatar = (CallalinCircleImageView) findViewById(R.id.avatar);
        identity = (CallalinCircleImageView) findViewById(R.id.identity);
    }

    @Override
    public View getView() {
        return this;
    }
}
