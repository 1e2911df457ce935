/*
 * Header view created through inflate from saturn__owner_tag_detai_ask_header. It holds the total
 * reward container and the total money text, which onFinishInflate resolves once the XML children
 * exist.
 */
package cn.callalin.android.saturn.owners.tagdetail.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.ad.viewutil.ViewUtils;
import app.ui.framework.mvp.ItemView;

import cn.callalin.android.saturn.R;

public class OwnerAskTagDetailHeaderView extends RelativeLayout implements ItemView {

    public LinearLayout totalRewardLayout;
    public TextView totalMoneyView;

    public OwnerAskTagDetailHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The result is cast from the inflated root, so that root must be this class.
     */
    public static final OwnerAskTagDetailHeaderView inflate(ViewGroup parent) {
        return (OwnerAskTagDetailHeaderView) ViewUtils.inflate(parent, R.layout.saturn__owner_tag_detai_ask_header);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // The lookups work here because XML children are added before onFinishInflate runs; in the
        // constructor they would still be missing.
        totalRewardLayout = findViewById(R.id.ll_total_reward);
        totalMoneyView = findViewById(R.id.tv_total_money);
    }

    @Override
    public View getView() {
        return this;
    }
}
