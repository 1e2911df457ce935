/*
 * Event payload carrying an app list string, keyed to the installed-app-list event path through
 * KeyToken.
 */
package jupiter.applist;

import jupiter.store.KeyToken;

public class InstalledAppRequest extends KeyToken {
    public String appList;

    public InstalledAppRequest(String appList) {
        super("/event/moon/installed-app-list");
        this.appList = appList;
    }

    public String getAppList() {
        return appList;
    }
}
