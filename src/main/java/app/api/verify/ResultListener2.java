/*
 * Callback that receives a success flag and an untyped extra result.
 */
package app.api.verify;

public interface ResultListener2 {
    void onResult(boolean success, Object extra);
}
