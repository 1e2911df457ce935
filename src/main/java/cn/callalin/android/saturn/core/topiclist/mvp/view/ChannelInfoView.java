/*
 * A relative-layout list row with an icon, a name, a secondary text line and an arrow. It is built
 * by inflating its layout through the static factory. When inflation finishes, initViews caches
 * the four children, and the getters hand them to the code that binds data.
 */
package cn.callalin.android.saturn.core.topiclist.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ad.viewutil.ViewUtils;
import app.ui.framework.mvp.ItemView;

import cn.callalin.android.image.view.CallalinImageView;
import cn.callalin.android.saturn.R;

public class ChannelInfoView extends RelativeLayout implements ItemView {
    public CallalinImageView icon;
    public TextView name;
    public TextView subdetailText;
    public ImageView arrow;

    public ChannelInfoView(Context context) {
        super(context);
    }

    public ChannelInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The returned view is cast, so the layout's root element must be ChannelInfoView.
     */
    public static ChannelInfoView inflate(ViewGroup parent) {
        return (ChannelInfoView) ViewUtils.inflate(parent, R.layout.saturn__refactor_channel_info_view_layout);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Calling initViews before this point would find no children and leave every field null.
        initViews();
    }

    public final void initViews() {
        icon = findViewById(R.id.icon);
        name = findViewById(R.id.name);
        subdetailText = findViewById(R.id.subdetail_text);
        arrow = findViewById(R.id.arrow);
    }

    public ImageView getArrow() {
        return arrow;
    }

    public CallalinImageView getIcon() {
        return icon;
    }

    public TextView getName() {
        return name;
    }

    public TextView getSubdetailText() {
        return subdetailText;
    }

    @Override
    public View getView() {
        return this;
    }
}
