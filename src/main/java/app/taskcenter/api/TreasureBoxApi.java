/*
 * Wraps the task center's treasure box endpoints: one reads a countdown in seconds, the other
 * opens the box. Both return null without sending a request when no user is logged in. The host
 * switches to the test server in debug builds.
 */
package app.taskcenter.api;

import b.b.a.d.httpclient.ApiClient;
import app.core.utils.Logger;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.data.AuthUser;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.jifen.lib.taskcenter.mvp.model.OpenTreasureBoxModel;
import cn.callalin.android.jifen.lib.taskcenter.mvp.model.RemainModel;

import com.alibaba.fastjson.JSONObject;

public class TreasureBoxApi extends ApiClient {

    @Override
    public String getApiHost() {
        if (CallalinConfig.isDebug()) {
            return "http://task-center.test.example";
        }
        return "https://task.example";
    }

    @Override
    public String getSignKey() {
        return "YOUR_TASK_CENTER_SIGN_KEY";
    }

    public RemainModel fetchRemainTime() throws InternalException, ApiException, HttpException {
        AuthUser user = AccountManager.getInstance().getUser();
        // Logged-out users get null instead of an exception, so callers must check for null before
        // reading seconds.
        if (user == null) {
            Logger.log("jifen", "\u5f53\u524d\u7528\u6237\u672a\u767b\u5f55,\u4e0d\u80fd\u83b7\u53d6\u79ef\u5206");
            return null;
        }
        JSONObject jsonData = httpGet("/api/open/treasure-box/count-down.htm").getData();
        // An absent data object also gives null; otherwise the seconds field is read as a long
        // into RemainModel.
        if (jsonData != null) {
            return new RemainModel(jsonData.getLong("seconds"));
        }
        return null;
    }

    public OpenTreasureBoxModel openTreasureBox() throws InternalException, ApiException, HttpException {
        AuthUser user = AccountManager.getInstance().getUser();
        if (user == null) {
            Logger.log("jifen", "\u5f53\u524d\u7528\u6237\u672a\u767b\u5f55,\u4e0d\u80fd\u83b7\u53d6\u79ef\u5206");
            return null;
        }
        // Unlike fetchRemainTime, parsing here is left to httpGetData, which maps the response
        // data onto OpenTreasureBoxModel.
        return httpGetData("/api/open/treasure-box/open.htm", OpenTreasureBoxModel.class);
    }

    /** Opens the box: openTreasureBox under the name the box presenter calls. */
    public OpenTreasureBoxModel openBox() throws InternalException, ApiException, HttpException {
        // Adds no check of its own; the login guard is in openTreasureBox.
        return openTreasureBox();
    }
}
