/*
 * Base screen that, while wrapLayout is true, nests each subclass layout inside a shared title-bar
 * layout and wires that bar's buttons to onClick. setContentView drives the subclass hooks: after
 * the view is set it calls loadData and then initViews, and onDestroy calls release. A subclass
 * that opts out must call setWrapLayout(false) before setContentView. In that case the title-bar
 * fields stay null and the show, hide and set-text helpers do nothing.
 */
package cn.callalin.android.qichetoutiao.lib;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.core.util.ToastUtils;
import app.swipeback.SwipeBackManager;

public abstract class BaseActivity
        extends NoSaveStateBaseActivity
        implements View.OnClickListener {
    /**
     * These view fields are filled only by initTitleBar and stay null until a wrapped
     * setContentView has run.
     */
    public ImageButton leftButton;
    public Button rightButton;
    public ImageButton rightImageButton;
    public TextView titleView;
    public LinearLayout titleBar;
    /**
     * setContentView reads this flag, so changing it after the layout is set has no effect on that
     * layout.
     */
    public boolean wrapLayout = true;

    public abstract void initViews();

    public abstract void loadData();

    public abstract void release();

    public void hideRightButton() {
        if (rightButton != null) {
            rightButton.setVisibility(View.GONE);
        }
    }

    /**
     * Returns early when no wrapped layout was inflated. Otherwise the inflated layout must
     * contain all three button ids, because the buttons are dereferenced without null checks.
     */
    public final void initTitleBar() {
        if (titleBar == null) {
            return;
        }
        leftButton = (ImageButton) titleBar.findViewById(R.id.btn_left);
        rightButton = (Button) titleBar.findViewById(R.id.btn_right);
        rightImageButton = (ImageButton) titleBar.findViewById(R.id.ibtn_right);
        titleView = (TextView) titleBar.findViewById(R.id.tv_title);
        RelativeLayout titleLayout = (RelativeLayout) titleBar.findViewById(R.id.title_bar);
        // All three buttons route to this activity's onClick. Only leftButton has a default action
        // (finish), so subclasses override onClick to handle the other two.
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        rightImageButton.setOnClickListener(this);
    }

    public void showRightButton() {
        if (rightButton != null) {
            rightButton.setVisibility(View.VISIBLE);
        }
    }

    public void showTitle() {
        if (titleView != null) {
            titleView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null text leaves the button unchanged, including its visibility. A non-null text is set
     * and also makes the button visible.
     */
    public void setRightButtonText(String rightButtonText) {
        if (rightButton != null && rightButtonText != null) {
            rightButton.setText(rightButtonText);
            showRightButton();
        }
    }

    public void setTitleText(String titleViewText) {
        if (titleView != null) {
            titleView.setText(titleViewText);
            showTitle();
        }
    }

    /**
     * The toast is posted to the UI thread so callers on background threads can use it. It is
     * built with the application context.
     */
    public void showToast(final String msg) {
        ToastUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    public void setWrapLayout(boolean wrapLayout) {
        this.wrapLayout = wrapLayout;
    }

    /** Whether a swipe from the left edge closes the page (SwipeBackManager's layout). */
    public void setSwipeBackEnabled(boolean enabled) {
        if (enabled) {
            SwipeBackManager.getInstance().enableSwipeBack(this);
        } else {
            SwipeBackManager.getInstance().disableSwipeBack(this);
        }
    }

    @Override
    public void onClick(View view) {
        // Buttons are matched by identity. A subclass that overrides onClick must call super to
        // keep the left-button close behaviour, as MediaActivity does.
        if (view == leftButton) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // release runs after the superclass teardown. By then NoSaveStateBaseActivity has set its
        // destroyed flag and unregistered its theme receiver.
        release();
    }

    /**
     * make contentView wrapped with title bar
     */
    @Override
    public void setContentView(int layoutResID) {
        if (wrapLayout) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            // The base layout is inflated without a parent and then becomes the window content
            // through super.setContentView below.
            titleBar = (LinearLayout) inflater.inflate(R.layout.toutiao__activity_base, null);
            FrameLayout contentLayout = (FrameLayout) titleBar.findViewById(R.id.view_content);
            // With attachToRoot false and addView at index 0, the subclass view becomes the first
            // child of view_content, ahead of any children the base layout already declares there.
            View contentView = inflater.inflate(layoutResID, contentLayout, false);
            contentLayout.addView(contentView, 0);

            super.setContentView(titleBar);

            initTitleBar();
        } else {
            super.setContentView(layoutResID);
        }

        // loadData runs before initViews, so views can be bound to data read from the intent. For
        // example, MediaActivity sets mediaName in loadData and shows it in initViews.
        loadData();
        initViews();
    }
}
