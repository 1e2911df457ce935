package cn.callalin.android.comment.reform.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import comment.mvp.view.LocationView;

import comment.android.mucang.cn.comment_core.R;

/**
 * Location entry for the reply box; exposes the TextView that shows the location text.
 */
public class LocationViewImpl extends RelativeLayout
        implements LocationView {
    public TextView locationTextView;

    public LocationViewImpl(Context context) {
        super(context);
        initView();
    }

    public LocationViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LocationViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * The layout is inflated into this, so reply_location_content must exist in
     * comment__location_view_impl, or getLocationTextView returns null.
     */
    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.comment__location_view_impl, this);
        this.locationTextView = (TextView) findViewById(R.id.reply_location_content);
    }

    @Override
    public TextView getLocationTextView() {
        return locationTextView;
    }

    @Override
    public View getView() {
        return this;
    }
}
