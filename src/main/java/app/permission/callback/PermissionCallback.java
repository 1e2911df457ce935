package app.permission.callback;

/**
 * PermissionRequester calls exactly one of these per request.
 */
public interface PermissionCallback {

    /**
     * 已授权
     *
     * @param permission 权限名
     */
    void onGranted(String permission);

    /**
     * 已拒绝，再次请求不再弹出 Dialog
     *
     * @param permission 权限名
     */
    void onDenied(String permission);

    /**
     * 已拒绝，再次请求将再次弹出 Dialog
     *
     * @param permission 权限名
     */
    void onRationale(String permission);

}
