/*
 * Checks for question-bank updates per label and brings each label's local database up to date,
 * either by installing a full release or by applying a chain of binary patches. startCheck reads
 * the current version of each label, asks the data provider which updates exist, runs one pool
 * task per returned entry and waits on a latch before posting a single ViewState.
 * applyReleaseUpdate and applyPatchUpdate compare file digests with the expected md5 values, swap
 * the versioned db file through QuestionDbFileManager, and record the new version only once the
 * database's own t_config version row matches. downloadRelease and downloadPatch return a file
 * already found by TikuUpdateManager, or else download one and check its digest.
 */
package cn.selnotia.app.android.main.viewmodel

import android.app.Application
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle

import app.arch.data.DataResult
import app.arch.data.ValueLiveData
import app.arch.data.ViewState
import app.arch.viewmodel.BaseViewModel
import app.core.di.BundleHolder
import app.core.di.ServiceLocator
import app.lib.android.core.crypto.Digests
import app.core.lib.base.digest.Hex
import app.core.util.CollectionUtils
import app.debug.tools.DisplayUtils
import app.core.utils.Logger
import app.core.util.ToastUtils
import app.answer.share.FileUtils
import app.home.TikuUpdateManager
import app.question.QuestionDbFileManager

import cn.callalin.android.core.api.exception.ApiException
import cn.callalin.android.core.api.exception.HttpException
import cn.callalin.android.core.api.exception.InternalException
import cn.callalin.android.saturn.core.compatible.http.utils.ThreadPool
import cn.selnotia.app.android.main.model.TikuLabelVersion
import cn.selnotia.app.android.main.model.TikuPatchInfo
import cn.selnotia.app.android.main.model.TikuReleaseInfo
import cn.selnotia.app.android.main.model.TikuUpdateInfo
import cn.selnotia.app.android.model.entity.common.LabelItem

import com.handsgo.jiakao.android.jni.NativeDiffDecoder

import java.io.File
import java.io.FileInputStream
import java.net.URL
import java.util.ArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.math.min

class TikuUpdateViewModel(application: Application) : BaseViewModel(application) {
    /**
     * Holds loading while a check runs, then the content or error state posted from the pool
     * thread.
     */
    val state: ValueLiveData<ViewState> = ValueLiveData()
    /**
     * Resolved once through ServiceLocator when the view model is built; it supplies both the
     * label list and the remote update query.
     */
    private val dataProvider = ServiceLocator.get(
        DataProvider::class.java, null
    )

    /**
     * 开始检测更新
     */
    fun startCheck() {
        // A call made while a check is still loading is ignored, so at most one check is queued
        // from this entry point.
        if (state.value is ViewState.LoadingState) {
            return
        }
        // Set on the calling thread so the guard above sees it at once; the final result comes
        // from a pool thread and is posted instead.
        state.value = ViewState.loading()
        // The work starts 2000 ms later and then moves onto ThreadPool, so none of the network or
        // file work runs on the posting thread.
        ToastUtils.postDelayed({
            ThreadPool.execute {
                // In a Kotlin lambda this is the view model, so checks started on the same
                // instance run one at a time.
                synchronized(this) {
                    val labelList: List<LabelItem> = dataProvider.labelList
                    val labelVersions: MutableList<TikuLabelVersion> = ArrayList()
                    for (labelItem: LabelItem in labelList) {
                        val labelId: Long = labelItem.labelId
                        // The version of the database currently on disk for the label; the server
                        // uses these pairs to decide which release or patches to return.
                        val version: Long = TikuUpdateManager.instance.getOriginVersion(labelId)
                        labelVersions.add(TikuLabelVersion(labelId, version))
                    }
                    // fromCallable captures a failure of the network call, and fromResult turns
                    // such a failure into an error state, which is the result when isSuccess is
                    // false.
                    val data: DataResult<List<TikuUpdateInfo>> =
                        DataResult.fromCallable { dataProvider.checkUpdate(labelVersions) }
                    var result: ViewState = ViewState.fromResult(data)
                    if (data.isSuccess) {
                        // Starts as content; any task whose update does not end in content
                        // overwrites it, so the posted state reflects a failing task.
                        result = ViewState.content()
                        try {
                            val infoList: List<TikuUpdateInfo>? = data.value
                            if (infoList != null) {
                                // One count per entry; each task counts down on every path because
                                // its whole body sits inside a Throwable catch, and an empty list
                                // gives a latch that opens at once.
                                val latch = CountDownLatch(infoList.size)
                                for (info: TikuUpdateInfo in infoList) {
                                    ThreadPool.execute(Runnable {
                                        try {
                                            var updateResult: ViewState = ViewState.content()
                                            // A forced update with a release replaces the whole
                                            // database; otherwise patches are applied in list
                                            // order and the chain stops at the first non-content
                                            // state.
                                            if (info.isForceUpdate && info.newestRelease != null) {
                                                updateResult = applyReleaseUpdate(info.labelId, info.newestRelease)
                                            } else if (info.isUpdate && CollectionUtils.isNotEmpty(info.patchs)) {
                                                for (pathInfo: TikuPatchInfo in info.patchs) {
                                                    updateResult = applyPatchUpdate(info.labelId, pathInfo)
                                                    if (updateResult !is ViewState.ContentState) {
                                                        break
                                                    }
                                                }
                                            }
                                            if (updateResult !is ViewState.ContentState) {
                                                result = updateResult
                                            }
                                        } catch (e: Throwable) {
                                            result = ViewState.error(1003, "update fail")
                                        }
                                        latch.countDown()
                                    })
                                }
                                // Waits 20 s per entry, capped at 120 s: 3 entries wait 60 s, 10
                                // entries wait 120 s. On timeout the error is posted while
                                // unfinished tasks keep running.
                                if (!latch.await(min(infoList.size * 20L, 120L), TimeUnit.SECONDS)) {
                                    result = ViewState.error(1004, "update time out")
                                }
                            }
                        } catch (e: Throwable) {
                            result = ViewState.error(1003, "update fail")
                        }
                    }
                    // postValue because this runs off the main thread; it also ends the loading
                    // state, so startCheck can run again.
                    state.postValue(result)
                }
            }
        }, 2000)
    }

