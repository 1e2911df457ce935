package cn.callalin.android.saturn.core.refactor.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.ad.viewutil.ViewUtils;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.view.SaturnView;
import cn.callalin.android.saturn.core.view.WishTitleView;

/**
 * A wish's detail row: its title line above the content part.
 */
public class TopicDetailWishView extends LinearLayout implements SaturnView {
    public TopicDetailWishContentView wishContent;
    public WishTitleView wishTitle;

    public TopicDetailWishView(Context context) {
        super(context);
    }

    public TopicDetailWishView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static TopicDetailWishView create(ViewGroup parent) {
        return (TopicDetailWishView) ViewUtils.inflate(parent, R.layout.saturn__item_topic_detail_wish);
    }

    public static TopicDetailWishView createMedia(ViewGroup parent) {
        return (TopicDetailWishView) ViewUtils.inflate(parent, R.layout.saturn__item_topic_detail_wish_media);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        wishContent = findViewById(R.id.wishContent);
        wishTitle = findViewById(R.id.wishTitle);
    }

    public TopicDetailWishContentView getWishContent() {
        return wishContent;
    }

    public WishTitleView getWishTitle() {
        return wishTitle;
    }

    @Override
    public View getView() {
        return this;
    }
}
