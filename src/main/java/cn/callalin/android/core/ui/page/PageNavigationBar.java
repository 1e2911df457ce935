/*
 * A navigation bar view built in code. It inflates core__web_navigation_bar into itself, holds the
 * bar, title and back-text views, and offers setters for their text and colours. Tapping the back
 * text finds the hosting Activity by unwrapping the view's context, then calls that Activity's
 * onBackPressed, so the host's own back handling applies.
 */
package cn.callalin.android.core.ui.page;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callalin.android.framework.core.R;

public class PageNavigationBar
        extends LinearLayout {

    public View navigationBarView;
    public TextView backTextView;
    public TextView titleView;

    public PageNavigationBar(Context context) {
        super(context);
        // The third argument attaches the inflated layout directly to this LinearLayout, so the
        // findViewById calls below search it.
        inflate(context, R.layout.core__web_navigation_bar, this);

        this.navigationBarView = findViewById(R.id.navigation_bar);
        this.titleView = (TextView) findViewById(R.id.title);
        backTextView = (TextView) findViewById(R.id.back_text);

        backTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Activity activity = resolveActivity(view.getContext());
                if (activity != null) {
                    activity.onBackPressed();
                }
            }
        });
    }

    public void setBackButtonColor(int color) {
        // Index 0 of getCompoundDrawables is the left drawable. SRC_IN recolours it while keeping
        // its shape; when there is no drawable, only the text colour changes.
        Drawable drawable = backTextView.getCompoundDrawables()[0];
        if (drawable != null) {
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
        backTextView.setTextColor(color);
    }

    public void setBackButtonText(String text) {
        backTextView.setText(text);
    }

    public void setNavigationBarColor(int color) {
        navigationBarView.setBackgroundColor(color);
    }

    public void setText(String text) {
        titleView.setText(text);
    }

    public void setTextColor(int color) {
        titleView.setTextColor(color);
    }


    /**
     * Walks the ContextWrapper chain through getBaseContext until it reaches an Activity. For
     * example, a ContextThemeWrapper around an Activity returns that Activity after one step. A
     * context that is neither an Activity nor a wrapper, or a null base, yields null, and the back
     * tap is then ignored.
     */
    public final Activity resolveActivity(Context context) {
        if (context == null) {
            return null;
        } else if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return resolveActivity(((ContextWrapper) context).getBaseContext());
        } else {
            return null;
        }
    }
}
