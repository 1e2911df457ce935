/*
 * Decides per URL whether UrlRouterImpl may launch a registered activity; true lets it proceed.
 */
package webview.router;

/**
 * 跳转拦截
 */
public interface Interceptor {

    boolean intercepts(String url);
}