    /**
     * 执行单个版本更新
     */
    fun applyReleaseUpdate(labelId: Long, info: TikuReleaseInfo): ViewState {
        // Declared outside the try so finally can close them after any return or exception.
        var cursor: Cursor? = null
        var db: SQLiteDatabase? = null
        var output: File? = null
        try {
            // Already at or past the release version, so there is nothing to install.
            if (TikuUpdateManager.instance.getOriginVersion(labelId) >= info.version) {
                return ViewState.content()
            }
            val figureOutputFile: File? =
                QuestionDbFileManager.instance
                    .resolveVersionedDbFile(labelId, info.version)
            // When the target file is already in place with the expected digest, only the recorded
            // version is updated and no download happens.
            if (figureOutputFile != null && figureOutputFile.exists() && Hex.encode(
                    Digests.digest(
                        FileInputStream(figureOutputFile)
                    )
                ) == info.md5
            ) {
                TikuUpdateManager.instance.setOriginVersion(labelId, info.version)
                return ViewState.content()
            }
            // Returns a found file or a freshly downloaded one whose digest matched; any failure
            // is rethrown as InternalException and handled by the catch below.
            output = downloadRelease(labelId, info)
            // The downloaded file becomes the versioned db for info.version before its contents
            // are checked, so a failed check must delete it again.
            QuestionDbFileManager.instance
                .replaceVersionedDbFile(labelId, info.version, output)
            db = SQLiteDatabase.openDatabase(output.path, null, SQLiteDatabase.OPEN_READWRITE)
            cursor = db.rawQuery("select value from t_config where name = 'version'", null)
            // The database must have a version row equal to info.version; an empty cursor or a
            // different value falls through to the delete and error below.
            if (cursor.moveToNext()) {
                val version: Long = cursor.getLong(0)
                if (info.version == version) {
                    TikuUpdateManager.instance.setOriginVersion(labelId, info.version)
                    return ViewState.content()
                }
            }
            QuestionDbFileManager.instance
                .deleteVersionedDbFile(labelId, info.version)
            Logger.error(
                "TikuUpdateViewModel",
                "update release error! labelId:" + labelId + ", version:" + info.version + ", md5=" + info.md5 + ", url=" + info.url
            )
            return ViewState.error(1003, "update patch error!")
        } catch (t: Throwable) {
            // Any exception, from download to query, removes the versioned file for the target
            // version before error 1003 is returned.
            QuestionDbFileManager.instance
                .deleteVersionedDbFile(labelId, info.version)
            Logger.error("TikuUpdateViewModel", "update release error!", t)
            Logger.error(
                "TikuUpdateViewModel",
                "update release error! labelId:" + labelId + ", version:" + info.version + ", md5=" + info.md5 + ", url=" + info.url
            )
            return ViewState.error(1003, "update release error!")
        } finally {
            // Runs after the early returns as well, closing whatever was opened up to that point.
            DisplayUtils.closeQuietly(cursor)
            DisplayUtils.closeQuietly(db)
            DisplayUtils.closeQuietly(output)
        }
    }

