/*
 * LinearLayout footer that exposes a progress view and a text view through getters and returns
 * itself as the ItemView.
 */
package cn.callalin.android.saturn.core.newly.channel.mvp.views;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.framework.mvp.ItemView;

public class TopicFooterView extends LinearLayout implements ItemView {

    /**
     * No code in this class assigns these fields, so both getters return null until they are set
     * from outside.
     */
    public View progress;
    public TextView textView;

    public View getProgress() {
        return progress;
    }

    public TextView getTextView() {
        return textView;
    }

    @Override
    public View getView() {
        return this;
    }

    protected TopicFooterView() {
        super(null);
    }
}
