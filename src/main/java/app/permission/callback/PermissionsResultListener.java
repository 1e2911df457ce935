/*
 * Receives the PermissionsResult of a permission request, as PermissionRequester uses it.
 */
package app.permission.callback;

import cn.callalin.android.core.permission.model.PermissionsResult;

public interface PermissionsResultListener {

    void permissionsResult(PermissionsResult permissionsResult);
}