    /**
     * 执行单个补丁更新
     */
    fun applyPatchUpdate(labelId: Long, info: TikuPatchInfo): ViewState {
        var cursor: Cursor? = null
        var db: SQLiteDatabase? = null
        var outputDbFile: File? = null
        var originDbFile: File? = null
        var inputPatchFile: File? = null
        var decompressFile: File? = null
        try {
            // A patch applies only when the current version equals its fromVersion; otherwise
            // content is returned so the caller moves on. At version 5 with patches 4→5 and 5→6,
            // the first is skipped and the second applied.
            if (TikuUpdateManager.instance.getOriginVersion(labelId) != info.fromVersion) {
                return ViewState.content()
            }
            val figureOutputFile: File? =
                QuestionDbFileManager.instance
                    .resolveVersionedDbFile(labelId, info.toVersion)
            // The patched target is already in place with the expected toMd5, so only the version
            // is recorded.
            if (figureOutputFile != null && figureOutputFile.exists() && Hex.encode(
                    Digests.digest(
                        FileInputStream(figureOutputFile)
                    )
                ) == info.toMd5
            ) {
                TikuUpdateManager.instance.setOriginVersion(labelId, info.toVersion)
                return ViewState.content()
            }
            // The file for fromVersion is the base the binary diff is merged against.
            originDbFile = QuestionDbFileManager.instance
                .resolveVersionedDbFile(labelId, info.fromVersion)
            if (originDbFile == null) {
                // With no base file, the recorded version is reset to getLabelVersion(labelId)
                // before error 1002; startCheck then stops the chain for this label.
                TikuUpdateManager.instance.setOriginVersion(
                    labelId,
                    TikuUpdateManager.instance.getLabelVersion(labelId)
                )
                Logger.error(
                    "TikuUpdateViewModel",
                    "cannot find origin db file! labelId:" + labelId + ", fromVersion:" + info.fromVersion + ", toVersion:" + info.toVersion + ", fromMd5:" + info.fromMd5 + ", toMd5:" + info.toMd5 + ", md5=" + info.md5 + ", url=" + info.url
                )
                return ViewState.error(1002, "cannot find origin db file")
            }
            // A base whose digest differs from fromMd5 is treated like a missing base: reset, then
            // error 1001.
            if (Hex.encode(Digests.digest(FileInputStream(originDbFile))) != info.fromMd5) {
                TikuUpdateManager.instance.setOriginVersion(
                    labelId,
                    TikuUpdateManager.instance.getLabelVersion(labelId)
                )
                Logger.error(
                    "TikuUpdateViewModel",
                    "from md5 not match! labelId:" + labelId + ", fromVersion:" + info.fromVersion + ", toVersion:" + info.toVersion + ", fromMd5:" + info.fromMd5 + ", toMd5:" + info.toMd5 + ", md5=" + info.md5 + ", url=" + info.url
                )
                return ViewState.error(1001, "from md5 not match")
            }
            // The patch is downloaded, gunzipped into a separate file, then merged by
            // NativeDiffDecoder from base plus diff into the label's temp db file.
            inputPatchFile = downloadPatch(labelId, info)
            decompressFile = TikuUpdateManager.instance
                .createDecompressFile(labelId, info)
            FileUtils.gunzipFile(inputPatchFile, decompressFile)
            outputDbFile = QuestionDbFileManager.instance
                .getTempDbFile(labelId)
            NativeDiffDecoder.mergePatch(
                originDbFile.absolutePath,
                decompressFile.absolutePath,
                outputDbFile.absolutePath
            )
            // Only a merged file whose digest equals toMd5 is installed as the toVersion db and
            // then checked for a matching version row.
            if (Hex.encode(
                    Digests.digest(
                        FileInputStream(outputDbFile)
                    )
                ) == info.toMd5
            ) {
                QuestionDbFileManager.instance
                    .replaceVersionedDbFile(labelId, info.toVersion, outputDbFile)
                db = SQLiteDatabase.openDatabase(
                    outputDbFile.path,
                    null,
                    SQLiteDatabase.OPEN_READWRITE
                )
                cursor = db.rawQuery("select value from t_config where name = 'version'", null)
                if (cursor.moveToNext()) {
                    val version: Long = cursor.getLong(0)
                    if (info.toVersion == version) {
                        TikuUpdateManager.instance.setOriginVersion(labelId, info.toVersion)
                        return ViewState.content()
                    }
                }
            }
            // Reached on a digest mismatch, a missing version row or a different version; the
            // toVersion file is removed and error 1003 returned.
            QuestionDbFileManager.instance
                .deleteVersionedDbFile(labelId, info.toVersion)
            DisplayUtils.closeQuietly(outputDbFile)
            Logger.error(
                "TikuUpdateViewModel",
                "update patch error! labelId:" + labelId + ", fromVersion:" + info.fromVersion + ", toVersion:" + info.toVersion + ", fromMd5:" + info.fromMd5 + ", toMd5:" + info.toMd5 + ", md5=" + info.md5 + ", url=" + info.url
            )
            return ViewState.error(1003, "update patch error!")
        } catch (t: Throwable) {
            // Any exception during the download, gunzip, merge or query ends the same way as a
            // failed check: delete, log and error 1003.
            QuestionDbFileManager.instance
                .deleteVersionedDbFile(labelId, info.toVersion)
            DisplayUtils.closeQuietly(outputDbFile)
            Logger.error("TikuUpdateViewModel", "update patch error!", t)
            Logger.error(
                "TikuUpdateViewModel",
                "update patch error! labelId:" + labelId + ", fromVersion:" + info.fromVersion + ", toVersion:" + info.toVersion + ", fromMd5:" + info.fromMd5 + ", toMd5:" + info.toMd5 + ", md5=" + info.md5 + ", url=" + info.url
            )
            return ViewState.error(1003, "update patch error!")
        } finally {
            // Closes every resource opened so far, including the downloaded and decompressed patch
            // files, on every exit path.
            DisplayUtils.closeQuietly(cursor)
            DisplayUtils.closeQuietly(db)
            DisplayUtils.closeQuietly(outputDbFile)
            DisplayUtils.closeQuietly(inputPatchFile)
            DisplayUtils.closeQuietly(decompressFile)
        }
    }

