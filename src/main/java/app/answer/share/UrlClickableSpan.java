/*
 * Link-colored span that opens its URL through UrlRouterHolder when tapped.
 */
package app.answer.share;

import android.content.Context;
import android.view.View;

import webview.router.UrlRouterHolder;

import org.jetbrains.annotations.NotNull;

/**
 * URL 点击处理
 */
public final class UrlClickableSpan extends ColoredLinkSpan {
    public final String url;

    public UrlClickableSpan(@NotNull Context context, @NotNull String url) {
        super(context);
        this.url = url;
    }

    @Override
    public void onClick(@NotNull View widget) {
        // The URL is passed on as given, and the router decides what it opens.
        UrlRouterHolder.open(this.url);
    }
}
