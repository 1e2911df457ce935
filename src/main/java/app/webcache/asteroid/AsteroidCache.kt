/*
 * Serves WebView requests for one host from files on disk and fills that cache from the network.
 * interceptRequest checks the host and keeps the path inside the cache directories. Then, under a
 * lock per host and path, it may fetch the URL, clear any cache whose stored version differs from
 * the response's version header, write the body to the file cache and start an archive download.
 * It answers from the file cache, with the archive cache as backup, or returns null so the WebView
 * loads the page itself. The file and archive versions are stored per host in two
 * SharedPreferences files.
 */
package app.webcache.asteroid

import android.content.Context
import android.net.Uri
import android.webkit.WebResourceResponse
import androidx.annotation.WorkerThread
import app.core.http.HttpClient
import app.debug.tools.DisplayUtils
import app.core.utils.Logger
import app.core.util.StringUtils
import cn.callalin.android.core.webview.core.page.AsteroidManager
import java.io.File

/**
 * @description AsteroidCache 页面文件缓存，加速加载
 */
class AsteroidCache(private val targetHost: String, private val context: Context, private val asteroidManager: AsteroidManager) {

    /**
     * Starts true and is only set false by disable(). The first request that reaches the network
     * turns it off, so later requests fetch only when neither cache file exists.
     */
    private var enabled: Boolean = true

    companion object {

        @JvmField
        var tag = "AsteroidCache"
        @JvmField
        var preLoadHeader = "X-Applet-Pre-Load"
        @JvmField
        var versionHeader = "X-Applet-Version"
        @JvmField
        var appIdHeader = "X-Applet-App-Id"
        /**
         * Names of the SharedPreferences files. Each stores one version string keyed by host.
         */
        @JvmField
        var filePrefsName = "asteroid_file"
        @JvmField
        var archivePrefsName = "asteroid_archive"
    }

    fun clearFileCache() {
        val rootDir = AsteroidUrlHelper.getAppletCacheDir(targetHost)
        clearDirectory(rootDir)
    }

    /**
     * Deletes the directory's contents but keeps the directory itself.
     */
    private fun clearDirectory(rootDir: File) {
        val files = rootDir.listFiles()
        files.forEach {
            it.deleteRecursively()
        }
    }

    fun isEnabled(): Boolean = enabled

    private fun saveArchiveVersion(version: String?) = context.getSharedPreferences(archivePrefsName, Context.MODE_PRIVATE).edit()
            .putString(targetHost, version)
            .apply()

    fun getArchiveVersion(): String? = context.getSharedPreferences(archivePrefsName, Context.MODE_PRIVATE)
            .getString(targetHost, null)


    fun saveFileVersion(version: String?) = context.getSharedPreferences(filePrefsName, Context.MODE_PRIVATE).edit()
            .putString(targetHost, version)
            .apply()

    fun getFileVersion(): String? = context.getSharedPreferences(filePrefsName, Context.MODE_PRIVATE)
            .getString(targetHost, null)


    fun disable() {
        enabled = false
    }

