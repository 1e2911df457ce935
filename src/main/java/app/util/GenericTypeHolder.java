package app.util;

import app.video.util.TypeToken;

/**
 * Keeps a generic type at run time, as {@link TypeToken} does: new GenericTypeHolder&lt;X&gt;() {}
 * gives X through getType().
 */
public abstract class GenericTypeHolder<T> extends TypeToken<T> {
}
