/*
 * Asks for the fine location, external storage write and phone state permissions together, and
 * reports the outcome to the given listener.
 */
package app.answer.share;

import android.Manifest;
import android.os.Build;

import androidx.fragment.app.FragmentActivity;

import app.core.util.PermissionUtils;
import app.permission.callback.PermissionsResultListener;
import cn.callalin.android.core.permission.model.PermissionsResult;

import java.util.ArrayList;

/**
 * 权限申请工具
 */
public class PermissionHelper {
    public static void requestPermissions(FragmentActivity activity, PermissionsResultListener permissionsResultListener) {
        // Below Android 6.0 (API 23, M) permissions are granted at install, so the request is
        // skipped. It is also skipped when all three are already held, and the listener at once
        // gets a result built with true and an empty list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !PermissionUtils.hasPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)) {
            PermissionUtils.requestPermissions(activity
                    , permissionsResultListener
                    , Manifest.permission.ACCESS_FINE_LOCATION
                    , Manifest.permission.WRITE_EXTERNAL_STORAGE
                    , Manifest.permission.READ_PHONE_STATE);
        } else {
            //直接成功，回调下
            permissionsResultListener.permissionsResult(new PermissionsResult(true, new ArrayList<>()));
        }
    }

}
