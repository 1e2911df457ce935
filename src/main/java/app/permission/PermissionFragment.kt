/*
 * Requests runtime permissions through a retained platform fragment and reports a single
 * PermissionsResult to a one-shot callback. startRequest pairs the read and write storage
 * permissions, then dispatchRequest moves those already granted into specialPermissions and asks
 * the system only for the rest. If nothing remains to ask, or the SDK is below M, the result is
 * reported at once. Otherwise onRequestPermissionsResult merges the pre-granted entries with the
 * answered ones. deliverResult then clears the callback.
 */
package app.permission

import android.Manifest
import android.app.Fragment
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.core.app.ActivityCompat
import app.core.util.PermissionUtils
import app.permission.callback.PermissionsResultListener
import cn.callalin.android.core.permission.model.PermissionModel
import cn.callalin.android.core.permission.model.PermissionsResult

class PermissionFragment : Fragment() {
    private var callback: PermissionsResultListener? = null

    private val specialPermissions = mutableListOf<String>()
    /**
     * Passed to requestPermissions on every system request, so it can be changed before
     * startRequest.
     */
    var requestCode = 42

    /**
     * An empty array returns before the callback is stored, so that caller is never answered. A
     * new call replaces any earlier pending callback.
     */
    fun startRequest(callback: PermissionsResultListener?, permissions: Array<String>) {
        if (permissions.isEmpty()) {
            return
        }
        this.callback = callback

        // Read and write storage permissions are always requested together
        val realPermissions = if (
            permissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
            !permissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE)
        ) {
            permissions + Manifest.permission.READ_EXTERNAL_STORAGE
        } else {
            permissions
        }.let {
            if (!permissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                permissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE)
            ) {
                permissions + Manifest.permission.WRITE_EXTERNAL_STORAGE
            } else {
                it
            }

        }


        dispatchRequest(realPermissions)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the fragment, and so its pending callback, across configuration changes while the
        // system dialog is open.
        retainInstance = true
    }



    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // A null callback means this request was already answered, so late results are dropped.
        this.callback ?: return

        var allGranted = true

        val permissionModels = mutableListOf<PermissionModel>()

        // Pre-granted permissions were left out of the system request, so they are added back as
        // granted to give the listener the full set.
        specialPermissions.forEach {
            permissionModels.add(PermissionModel(it, true))
        }

        for (i in permissions.indices) {
            val permission = permissions[i]
            val permissionModel = PermissionModel(permission)

            // On Xiaomi the current permission state is checked instead of grantResults
            if ("Xiaomi".equals(Build.MANUFACTURER, true)) {
                // On this branch grantResults is not read. The live state decides, and a denial
                // also records whether a rationale should be shown.
                if (PermissionUtils.isGranted(
                        permission
                    )
                ) {
                    permissionModel.apply {
                        setGranted(true)
                    }
                } else {
                    val shouldShowRequestPermissionRationale =
                        ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
                    permissionModel.apply {
                        setShouldShowRequest(shouldShowRequestPermissionRationale)
                    }
                    allGranted = false
                }

            } else {
                // grantResults is indexed in step with permissions.
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    permissionModel.apply {
                        setGranted(true)
                    }
                } else {
                    val shouldShowRequestPermissionRationale =
                        ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
                    permissionModel.apply {
                        setShouldShowRequest(shouldShowRequestPermissionRationale)
                    }
                    allGranted = false
                }
            }

            permissionModels.add(permissionModel)
        }

        deliverResult(PermissionsResult(allGranted, permissionModels))
    }

    private fun dispatchRequest(permissions: Array<String>) {

        val realPermissions = mutableListOf<String>()
        // Reset on each request so that granted entries from an earlier call do not appear in this
        // result.
        specialPermissions.clear()
        permissions.forEach {

            if (!PermissionUtils.isGranted(
                    it
                )
            ) {
                realPermissions.add(it)
            } else {
                specialPermissions.add(it)
            }
        }

        // Every permission is already granted, so success is reported with all of them and no
        // system dialog is shown.
        if (realPermissions.isEmpty()) {
            val permissionModels =
                ArrayList<PermissionModel>(permissions.size).apply {
                    permissions.forEach {
                        add(PermissionModel(it, true))
                    }
                }
            deliverResult(PermissionsResult(true, permissionModels))
            return
        }

        // Runtime requests only exist from M on. Below that, each permission not granted is
        // reported as denied with no rationale, and the overall result is false.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(realPermissions.toTypedArray(), requestCode)
        } else {
            val permissionModels = mutableListOf<PermissionModel>()

            specialPermissions.forEach {
                permissionModels.add(PermissionModel(it, true))
            }

            permissionModels.addAll(
                realPermissions.map { PermissionModel(it, false, false) })
            deliverResult(PermissionsResult(false, permissionModels))
        }
    }


    /**
     * Clearing after the call means each request is answered at most once.
     */
    private fun deliverResult(result: PermissionsResult) {
        callback?.permissionsResult(result)
        callback = null
    }
}
