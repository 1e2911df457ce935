/*
 * One pinned-topic entry with an image and a text, both cached by id after inflation.
 */
package cn.callalin.android.saturn.core.topiclist.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.framework.mvp.ItemView;

import cn.callalin.android.saturn.R;

public class TopTopicItemView extends RelativeLayout implements ItemView {

    public ImageView image;
    public TextView text;

    public TopTopicItemView(Context context) {
        super(context);
    }

    public TopTopicItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only onFinishInflate calls this, so both fields stay null for an instance created in code.
     */
    public final void initViews() {
        image = (ImageView) findViewById(R.id.image);
        text = (TextView) findViewById(R.id.text);
    }

    public ImageView getImage() {
        return image;
    }

    public TextView getText() {
        return text;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    @Override
    public View getView() {
        return this;
    }
}
