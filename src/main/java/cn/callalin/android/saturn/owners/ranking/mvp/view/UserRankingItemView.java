/*
 * Shows one row of a user ranking list with a rank index, an avatar, a name and a description.
 * create inflates the row layout through ViewUtils.inflate and casts the result, so that layout's
 * root must be this class. onFinishInflate then binds the four child views into public fields for
 * a presenter to fill, and getView returns the row itself.
 */
package cn.callalin.android.saturn.owners.ranking.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.ad.viewutil.ViewUtils;
import app.ui.framework.mvp.ItemView;

import cn.callalin.android.saturn.R;

public class UserRankingItemView extends LinearLayout implements ItemView {
    public TextView indexView;
    public ImageView avatarView;
    public TextView nameView;
    public TextView descView;

    public static UserRankingItemView create(ViewGroup parent) {
        return (UserRankingItemView) ViewUtils.inflate(parent, R.layout.saturn__ranking_user_item);
    }

    public UserRankingItemView(Context context,
                               @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        indexView = findViewById(R.id.tv_index);
        avatarView = findViewById(R.id.iv_avatar);
        nameView = findViewById(R.id.tv_name);
        descView = findViewById(R.id.tv_desc);
    }

    @Override
    public View getView() {
        return this;
    }
}
