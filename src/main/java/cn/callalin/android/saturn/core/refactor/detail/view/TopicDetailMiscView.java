/*
 * Provides the web-page post detail item. It relies entirely on the common view's fields and
 * getters, with onFinishInflate deferring to the base binding for everything callers read.
 */
package cn.callalin.android.saturn.core.refactor.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import app.ui.framework.mvp.ItemView;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.ui.TopicWebView;

/**
 * 网页帖子 UI
 */
public class TopicDetailMiscView extends TopicDetailCommonView implements ItemView {

    public TopicDetailMiscView(Context context) {
        super(context);
    }

    public TopicDetailMiscView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        // The base binding must run first; it fills every field and getter inherited from the
        // common view.
        super.onFinishInflate();
        TopicWebView webView = findViewById(R.id.webview);
        TextView title = findViewById(R.id.title);
    }

    @Override
    public View getView() {
        return this;
    }
}
