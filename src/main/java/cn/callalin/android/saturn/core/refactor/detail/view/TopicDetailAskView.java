/*
 * Provides the question-post detail item: it inflates either a plain or a media layout and points
 * the inherited getAppendContainer at the child with id append. Callers that work with the common
 * base type therefore append into that container instead of the base one.
 */
package cn.callalin.android.saturn.core.refactor.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.ad.viewutil.ViewUtils;
import app.ui.framework.mvp.ItemView;

import cn.callalin.android.saturn.R;

/**
 * 问答帖子 UI
 */
public class TopicDetailAskView extends TopicDetailCommonView implements ItemView {

    public LinearLayout appendContainer2;

    public TopicDetailAskView(Context context) {
        super(context);
    }

    public TopicDetailAskView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static TopicDetailAskView create(ViewGroup parent) {
        return (TopicDetailAskView) ViewUtils.inflate(parent, R.layout.saturn__item_topic_detail_ask);
    }

    public static TopicDetailAskView createMedia(ViewGroup parent) {
        return (TopicDetailAskView) ViewUtils.inflate(parent, R.layout.saturn__item_topic_detail_ask_media);
    }

    @Override
    public LinearLayout getAppendContainer() {
        return appendContainer2;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Runs after the base class has bound its own children, so until this line
        // getAppendContainer returns null. It also stays null if the chosen layout has no append
        // id.
        appendContainer2 = findViewById(R.id.append);
    }
}
