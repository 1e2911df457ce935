package app.toutiao.detail.state;

import corelib.api.callback.Destroyable;

/**
 * A part of a detail page that tells whether it was destroyed, so that late callbacks leave it
 * alone.
 */
public interface AppComponents extends Destroyable {
}
