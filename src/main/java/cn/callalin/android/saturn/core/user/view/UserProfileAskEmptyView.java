/*
 * Inflates the empty ask-state layout into this RelativeLayout and keeps references to its ask
 * button, ask-count text and two containers. Callers reach these through the public fields or the
 * getters, and the instance serves as its own item view.
 */
package cn.callalin.android.saturn.core.user.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.framework.mvp.ItemView;

import cn.callalin.android.saturn.R;

public class UserProfileAskEmptyView extends RelativeLayout implements ItemView {
    public Button askView;
    public LinearLayout topicAskView;
    public TextView askCountView;
    public LinearLayout askCountMenu;

    public UserProfileAskEmptyView(Context context) {
        super(context);
        initView();
    }

    public final void initView() {
        // Attaching with this as root puts the layout's children under this view, so the lookups
        // that follow must come after this call.
        LayoutInflater.from(getContext()).inflate(R.layout.saturn__user_profile_emtpy_ask_view, this);
        askView = (Button) findViewById(R.id.ask);
        topicAskView = (LinearLayout) findViewById(R.id.add_view);
        askCountView = (TextView) findViewById(R.id.ask_count);
        askCountMenu = (LinearLayout) findViewById(R.id.ask_count_menu);
    }

    public LinearLayout getAskCountMenu() {
        return askCountMenu;
    }

    public TextView getAskCountTextView() {
        return askCountView;
    }

    public Button getAskView() {
        return askView;
    }

    public LinearLayout getTopicAskView() {
        return topicAskView;
    }

    /**
     * Replaces only the field; the inflated button stays in the layout, and getAskView returns the
     * new reference.
     */
    public void setAskView(Button askView) {
        this.askView = askView;
    }

    @Override
    public View getView() {
        return this;
    }
}
