/*
 * A feed item with a title text and a horizontal row of tag elements typed with `JXTagData`.
 * `onFinishInflate` looks up both children once so callers can fill them through the getters, and
 * `getView` passes the view itself to `ItemView` consumers.
 */
package cn.callalin.android.saturn.owners.home.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ad.viewutil.ViewUtils;
import app.ui.framework.mvp.ItemView;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.owners.model.JXTagData;
import cn.callalin.android.optimus.lib.views.HorizontalElementView;

public class JXItemTagView extends RelativeLayout implements ItemView {
    public TextView tagTitle;
    public HorizontalElementView<JXTagData> tagContent;

    public JXItemTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static JXItemTagView inflate(ViewGroup parent) {
        return (JXItemTagView) ViewUtils.inflate(parent, R.layout.saturn__home_jx_item_tag);
    }

    public HorizontalElementView<JXTagData> getTagContent() {
        return tagContent;
    }

    public TextView getTagTitle() {
        return tagTitle;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        tagTitle = (TextView) findViewById(R.id.tv_tag_title);
        // The generic cast is unchecked: Java verifies only that the child is a
        // `HorizontalElementView` and not its element type.
        tagContent = (HorizontalElementView<JXTagData>) findViewById(R.id.layout_tag_content);
    }

    @Override
    public View getView() {
        return this;
    }
}
