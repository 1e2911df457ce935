/*
 * Shows a tip row of the user ranking list with a description text and a link text. create
 * inflates its layout and casts the root to this class. The two text fields are looked up in
 * onFinishInflate, so they stay null until inflation has finished.
 */
package cn.callalin.android.saturn.owners.ranking.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.ad.viewutil.ViewUtils;
import app.ui.framework.mvp.ItemView;

import cn.callalin.android.saturn.R;

public class UserRankingTipsView extends LinearLayout implements ItemView {
    public TextView descView;
    public TextView linkView;

    public static UserRankingTipsView create(ViewGroup parent) {
        return (UserRankingTipsView) ViewUtils.inflate(parent, R.layout.saturn__ranking_user_tips);
    }

    public UserRankingTipsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        descView = findViewById(R.id.tv_desc);
        linkView = findViewById(R.id.tv_link);
    }

    @Override
    public View getView() {
        return this;
    }
}
