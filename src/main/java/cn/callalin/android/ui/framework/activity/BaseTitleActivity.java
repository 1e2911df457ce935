package cn.callalin.android.ui.framework.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.callalin.android.core.config.CallalinActivity;
import cn.callalin.android.framework.core.R;

/**
 * An activity with a title bar over one content fragment. The layout holds a title container, a
 * title shadow and a fragment container; the title bar shows a back button, the title and a right
 * button that is hidden until a subclass shows it.
 */
public abstract class BaseTitleActivity extends CallalinActivity {
    public FrameLayout titleContainer;
    public View titleBar;
    public TextView backButton;
    public TextView titleView;
    public TextView rightButton;
    public Fragment fragment;

    public int getLayoutId() {
        return R.layout.ui_framework__activity_base_title;
    }

    /**
     * The page's name, used for statistics and, unless getTitleText says otherwise, as its title.
     */
    public String getPageName() {
        return getTitleText();
    }

    public String getTitleText() {
        return null;
    }

    @Override
    public String getStatName() {
        return getPageName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        titleContainer = findViewById(R.id.ui_framework__base_title_container);
        titleBar = createTitleBar();
        titleContainer.addView(titleBar);
        String title = getTitleText() != null ? getTitleText() : getPageName();
        titleView.setText(title);
    }

    private View createTitleBar() {
        FrameLayout bar = new FrameLayout(this);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        bar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        bar.setBackgroundColor(Color.WHITE);
        backButton = button("返回", Gravity.START | Gravity.CENTER_VERTICAL);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleView = button(null, Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        rightButton = button(null, Gravity.END | Gravity.CENTER_VERTICAL);
        rightButton.setVisibility(View.GONE);
        bar.addView(backButton);
        bar.addView(titleView);
        bar.addView(rightButton);
        return bar;
    }

    private TextView button(String text, int gravity) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextColor(Color.parseColor("#333333"));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        view.setPadding(padding, 0, padding, 0);
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, gravity));
        return view;
    }

    public View getTitleBar() {
        return titleBar;
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * Shows the right button of the title bar with this text and click action.
     */
    public void showRightButton(CharSequence text, View.OnClickListener listener) {
        rightButton.setText(text);
        rightButton.setOnClickListener(listener);
        rightButton.setVisibility(View.VISIBLE);
    }

    public void setContentFragment(Fragment fragment) {
        loadFragment(fragment);
    }

    public void loadFragment(Fragment fragment) {
        this.fragment = fragment;
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.ui_framework__fragment_container, fragment)
                .commitAllowingStateLoss();
    }
}
