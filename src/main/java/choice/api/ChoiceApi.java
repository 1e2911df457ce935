/*
 * Wraps two GET endpoints of the selection page on top of SaturnApiClient. Both build their query
 * strings by plain concatenation, and neither throws: a failed top-data load comes back as null,
 * and a failed vote comes back as false.
 */
package choice.api;

import app.core.utils.Logger;
import app.saturn.api.SaturnApiClient;

import cn.callalin.android.saturn.learn.choice.data.ChoiceJsonData;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 精选页-接口
 */
public final class ChoiceApi extends SaturnApiClient {

    @Nullable
    public final ChoiceJsonData getJingXuanTopData(@NotNull String schoolCode,
            @NotNull String cityCode) {
        // Any exception from the request or from parsing is logged and turned into null, so
        // callers must handle a null result. For example, schoolCode "A1" and cityCode "110000"
        // give "...jing-xuan-top-data.htm?schoolCode=A1&cityCode=110000&schoolmateNotNull=true".
        try {
            return httpGet(
                    "/api/open/business/jiakao/jing-xuan-top-data.htm" + '?' + "schoolCode=" + schoolCode + '&'
                            + "cityCode=" + cityCode + '&' + "schoolmateNotNull=" + true)
                    .getData(ChoiceJsonData.class);
        } catch (Exception e) {
            Logger.log("exception", e);
            return null;
        }
    }

    public final boolean voteActivity(int id, int option) {
        // Success means only that httpGet returned without throwing; the response body is never
        // read.
        try {
            httpGet(
                    "/api/open/business/jiakao/zan-xiao-cang-activity.htm" + '?' + "id=" + id + '&'
                            + "option=" + option);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

}
