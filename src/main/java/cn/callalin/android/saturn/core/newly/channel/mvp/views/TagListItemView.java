/*
 * One row of a tag list: inflated from XML, it binds an image, title, subtitle and a two-state
 * ViewSwitcher add button. It satisfies TagSubscribePanelView by flipping that button between its
 * not-subscribed and subscribed children and attaching the given click listener, and it can hide
 * the button for edit mode. Getters hand the bound widgets to callers that fill them.
 */
package cn.callalin.android.saturn.core.newly.channel.mvp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import app.ad.viewutil.ViewUtils;
import app.saturn.tag.subscribe.view.TagSubscribePanelView;

import cn.callalin.android.saturn.R;

public class TagListItemView extends LinearLayout implements TagSubscribePanelView {

    public ImageView moreChannelImg;
    public TextView moreChannelTitle;
    public TextView moreChannelSubTitle;
    public ViewSwitcher moreChannelAddBtn;

    public static TagListItemView inflate(Context context) {
        // The cast requires the root of the inflated layout to be a TagListItemView; any other
        // root type throws ClassCastException.
        return (TagListItemView) ViewUtils.inflate(context, R.layout.saturn__more_channel_item);
    }

    public TagListItemView(Context context) {
        super(context);
    }

    public TagListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Children are bound only when inflation finishes, so an instance made directly with a
        // constructor leaves all four fields null and the subscription methods would throw
        // NullPointerException.
        initViews();
    }

    public final void initViews() {
        moreChannelImg = (ImageView) findViewById(R.id.more_channel_img);
        moreChannelTitle = (TextView) findViewById(R.id.more_channel_title);
        moreChannelSubTitle = (TextView) findViewById(R.id.more_channel_sub_title);
        moreChannelAddBtn = (ViewSwitcher) findViewById(R.id.more_channel_add_btn);
    }

    @Override
    public View getView() {
        return this;
    }

    public void setOnClickToDetail(OnClickListener listener) {
        setOnClickListener(listener);
    }

    public ImageView getMoreChannelImg() {
        return moreChannelImg;
    }

    public TextView getMoreChannelTitle() {
        return moreChannelTitle;
    }

    public TextView getMoreChannelSubTitle() {
        return moreChannelSubTitle;
    }

    public ViewSwitcher getMoreChannelAddBtn() {
        return moreChannelAddBtn;
    }

    @Override
    public void toggleEditMode() {
        // INVISIBLE keeps the button's layout space, so the row does not reflow; the subscription
        // methods below change only the displayed child and listener, not visibility.
        getMoreChannelAddBtn().setVisibility(View.INVISIBLE);
    }

    @Override
    public void setHadSubscribedUI(OnClickListener listener) {
        // Child 1 of the switcher is the subscribed state; setOnClickListener replaces any earlier
        // listener, so only the latest one fires.
        getMoreChannelAddBtn().setDisplayedChild(1);
        getMoreChannelAddBtn().setOnClickListener(listener);
    }

    @Override
    public void setNotSubscribedUI(OnClickListener listener) {
        // Child 0 is the not-subscribed state, mirroring setHadSubscribedUI.
        getMoreChannelAddBtn().setDisplayedChild(0);
        getMoreChannelAddBtn().setOnClickListener(listener);
    }
}
