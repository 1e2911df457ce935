package cn.callalin.android.saturn.core.refactor.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import app.ad.viewutil.ViewUtils;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.ui.TopicWebView;

/**
 * The row of a post laid out in HTML: the common topic views, its title, the author's follow
 * button, the tag, the subject, the read count, the two attribute marks, the entry to the topic
 * channel, the web view with the post, the quote and the like button with its count.
 */
public class TopicDetailWebMiscView extends TopicDetailCommonView {
    public View zanView;
    public TextView zanCountView;
    public TopicWebView webView;
    public View quoteContainer;
    public TextView titleView;
    public TextView followView;
    public TextView tagView;
    public View subjectLayout;
    public TextView subjectNameView;
    public TextView readCountView;
    public View attrBit1View;
    public View attrBit2View;
    public View topicEntryView;
    /**
     * True while the view is attached to a window; results of requests are shown only then.
     */
    public boolean active;

    public TopicDetailWebMiscView(Context context) {
        super(context);
    }

    public TopicDetailWebMiscView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static TopicDetailWebMiscView create(Context context) {
        return (TopicDetailWebMiscView) ViewUtils.inflate(context, R.layout.saturn__item_topic_detail_web_misc);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        active = true;
    }

    @Override
    public void onDetachedFromWindow() {
        active = false;
        super.onDetachedFromWindow();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        zanView = findViewById(R.id.zanView);
        zanCountView = findViewById(R.id.zanTextCountView);
        webView = findViewById(R.id.webview);
        quoteContainer = findViewById(R.id.layout_quote);
        titleView = findViewById(R.id.webMiscTitle);
        followView = findViewById(R.id.webMiscFollow);
        tagView = findViewById(R.id.webMiscTag);
        subjectLayout = findViewById(R.id.webMiscSubjectLayout);
        subjectNameView = findViewById(R.id.webMiscSubjectName);
        readCountView = findViewById(R.id.webMiscReadCount);
        attrBit1View = findViewById(R.id.webMiscAttrBit1);
        attrBit2View = findViewById(R.id.webMiscAttrBit2);
        topicEntryView = findViewById(R.id.webMiscTopicEntry);
    }
}
