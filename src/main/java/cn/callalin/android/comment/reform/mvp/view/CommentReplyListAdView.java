/*
 * Vertical ad item for the reply list. The constructor inflates the reply ad layout into this
 * view, and getView returns it to the list framework.
 */
package cn.callalin.android.comment.reform.mvp.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import app.ui.framework.mvp.ItemView;

import cn.callalin.android.sdk.advert.ad.AdView;

import comment.android.mucang.cn.comment_core.R;

public class CommentReplyListAdView extends LinearLayout implements ItemView {

    public CommentReplyListAdView(Context context) {
        super(context);
        initViews();
    }

    public final void initViews() {
        // Vertical orientation stacks whatever the inflated layout adds directly to this view.
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.comment__item_reply_ad, this);
        AdView adView = (AdView) findViewById(R.id.adView);
        View divider = findViewById(R.id.divider);
    }

    @Override
    public View getView() {
        return this;
    }
}
