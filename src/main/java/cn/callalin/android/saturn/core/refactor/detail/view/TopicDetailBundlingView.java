/*
 * Holds the title, image and divider of a bundling row. The create factory inflates the row from
 * its own layout and onFinishInflate binds the three public fields. An instance built by calling
 * the constructor directly has no children, so its fields stay null.
 */
package cn.callalin.android.saturn.core.refactor.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.ad.viewutil.ViewUtils;
import app.ui.framework.mvp.ItemView;

import cn.callalin.android.saturn.R;

public class TopicDetailBundlingView extends LinearLayout implements ItemView {

    public TextView title;
    public ImageView image;
    public View divider;

    public TopicDetailBundlingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The cast requires this class to be the root element of the bundling layout; any other root
     * fails with ClassCastException.
     */
    public static TopicDetailBundlingView create(ViewGroup parent) {
        return (TopicDetailBundlingView) ViewUtils.inflate(parent, R.layout.saturn__topic_detail_bundling);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        title = findViewById(R.id.bundling_title_tv);
        image = findViewById(R.id.bundling_image_iv);
        divider = findViewById(R.id.bundling_divider);
    }

    @Override
    public View getView() {
        return this;
    }
}
