/*
 * Fetches popup window settings from the server. fetchPopupWindow sends an HTTP GET with the given
 * cursor as a query parameter through the inherited httpGet and parses the reply data into a
 * GlobalDialogModel.
 */
package owners.popup.api;

import app.saturn.api.DelegatingApi;

import cn.callalin.android.saturn.owners.dialog.model.GlobalDialogModel;

public class PopupWindowApi extends DelegatingApi {
    // 获取弹窗配置
    public GlobalDialogModel fetchPopupWindow(long cursor) throws Exception{
        String url = "/api/open/popup-window/get-window.htm?cursor=" + cursor;
        return httpGet(url).getData(GlobalDialogModel.class);
    }

}
