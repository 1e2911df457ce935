package app.core.api.handler;

import app.api.verify.ResultDispatcher;

/**
 * The base of the core module's verify route handlers: a handler that opens its verify page and,
 * as a ResultDispatcher, carries the page's result back to the request waiting on it (the retry
 * interceptor sets the listener, the page notifies the result).
 */
public abstract class BaseUriHandler extends ResultDispatcher {
}
