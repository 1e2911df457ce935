package cn.callalin.android.jifen.lib.signin.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.framework.mvp.ItemView;

/**
 * The top of the sign-in page: the user's coins, a hint to log in, and the sign-in button (its icon over a
 * halo, the coins it gives, and a mark once signed in today).
 */
public class MySignInInfoView extends LinearLayout implements ItemView {
    public TextView myCoin;
    public TextView signInMessageView;
    public FrameLayout signInContainer;
    public View signInHalo;
    public ImageView signInIcon;
    public TextView signInBonus;
    public TextView signInComplete;

    public MySignInInfoView(Context context) {
        this(context, null);
    }

    public MySignInInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int size = (int) (96 * getResources().getDisplayMetrics().density);
        myCoin = new TextView(context);
        addView(myCoin);
        signInMessageView = new TextView(context);
        signInMessageView.setText("登录后签到领金币");
        addView(signInMessageView);
        signInContainer = new FrameLayout(context);
        signInHalo = new View(context);
        signInHalo.setBackgroundColor(0x331DACF9);
        signInContainer.addView(signInHalo, new FrameLayout.LayoutParams(size, size));
        signInIcon = new ImageView(context);
        signInContainer.addView(signInIcon, new FrameLayout.LayoutParams(size, size));
        addView(signInContainer, new LayoutParams(size, size));
        signInBonus = new TextView(context);
        addView(signInBonus);
        signInComplete = new TextView(context);
        signInComplete.setText("今日已签到");
        signInComplete.setVisibility(GONE);
        addView(signInComplete);
    }

    @Override
    public View getView() {
        return this;
    }

    public TextView getMyCoin() {
        return myCoin;
    }

    public TextView getSignInMessageView() {
        return signInMessageView;
    }

    public View getSignInContainer() {
        return signInContainer;
    }

    public View getSignInHalo() {
        return signInHalo;
    }

    public ImageView getSignInIcon() {
        return signInIcon;
    }

    public TextView getSignInBonus() {
        return signInBonus;
    }

    public TextView getSignInComplete() {
        return signInComplete;
    }
}
