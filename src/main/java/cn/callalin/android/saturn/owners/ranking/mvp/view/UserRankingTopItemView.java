/*
 * Builds one podium cell of the ranking top area: a column stacked vertically and centred
 * horizontally, holding an icon, a widget image, a name and a description. Unlike the other
 * ranking views, it inflates its own children from either constructor, so it also works when
 * created in code.
 */
package cn.callalin.android.saturn.owners.ranking.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.callalin.android.saturn.R;

public class UserRankingTopItemView extends LinearLayout {
    public ImageView iconView;
    public ImageView widgetView;
    public TextView nameView;
    public TextView descView;

    public UserRankingTopItemView(Context context) {
        super(context);
        initViews();
    }

    public UserRankingTopItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public final void initViews() {
        setGravity(Gravity.CENTER_HORIZONTAL);
        setOrientation(LinearLayout.VERTICAL);

        View.inflate(getContext(), getLayoutResId(), this);

        iconView = findViewById(R.id.rank_user_icon_iv);
        widgetView = findViewById(R.id.rank_user_widget_iv);
        nameView = findViewById(R.id.rank_user_name_tv);
        descView = findViewById(R.id.rank_user_desc_tv);
    }

    /**
     * This is called from the constructors through initViews, so an override runs before the
     * subclass's own fields are initialised.
     */
    public int getLayoutResId() {
        return R.layout.saturn__ranking_user_top_item;
    }
}
