package app.html.callback;

/**
 * 支持消失操作。
 * <p/>
 */
public interface OnDismissListener {

    /**
     * 消失时回调。
     */
    void onDismiss();
}
