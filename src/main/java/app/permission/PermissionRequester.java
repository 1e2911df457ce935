/*
 * Requests one runtime permission and maps the outcome onto the three PermissionCallback results.
 * A permission that is already held reports granted at once; otherwise the listener looks only at
 * the first entry of the returned list.
 */
package app.permission;

import android.app.Activity;

import androidx.annotation.RestrictTo;

import app.core.util.CollectionUtils;
import app.core.util.PermissionUtils;
import app.permission.callback.PermissionCallback;
import app.permission.callback.PermissionsResultListener;

import cn.callalin.android.core.permission.model.PermissionModel;
import cn.callalin.android.core.permission.model.PermissionsResult;

/**
 * 申请权限代理类
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class PermissionRequester {

    public static void requestPermission(Activity activity,
                                         String permission,
                                         final PermissionCallback callback) {
        // Here the callback runs before the method returns; in the other branch it runs whenever
        // the listener is invoked.
        if (PermissionUtils.hasPermission(permission)) {
            callback.onGranted(permission);
        } else {
            PermissionUtils.request(activity, new PermissionsResultListener() {
                @Override
                public void permissionsResult(PermissionsResult result) {
                    // A null or empty result is reported as rationale, not as denied.
                    if (result == null || CollectionUtils.isEmpty(result.getList())) {
                        callback.onRationale(permission);
                    } else {
                        PermissionModel permissionModel = result.getList().get(0);
                        if (permissionModel.getGranted()) {
                            callback.onGranted(permission);
                        } else if (permissionModel.getShouldShowRequest()) {
                            callback.onRationale(permission);
                        } else {
                            callback.onDenied(permission);
                        }
                    }
                }
            }, permission);
        }
    }
}
