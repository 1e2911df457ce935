package cn.callalin.android.saturn.core.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.callalin.android.saturn.core.view.SaturnView;

import com.alibaba.fastjson.JSON;

/**
 * The web view of a topic laid out in HTML. When a page finishes loading it tells its load
 * listener, then reads the page's text and hands it on; a video that asks for full screen is
 * told to the full-screen listener with the page's address.
 */
public class TopicWebView extends WebView implements SaturnView {

    /**
     * Told when a page has finished loading, and then the page's text.
     */
    public interface OnLoadListener {
        void onLoaded(String text);

        void onPageFinished(WebView view, String url);
    }

    /**
     * Told when a video of the page asks to play in full screen.
     */
    public interface OnPlayFullScreenVideoListener {
        void onOpen(String url);
    }

    public OnLoadListener onLoadListener;
    public OnPlayFullScreenVideoListener onPlayFullScreenVideoListener;

    public TopicWebView(Context context) {
        this(context, null);
    }

    public TopicWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (onLoadListener == null) {
                    return;
                }
                onLoadListener.onPageFinished(view, url);
                view.evaluateJavascript("document.body ? document.body.innerText : ''", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        // The script's result comes as a JSON string literal.
                        Object text = JSON.parse(value);
                        if (onLoadListener != null) {
                            onLoadListener.onLoaded(text == null ? null : text.toString());
                        }
                    }
                });
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                if (onPlayFullScreenVideoListener != null) {
                    onPlayFullScreenVideoListener.onOpen(getUrl());
                }
            }
        });
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    public void setOnPlayFullScreenVideoListener(OnPlayFullScreenVideoListener onPlayFullScreenVideoListener) {
        this.onPlayFullScreenVideoListener = onPlayFullScreenVideoListener;
    }

    @Override
    public View getView() {
        return this;
    }
}