    @WorkerThread
    fun interceptRequest(url: String?): WebResourceResponse? {
        if (url == null) {
            return null
        }

        val uri = Uri.parse(url)
        if (uri.host != targetHost) {
            return null
        }

        val rootDir = AsteroidUrlHelper.getAppletCacheDir(targetHost)
        val cacheDir = AsteroidUrlHelper.getAppletArchiveCacheDir(targetHost)

        // A path ending in a slash maps to its index.html, so /app/ becomes /app/index.html.
        var path = uri.path
        if (path?.endsWith("/") == true) {
            path += "index.html"
        }

        var file = File(rootDir, path!!)
        val backupFile = File(cacheDir, path)
        // Both paths are compared after canonical resolution, so segments such as .. can't reach
        // outside the two cache roots. Failing either check skips both fetching and serving.
        if (!isInside(rootDir, file) || !isInside(cacheDir, backupFile)) {
            log("Path outside cache directory, url: $url")
            return null
        }

        // The interned string makes one lock shared by all instances and threads for the same host
        // and path, so one file is not fetched or written twice at once.
        synchronized((tag + "_" + targetHost + path).intern()) {
            val hasCache = file.exists() || backupFile.exists()
            // A fetch happens on the first network request since creation, or when neither cache
            // holds the file. disable is called first, so later requests stop fetching even if
            // this one fails.
            if (enabled || !hasCache ) {
                disable()
                // Any network, header-parsing or file error is swallowed here, and the code then
                // serves whatever cache exists.
                runCatching {

                    val builder = HttpClient.Builder()
                    builder.setConfig(AsteroidUrlHelper.getHttpConfig())
                    val response = builder.build().request(url)

                    val headers = response.headers()

                    response.body().use { inputStream ->

                        var version = headers[versionHeader]?.getOrNull(0)
                        val download = headers[preLoadHeader]?.getOrNull(0)?.toBoolean() ?: false
                        val appId = headers[appIdHeader]?.getOrNull(0)?.toLong() ?: 0

                        val fileVersion = getFileVersion()
                        val archiveVersion = getArchiveVersion()
                        log("Version: $version, file version: $fileVersion, archive version: $archiveVersion download: $download, url: $url")

                        // With no version header, the stored file version is reused so the current
                        // cache is kept. With neither, no version can be tracked.
                        if (StringUtils.isEmpty(version)) {
                            if (!StringUtils.isEmpty(fileVersion)) {
                                version = fileVersion
                            } else {
                                log("No version, can't cache, url: $url")
                                // This returns from interceptRequest itself, because runCatching
                                // and use are inline, so no cache is served.
                                return null
                            }
                        }

                        // For example, header version 5 against stored version 4 clears the file
                        // cache. The new version is saved only when a file is written below.
                        if (version != fileVersion) {
                            log("File version mismatch, clear old cache, url: $url")
                            clearFileCache()
                        }

                        if (version != archiveVersion) {
                            log("Archive version mismatch, clear old cache, url: $url")
                            clearArchiveCache()
                        }


                        // hasCache was read before the clears above, so it reflects the state on
                        // entry.
                        if (!hasCache) {
                            log("No cache, try to cache, url: $url")
                            // A failed write deletes the partial file so it is never served as a
                            // hit. The version saved just before is kept.
                            try {
                                saveFileVersion(version)
                                file.parentFile?.mkdirs()
                                file.outputStream().use { outputStream ->
                                    DisplayUtils.copy(inputStream, outputStream)
                                }
                            } catch (e: Exception) {
                                file.delete()
                            }
                        }

                        if (download) {
                            log("Try to download archive package, url: $url")
                            // The archive version is recorded only in the download callback, so an
                            // unfinished download leaves the old archive version stored.
                            asteroidManager.downloadAsync(url, appId, getArchiveVersion()) {
                                saveArchiveVersion(version)
                            }
                        }
                    }
                }
            }

            // The file cache takes priority, and the archive copy is used only when the file is
            // absent.
            if (!file.exists()) {
                file = backupFile
            }

            if (file.exists()) {
                log("Hit cache, url: $url")
                // The MIME type comes from the file name and the encoding is fixed at UTF-8. The
                // open stream is handed to the WebView to read.
                return WebResourceResponse(AsteroidUrlHelper.getMimeType(file.name), "UTF-8", file.inputStream())
            }
        }

        log("Fallback to load by webview, url: $url")
        return null
    }

    /**
     * Unlike clearFileCache, this also resets the stored archive version to null, so any later
     * non-null version counts as a mismatch.
     */
    fun clearArchiveCache() {
        val rootDir = AsteroidUrlHelper.getAppletArchiveCacheDir(targetHost)
        clearDirectory(rootDir)
        saveArchiveVersion(null)
    }

    /**
     * Any IO error during canonical resolution counts as outside. The separator suffix stops a
     * sibling such as cache2 from matching the root cache.
     */
    private fun isInside(dir: File, file: File): Boolean = runCatching {
        val base = dir.canonicalFile.path
        val target = file.canonicalFile.path
        target == base || target.startsWith(base + File.separator)
    }.getOrDefault(false)

    private fun log(msg: String) {
        Logger.log(tag, msg)
    }
}
