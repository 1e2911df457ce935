package cn.callalin.android.core.webview.core;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The plain WebView that {@link CallalinWebView} builds on.
 */
public class CallalinWebViewBase extends WebView {

    public CallalinWebViewBase(Context context) {
        super(context);
    }

    public CallalinWebViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CallalinWebViewBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CallalinWebViewBase(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
