/*
 * Downloads the sub-task's URL, hashes the stream with MD5 and compares the result
 * case-insensitively against the expected hex digest. It then reports the elapsed time and a
 * status code to the task server.
 */
package app.download.task

import app.lib.android.core.crypto.Digests
import app.core.http.HttpClient
import app.debug.tools.DisplayUtils
import cn.callalin.android.core.task.SubTask
import com.alibaba.fastjson.JSONObject

class DownloadSubTaskRunner(
    taskId: Long,
    subTask: SubTask.DownloadSubTask
) : TaskItem<SubTask.DownloadSubTask>(taskId, subTask) {

    override fun run() {
        val md5 = payload.md5
        val startTime = System.currentTimeMillis()
        // Starts at 2 (download failed) and only goes down: 1 once a stream opens, 0 once the
        // digest also matches.
        var errorType = 2
        val stream = runCatching { HttpClient.getInstance().openStream(payload.url) }.getOrNull()
        if (stream != null) {
            errorType = 1
            stream.use {
                // A failed digest counts as an MD5 mismatch
                val success = runCatching {
                    val newDigest = Digests.md5(it)
                    md5.equals(DisplayUtils.toHex(newDigest), true)
                }.getOrDefault(false)
                if (success) {
                    errorType = 0
                }
            }
        }

        // The elapsed time covers opening, reading and hashing the stream. Both values are sent as
        // strings inside one JSON object.
        val costTime = System.currentTimeMillis() - startTime
        val result = JSONObject()
        result.put("time", costTime.toString())  // 下载耗时
        result.put("status", errorType.toString()) // 0 下载成功且MD5匹配； 2 下载失败；1 md5不匹配
        val content = result.toString()
        TaskApiClient().submitContent(taskId, payload.subTaskId, content)
    }

}
