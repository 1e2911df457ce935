package cn.callalin.android.saturn.core.topiclist.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A newcomer's introduction row: the common topic row with the newcomer's greeting and the
 * buttons to welcome them or to ask them something.
 */
public class TopicListNewZoneUserView extends TopicListCommonView {
    public final TextView welcomeNameView;
    public final TextView welcomeView;
    public final TextView askView;

    public TopicListNewZoneUserView(Context context) {
        this(context, null);
    }

    public TopicListNewZoneUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        welcomeNameView = new TextView(context);
        addView(welcomeNameView);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(HORIZONTAL);
        welcomeView = new TextView(context);
        welcomeView.setText("撒花欢迎");
        buttons.addView(welcomeView);
        askView = new TextView(context);
        askView.setText("提问");
        buttons.addView(askView);
        addView(buttons);
    }

    public static TopicListNewZoneUserView inflate(ViewGroup parent) {
        TopicListNewZoneUserView view = new TopicListNewZoneUserView(parent.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    public TextView getWelcomeNameView() {
        return welcomeNameView;
    }

    public TextView getWelcomeView() {
        return welcomeView;
    }

    public TextView getAskView() {
        return askView;
    }
}
