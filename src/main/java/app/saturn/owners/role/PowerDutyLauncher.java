/*
 * Opens a fixed web page through SaturnRouter, adding cdrRole=0 to its query for the huizhang role
 * and cdrRole=1 for any other role; open() is the huizhang shortcut.
 */
package app.saturn.owners.role;

import app.saturn.navigation.SaturnRouter;

import cn.callalin.android.saturn.owners.role.utils.OpenManager;

public class PowerDutyLauncher {
    public static void open() {
        openForRole(OpenManager.Role.huizhang);
    }

    public static void openForRole(OpenManager.Role role) {
        int cdrRole;
        switch (role) {
            case huizhang:
                cdrRole = 0;
                break;
            default:
                cdrRole = 1;
                break;
        }
        SaturnRouter.openHtmlPage(
                "http://share.example/activity.example/cheyouquan-coin-rule0814/powerDuty/?cdrRole="
                        + cdrRole,
                true);
    }
}
