package cn.callalin.android.saturn.core.refactor.detail.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The content part of a wish's detail row: the common topic views (with audio, video and
 * pictures in the media layout), below the wish's title line.
 */
public class TopicDetailWishContentView extends TopicDetailCommonView {

    public TopicDetailWishContentView(Context context) {
        super(context);
    }

    public TopicDetailWishContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
