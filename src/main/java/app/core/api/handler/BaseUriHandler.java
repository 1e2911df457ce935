package app.core.api.handler;

import webview.router.UrlRouter;

/**
 * The base of the core module's URL route handlers: each handles the URLs of one route.
 */
public abstract class BaseUriHandler implements UrlRouter.UriHandler {
}
