package cn.callalin.android.wallet.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ui.framework.mvp.ItemView;

/**
 * The wallet home list's empty state, shown under the header when there are no transactions.
 */
public class HomeEmptyView extends TextView implements ItemView {

    public HomeEmptyView(Context context) {
        this(context, null);
    }

    public HomeEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int padding = (int) (48 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        setText("暂无交易记录");
    }

    public static HomeEmptyView newInstance(ViewGroup parent) {
        return new HomeEmptyView(parent.getContext());
    }

    @Override
    public View getView() {
        return this;
    }
}
