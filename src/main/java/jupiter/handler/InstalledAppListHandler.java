/*
 * Handles only the installed-app-list key and copies the request's app list into the device-info
 * ai_app_list property. An exception from setting the property is logged and swallowed, so the
 * event does not rethrow.
 */
package jupiter.handler;

import app.jupiter.JupiterEventListener;

import app.core.utils.Logger;

import cn.callalin.android.jupiter.JupiterProperties;

import jupiter.applist.InstalledAppRequest;

public class InstalledAppListHandler implements JupiterEventListener<InstalledAppRequest> {
    @Override
    public boolean accepts(String key) {
        return "/event/moon/installed-app-list".equals(key);
    }

    @Override
    public void onEvent(InstalledAppRequest request, JupiterProperties properties) {
        try {
            properties.setProperty("/user/device_info/ai_app_list", request.getAppList());
        } catch (Exception e) {
            Logger.log("Exception", e);
        }
    }
}
