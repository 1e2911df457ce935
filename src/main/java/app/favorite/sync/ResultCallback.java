/*
 * Single-method callback that receives an asynchronous operation's result.
 */
package app.favorite.sync;

public interface ResultCallback<T> {
    public void onResult(T result);
}
