package app.user;

import android.app.Activity;
import android.app.AlertDialog;

import app.core.util.ToastUtils;
import app.debug.tools.SaturnLog;
import app.saturn.api.ManageApi;
import webview.router.UrlRouterHolder;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.core.refactor.manager.model.DynamicManageItemData;

import java.util.List;

/**
 * What the more-menu of a user's profile does to that user: report him with a reason, or, for a
 * manager, open the manager's menu for him.
 */
public class UserActionHelper {

    public static final String[] REPORT_REASONS = {"广告", "色情低俗", "辱骂攻击", "诈骗", "其他"};

    /**
     * Asks for the reason and sends the report; nothing without a current activity.
     */
    public static void reportUser(final String userId) {
        Activity activity = CallalinConfig.getCurrentActivity();
        if (activity == null) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("举报用户")
                .setItems(REPORT_REASONS, (dialog, which) -> CallalinConfig.execute(() -> {
                    try {
                        new ManageApi().reportUser(REPORT_REASONS[which], userId);
                        ToastUtils.show("举报成功");
                    } catch (Exception e) {
                        SaturnLog.logException(e);
                        ToastUtils.show("举报失败");
                    }
                }))
                .show();
    }

    /**
     * Loads the manager's menu for the user and shows it; an item opens its address with the
     * user's id.
     */
    public static void openManager(final Activity activity, final String userId) {
        CallalinConfig.execute(() -> {
            final List<DynamicManageItemData> items;
            try {
                items = new ManageApi().listUserMenu();
            } catch (Exception e) {
                SaturnLog.logException(e);
                ToastUtils.show("加载失败");
                return;
            }
            if (items == null || items.isEmpty()) {
                ToastUtils.show("没有可用的管理项");
                return;
            }
            final String[] names = new String[items.size()];
            for (int i = 0; i < items.size(); i++) {
                names[i] = items.get(i).name;
            }
            activity.runOnUiThread(() -> {
                if (activity.isFinishing()) {
                    return;
                }
                new AlertDialog.Builder(activity)
                        .setItems(names, (dialog, which) -> {
                            String url = items.get(which).actionUrl;
                            if (url != null) {
                                UrlRouterHolder.open(url + (url.contains("?") ? "&" : "?") + "userId=" + userId);
                            }
                        })
                        .show();
            });
        });
    }
}
