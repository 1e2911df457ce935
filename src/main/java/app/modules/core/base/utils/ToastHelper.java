package app.modules.core.base.utils;

import app.core.util.ToastUtils;

/**
 * Shows a short toast; hands on to ToastUtils.
 */
public class ToastHelper {

    public static void show(String message) {
        ToastUtils.show(message);
    }
}