    /**
     * 下载完整版本
     */
    @Throws(InternalException::class, ApiException::class, HttpException::class)
    fun downloadRelease(labelId: Long, info: TikuReleaseInfo): File {
        try {
            // A release file already found is returned without its digest being checked again;
            // only a fresh download is checked.
            var file: File? = TikuUpdateManager.instance
                .findReleaseFile(labelId, info)
            if (file == null) {
                file = TikuUpdateManager.instance
                    .createReleaseFile(labelId, info)
                FileUtils.downloadFile(URL(info.url), file)
                if (Hex.encode(
                        Digests.digest(
                            FileInputStream(file)
                        )
                    ) != info.md5
                ) {
                    // 下载文件 md5 校验失败
                    throw InternalException("patch md5 error")
                }
            }
            return file
        } catch (e: Exception) {
            // Every Exception, including the md5 failure thrown above, is wrapped in a new
            // InternalException, so callers see only that type.
            throw InternalException(e)
        }
    }

    /**
     * 下载增量补丁
     */
    @Throws(InternalException::class, ApiException::class, HttpException::class)
    fun downloadPatch(labelId: Long, info: TikuPatchInfo): File {
        try {
            // Same flow as downloadRelease, looked up and created per patch through
            // TikuUpdateManager.
            var file: File? = TikuUpdateManager.instance
                .findPatchFile(labelId, info)
            if (file == null) {
                file = TikuUpdateManager.instance
                    .createPatchFile(labelId, info)
                FileUtils.downloadFile(URL(info.url), file)
                if (Hex.encode(
                        Digests.digest(
                            FileInputStream(file)
                        )
                    ) != info.md5
                ) {
                    // 下载文件md5校验失败
                    throw InternalException("patch md5 error")
                }
            }
            return file
        } catch (e: Exception) {
            // Wraps any failure, including a digest mismatch, in InternalException, which
            // applyPatchUpdate's catch turns into error 1003.
            throw InternalException(e)
        }
    }

    /**
     * Resolved through ServiceLocator and built around a Bundle through BundleHolder; supplies the
     * labels and the remote update answers.
     */
    abstract class DataProvider(bundle: Bundle) : BundleHolder(bundle) {
        abstract val labelList: List<LabelItem>

        @Throws(ApiException::class, HttpException::class, InternalException::class)
        abstract fun checkUpdate(labelId: Long, version: Long): TikuUpdateInfo

        /**
         * Batch query used by startCheck with one label and version pair per label; it may return
         * entries for fewer labels, and each entry gets its own task.
         */
        @Throws(ApiException::class, HttpException::class, InternalException::class)
        abstract fun checkUpdate(labelVersions: List<TikuLabelVersion>): List<TikuUpdateInfo>
    }

    companion object
}
