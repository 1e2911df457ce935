package app.util;

import app.video.util.TypeToken;

/**
 * A TypeToken under the name the request classes use: new GenericTypeHolder&lt;X&gt;() {} gives X
 * through getType().
 */
public abstract class GenericTypeHolder<T> extends TypeToken<T> {
}
