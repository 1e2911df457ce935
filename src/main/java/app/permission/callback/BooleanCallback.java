/*
 * Delivers a single boolean outcome through onResult.
 */
package app.permission.callback;

/**
 * 布尔类型的结果回调
 */
public interface BooleanCallback {

    void onResult(boolean result);
}
