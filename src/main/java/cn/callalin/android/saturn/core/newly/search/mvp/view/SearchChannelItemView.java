/*
 * Row view for a channel search result, holding an icon, a title, a subtitle and a subscribe
 * label. Callers get an instance from inflate, which builds it from its layout. When inflation
 * finishes, onFinishInflate looks up the four children and stores them in public fields that the
 * getters return. Nothing is filled in here; callers set the children's content through the
 * getters.
 */
package cn.callalin.android.saturn.core.newly.search.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ad.viewutil.ViewUtils;
import app.ui.framework.mvp.ItemView;

import cn.callalin.android.image.view.CallalinImageView;
import cn.callalin.android.saturn.R;

public class SearchChannelItemView extends RelativeLayout implements ItemView {
    public CallalinImageView icon;
    public TextView title;
    public TextView subTitle;
    public TextView subscribe;

    public SearchChannelItemView(Context context) {
        super(context);
    }

    public SearchChannelItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The result is a cast of whatever ViewUtils.inflate returns, so the layout's root element
     * must be this class or the call throws ClassCastException.
     */
    public static SearchChannelItemView inflate(ViewGroup parent) {
        return (SearchChannelItemView) ViewUtils.inflate(parent, R.layout.saturn__view_search_channel_item);
    }

    public CallalinImageView getIcon() {
        return icon;
    }

    public TextView getSubTitle() {
        return subTitle;
    }

    public TextView getSubscribe() {
        return subscribe;
    }

    public TextView getTitle() {
        return title;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onFinishInflate() {
        // The fields stay null until this runs, so a view built in code with the one-argument
        // constructor has no children and its getters return null.
        super.onFinishInflate();
        icon = (CallalinImageView) findViewById(R.id.icon);
        title = (TextView) findViewById(R.id.title);
        subTitle = (TextView) findViewById(R.id.sub_title);
        subscribe = (TextView) findViewById(R.id.subscribe);
    }
}
