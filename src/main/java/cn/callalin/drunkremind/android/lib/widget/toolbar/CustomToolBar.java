package cn.callalin.drunkremind.android.lib.widget.toolbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

/**
 * The title bar of the car screens: a toolbar whose back arrow can give way to a text button.
 */
public class CustomToolBar extends Toolbar {

    private TextView navigationTextView;
    private Drawable navigationIcon;

    public CustomToolBar(Context context) {
        this(context, null);
    }

    public CustomToolBar(Context context, AttributeSet attrs) {
        super(context, attrs, androidx.appcompat.R.attr.toolbarStyle);
    }

    /**
     * Shows a text button in place of the back arrow; null text removes it.
     */
    public void setNavigationText(CharSequence text, View.OnClickListener listener) {
        if (text == null) {
            if (navigationTextView != null) {
                removeView(navigationTextView);
                navigationTextView = null;
            }
            return;
        }
        if (navigationTextView == null) {
            navigationTextView = new TextView(getContext());
            navigationTextView.setGravity(Gravity.CENTER);
            addView(navigationTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                    Gravity.START | Gravity.CENTER_VERTICAL));
        }
        navigationTextView.setText(text);
        navigationTextView.setOnClickListener(listener);
        setNavigationIconVisible(false);
    }

    /**
     * Shows or hides the back arrow, keeping it to show again.
     */
    public void setNavigationIconVisible(boolean visible) {
        if (visible) {
            if (getNavigationIcon() == null && navigationIcon != null) {
                setNavigationIcon(navigationIcon);
            }
        } else if (getNavigationIcon() != null) {
            navigationIcon = getNavigationIcon();
            setNavigationIcon(null);
        }
    }
}
