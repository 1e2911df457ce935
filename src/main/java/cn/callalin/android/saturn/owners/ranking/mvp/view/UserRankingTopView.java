/*
 * Shows the top three users of a ranking as one list item. The layout's three cells are found by
 * id in onFinishInflate and exposed as the first, second and third fields. Each of those ids must
 * belong to a UserRankingTopItemView in the layout, or the assignment fails with a
 * ClassCastException. getView returns the whole view to the list framework.
 */
package cn.callalin.android.saturn.owners.ranking.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.ad.viewutil.ViewUtils;
import app.ui.framework.mvp.ItemView;

import cn.callalin.android.saturn.R;

public class UserRankingTopView extends LinearLayout implements ItemView {
    public UserRankingTopItemView firstItemView;
    public UserRankingTopItemView secondItemView;
    public UserRankingTopItemView thirdItemView;

    public static UserRankingTopView create(ViewGroup parent) {
        return (UserRankingTopView) ViewUtils.inflate(parent, R.layout.saturn__ranking_user_top);
    }

    public UserRankingTopView(Context context,
                              @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        firstItemView = findViewById(R.id.rank_top1_parent);
        secondItemView = findViewById(R.id.rank_top2_parent);
        thirdItemView = findViewById(R.id.rank_top3_parent);
    }

    @Override
    public View getView() {
        return this;
    }
}
