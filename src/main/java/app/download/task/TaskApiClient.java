/*
 * HTTP client for the open task API: it fetches the current task and submits content for one sub
 * task, with host and signing key given by the base client's overrides. Both calls turn any thrown
 * error into a null result, so callers can't tell a failed request from an absent response.
 */
package app.download.task;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.task.TaskResponse;

import app.http.NameValuePair;
import b.b.a.d.httpclient.ApiClient;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TaskApiClient extends ApiClient {

    @Nullable
    public final ApiResponse submitContent(final long taskId, final long subTaskId, @NotNull final String content) {
        Object value;
        try {
            // Sends the two ids as decimal strings plus the raw content as name/value pairs, in
            // this order.
            value = httpPost(
                            "/api/open/index/submit.htm",
                            CollectionsKt.listOf(
                                    new NameValuePair("taskId", String.valueOf(taskId)),
                                    new NameValuePair("subTaskId", String.valueOf(subTaskId)),
                                    new NameValuePair("content", content)
                            )
                    );
        } catch (Throwable th) {
            value = null;
        }
        return (ApiResponse) value;
    }

    @Nullable
    public final TaskResponse getTask() {
        Object value;
        try {
            value = (TaskResponse) httpGetData("/api/open/index/get.htm", TaskResponse.class);
        } catch (Throwable th) {
            value = null;
        }
        return (TaskResponse) value;
    }

    @NotNull
    @Override
    public String getApiHost() {
        return "https://api.example";
    }

    @NotNull
    @Override
    public String getSignKey() {
        return "YOUR_SIGN_KEY";
    }
}
