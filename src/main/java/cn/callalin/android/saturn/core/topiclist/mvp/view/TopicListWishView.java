package cn.callalin.android.saturn.core.topiclist.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.callalin.android.saturn.core.view.SaturnView;
import cn.callalin.android.saturn.core.view.WishTitleView;

/**
 * A wish row of the lists: the wish's title line above its topic content.
 */
public class TopicListWishView extends LinearLayout implements SaturnView {
    public final TopicListWishContentView wishContent;
    public final WishTitleView wishTitle;

    public TopicListWishView(Context context) {
        this(context, null);
    }

    public TopicListWishView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        wishTitle = new WishTitleView(context);
        addView(wishTitle);
        wishContent = new TopicListWishContentView(context);
        addView(wishContent);
    }

    public TopicListWishContentView getWishContent() {
        return wishContent;
    }

    public WishTitleView getWishTitle() {
        return wishTitle;
    }

    public static TopicListWishView inflate(ViewGroup parent) {
        TopicListWishView view = new TopicListWishView(parent.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    /** A wish with pictures, audio or video: its content row shows them. */
    public static TopicListWishView inflateMedia(ViewGroup parent) {
        return inflate(parent);
    }

    public static TopicListWishView inflate(android.view.ViewGroup parent) {
        return new TopicListWishView(parent.getContext());
    }

    @Override
    public View getView() {
        return this;
    }
}
