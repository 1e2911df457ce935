package app.webview.html5.asteroid;

import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import app.core.util.StringUtils;
import app.page.ui.page.PageContainer;

import cn.callalin.android.core.ui.page.PageNavigationBar;
import cn.callalin.android.core.ui.page.PageView;
import cn.callalin.android.core.webview.core.CallalinWebView;
import cn.callalin.android.core.webview.core.page.WebPageArgument;

/**
 * Applies the theme an applet page comes with to its page view. The theme travels in the page
 * URL's query: title, navigationBarColor, textColor (colours as #RRGGBB or #AARRGGBB) and
 * hideNavigationBar=true.
 */
public final class ThemeHelper {

    private ThemeHelper() {
    }

    public static void apply(PageView pageView, WebPageArgument arg, PageContainer container, CallalinWebView webView) {
        if (pageView == null || arg == null || StringUtils.isEmpty(arg.getUrl())) {
            return;
        }
        Uri uri = Uri.parse(arg.getUrl());
        PageNavigationBar bar = pageView.getNavigationBar();
        String title = uri.getQueryParameter("title");
        if (title != null) {
            bar.setText(title);
        }
        Integer barColor = parseColor(uri.getQueryParameter("navigationBarColor"));
        if (barColor != null) {
            bar.setNavigationBarColor(barColor);
            pageView.getStatusBar().setBackgroundColor(barColor);
        }
        Integer textColor = parseColor(uri.getQueryParameter("textColor"));
        if (textColor != null) {
            bar.setTextColor(textColor);
            bar.setBackButtonColor(textColor);
        }
        boolean hide = "true".equals(uri.getQueryParameter("hideNavigationBar"));
        bar.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    private static Integer parseColor(String value) {
        if (StringUtils.isEmpty(value)) {
            return null;
        }
        try {
            return Color.parseColor(value);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
