/*
 * Registers itself, on construction, as a receiver for package added, replaced and install
 * broadcasts on the SDK context. It launches the system installer for a downloaded APK path and
 * reports each step to an EventSink. emit opens the file with the APK MIME type in a new task and
 * then logs the key and path. onReceive turns each matching package broadcast into a local
 * install_success broadcast carrying the package name, then logs that name.
 */
package cn.callalin.android.sdk.priv.logic.stat.web.install.impl

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.annotation.RestrictTo

import app.advert.core.AdSdk
import app.answer.share.FileUtils
import ad.install.api.EventRegistry
import ad.install.api.EventSink

import java.io.File

@RestrictTo(RestrictTo.Scope.LIBRARY)
internal class AdInstallWorkerImpl : BroadcastReceiver(), EventRegistry {

    private var installListener: EventSink? = null

    init {
        val filter = IntentFilter(Intent.ACTION_PACKAGE_ADDED)
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED)
        filter.addAction(Intent.ACTION_PACKAGE_INSTALL)
        // Package broadcasts carry a package: data URI, so without this scheme the filter would
        // match none of them.
        filter.addDataScheme("package")
        AdSdk.instance
                .context
                .registerReceiver(this, filter)
    }

    override fun addLogger(
            adInstallListener: EventSink
    ) {
        this.installListener = adInstallListener
    }

    override fun emit(
            downloadKey: String,
            downloadPath: String?
    ) {
        // With a null path, no installer is started and nothing is logged.
        downloadPath ?: return
        val intent = Intent(Intent.ACTION_VIEW)
        // Required because the activity is started from the SDK context rather than from an
        // Activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        FileUtils.setDataAndType(AdSdk.instance.context, intent, "application/vnd.android.package-archive", File(downloadPath), true)
        AdSdk.instance
                .context
                .startActivity(intent)
        // This runs once startActivity returns, meaning the installer was launched, not that
        // installation finished. If startActivity throws, nothing is logged.
        installListener?.logEventWithValue(downloadKey, downloadPath)
    }


    /**
     * All three actions are handled identically.
     */
    override fun onReceive(context: Context, intent: Intent) {
        if (Intent.ACTION_PACKAGE_ADDED == intent.action) {
            broadcastInstallSuccess(intent.dataString)
        }
        if (Intent.ACTION_PACKAGE_INSTALL == intent.action) {
            broadcastInstallSuccess(intent.dataString)
        }
        if (Intent.ACTION_PACKAGE_REPLACED == intent.action) {
            broadcastInstallSuccess(intent.dataString)
        }
    }

    private fun broadcastInstallSuccess(packageName: String?) {
        // The broadcast is sent even when packageName is null, just without the extra.
        val i = Intent("cn.callalin.android.adver.install_success")
        // Data strings look like "package:<name>"; keep the part after the colon
        val pn = packageName?.takeIf { it.contains(":") }
                ?.split(":".toRegex())
                ?.dropLastWhile { it.isEmpty() }
                ?.let { if (it.size >= 2) it[1] else packageName }
                ?: packageName
        // For example, "package:com.foo" splits into ["package", "com.foo"], so pn is "com.foo". A
        // string without a colon is used whole.
        packageName?.let {
            i.putExtra("__package_name__", pn)
        }
        AdSdk.instance.tool.broadcastManager().sendBroadcast(i)
        // The listener receives the stripped name, not the raw data string.
        if (packageName != null && pn != null) {
            installListener?.logEvent(pn)
        }
    }
}
