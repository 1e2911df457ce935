/*
 * Single-method callback that hands one result of type T back.
 */
package answer.editor;

public interface ResultCallback<T> {

    void onResult(T value);
}
